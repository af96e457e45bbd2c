package com.ti.eps.pxconnect.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The External API's Install OS with two handhelds connected, clicked in the handheld browser's context
 * menu: the Install OS dialog lists both, and a third once it is plugged in; the OS goes to the one picked
 * there and the selected handheld stays usable.
 */
public class InstallOSDialogTest {
	private static File[] sHandhelds;
	private static File sTemp;

	@BeforeClass
	public static void startApp() throws Exception {
		// Three simulated handhelds: the first has an empty description, and the second and third
		// are named, with typeCode 31.
		ExternalAPITestAppTest.startTestApp("", "name=TI-Nspire CX\ntypeCode=31", "name=Third CX\ntypeCode=31");
		sHandhelds = new File[] { Handhelds.files(0).getParentFile(), Handhelds.files(1).getParentFile(),
				Handhelds.files(2).getParentFile() };
		sTemp = new File(System.getProperty("java.io.tmpdir"));
		// While this marker file exists the third handheld stays unplugged. The wait below
		// confirms two are connected and the third is not.
		new File(sHandhelds[2], "unplugged").createNewFile();
		Dialogs.await("two handhelds, the third unplugged", () ->
				PXConnectApp.getInstance().enumerateConnectedDevices().length == 2 && handheld("Third CX") == null);
	}

	@Test
	public void installsOSOnTheHandheldPickedInTheDialog() throws Exception {
		byte[] bytes = new byte[100000];
		// A fixed seed makes the OS bytes the same on every run.
		new Random(1).nextBytes(bytes);
		File os = new File(sTemp, "TI-Nspire-3.9.0.tco");
		Files.write(os.toPath(), bytes);
		// This file on the selected handheld is checked after the install, to show that handheld
		// still works.
		Files.write(new File(sHandhelds[0], "files/kept.tns").toPath(), bytes);
		// the first handheld, the CX CAS, is selected
		PXDevice selected = handheld("TI-Nspire CX CAS");
		PXDevice other = handheld("TI-Nspire CX");
		ExternalAPITestAppTest.select(selected);

		Dialog dialog = openDialog();
		continueWith(dialog, 1, 2); // the second row is the CX
		Dialogs.choose(os, null);
		confirmInstall();
		// the user reads the message while the other handheld restarts and connects again
		Dialogs.await("the other handheld back", () -> {
			PXDevice back = handheld("TI-Nspire CX");
			return back != null && back != other;
		});
		Handhelds.flushEvents();
		assertEquals(ResourceManagement.getString("SendFile.UpdateOSSuccessful.Message"),
				Dialogs.answerOptionPane(JOptionPane.OK_OPTION));
		assertArrayEquals(bytes, Files.readAllBytes(new File(sHandhelds[1], "installed/os.tco").toPath()));
		// Nothing may be installed on the selected handheld.
		assertFalse(new File(sHandhelds[0], "installed").exists());
		// the selected handheld answers again once the message is closed
		Dialogs.await("the selected handheld responsive", () -> !selected.isNonResponsive());
		IPXFile[] listed = selected.getRoot().listFiles();
		assertTrue(listed.length == 1 && "kept.tns".equals(listed[0].getName()));
		// The dialog stays open after the install, so it is closed here.
		Dialogs.click(dialog, ResourceManagement.getString("Prompt.Cancel"));
	}

	/** A handheld plugged in while the dialog is open is listed, and the OS goes to it when it is picked */
	@Test
	public void installsOSOnAHandheldPluggedInWhileTheDialogIsOpen() throws Exception {
		byte[] bytes = new byte[50000];
		new Random(2).nextBytes(bytes);
		File os = new File(sTemp, "TI-Nspire-3.9.1.tco");
		Files.write(os.toPath(), bytes);
		ExternalAPITestAppTest.select(handheld("TI-Nspire CX CAS"));
		Dialog dialog = openDialog();
		File unplugged = new File(sHandhelds[2], "unplugged");
		// Deleting the marker plugs in the third handheld while the dialog is open. It should then
		// appear as the third row.
		unplugged.delete();
		continueWith(dialog, 2, 3);
		Dialogs.choose(os, null);
		confirmInstall();
		assertEquals(ResourceManagement.getString("SendFile.UpdateOSSuccessful.Message"),
				Dialogs.answerOptionPane(JOptionPane.OK_OPTION));
		assertArrayEquals(bytes, Files.readAllBytes(new File(sHandhelds[2], "installed/os.tco").toPath()));
		Dialogs.click(dialog, ResourceManagement.getString("Prompt.Cancel"));
		// Restoring the marker returns the third handheld to unplugged for the other test.
		unplugged.createNewFile();
		Dialogs.await("the third unplugged again", () -> handheld("Third CX") == null);
	}

	/** Opens the Install OS dialog as a mouse click on the menu item does, whichever handheld is selected */
	private static Dialog openDialog() throws Exception {
		Action installOS = PXConnectExternalAPI.getInstance().getInstallOSAction();
		Dialogs.later(() -> installOS.actionPerformed(
				new ActionEvent(installOS, ActionEvent.ACTION_PERFORMED, "", InputEvent.BUTTON1_MASK)));
		return Dialogs.awaitDialog(ResourceManagement.getString("InstallOS.Dialog.Title"));
	}

	/**
	 * Picks the row in the dialog once it lists all the rows, and clicks Continue. The rows are in the order of
	 * the handhelds' ids (their folders). The list fills in the background (a late refill clears the selection),
	 * so the row is picked until it shows picked, and Continue (modal file chooser next) is clicked in the same
	 * event as that last check
	 */
	private static void continueWith(Dialog dialog, int row, int rows) throws Exception {
		JTable table = Dialogs.find(dialog, JTable.class, t -> true);
		JButton continueButton = Dialogs.find(dialog, JButton.class,
				b -> ResourceManagement.getString("Eula.cont_button").equals(b.getText()));
		AtomicBoolean clicked = new AtomicBoolean();
		Dialogs.await("Continue with handheld " + row, () -> {
			Dialogs.later(() -> {
				// The clicked flag allows only one click. The row count check waits until the list
				// is fully filled.
				if (clicked.get() || table.getRowCount() != rows) {
					return;
				}
				if (table.getSelectedRow() != row) {
					table.setRowSelectionInterval(row, row);
				} else if (((JRadioButton) table.getValueAt(row, 0)).isSelected() && continueButton.isEnabled()) {
					clicked.set(true);
					continueButton.doClick();
				}
			});
			return clicked.get();
		});
	}

	/** The confirmation offers Yes / No buttons; Yes goes on into the modal progress dialog */
	private static void confirmInstall() throws Exception {
		JOptionPane confirm = Dialogs.awaitDialogWith(JOptionPane.class);
		assertEquals(ResourceManagement.getString("SendFile.UpdateOSConsequence.Message"), confirm.getMessage());
		// Yes is clicked later because it leads into the modal progress dialog.
		Dialogs.later(() -> Dialogs.find(confirm, JButton.class,
				b -> ResourceManagement.getString("Prompt.Yes").equals(b.getText())).doClick());
		Dialogs.await("the confirmation closed", () -> !confirm.isShowing());
	}

	/** The connected handheld of that name, <code>null</code> if none */
	private static PXDevice handheld(String name) {
		return Arrays.stream(PXConnectApp.getInstance().enumerateConnectedDevices())
				.filter(d -> name.equals(d.getDeviceInfo().getDeviceName())).findFirst().orElse(null);
	}
}

package com.ti.eps.pxconnect.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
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
 * The External API's Install OS with two handhelds connected and none selected: the Install OS dialog
 * lists both and the OS goes to the one picked there.
 */
public class InstallOSDialogTest {
	private static File[] sHandhelds;
	private static File sTemp;

	@BeforeClass
	public static void startApp() throws Exception {
		ExternalAPITestAppTest.startTestApp("", "name=TI-Nspire CX\ntypeCode=31");
		sHandhelds = new File[] { Handhelds.files(0).getParentFile(), Handhelds.files(1).getParentFile() };
		sTemp = new File(System.getProperty("java.io.tmpdir"));
		Dialogs.await("both handhelds", () -> PXConnectApp.getInstance().enumerateConnectedDevices().length == 2);
	}

	@Test
	public void installsOSOnTheHandheldPickedInTheDialog() throws Exception {
		byte[] bytes = new byte[100000];
		new Random(1).nextBytes(bytes);
		File os = new File(sTemp, "TI-Nspire-3.9.0.tco");
		Files.write(os.toPath(), bytes);

		Action installOS = PXConnectExternalAPI.getInstance().getInstallOSAction();
		Dialogs.later(() -> installOS.actionPerformed(new ActionEvent(installOS, ActionEvent.ACTION_PERFORMED, "")));
		Dialog dialog = Dialogs.awaitDialog(ResourceManagement.getString("InstallOS.Dialog.Title"));
		JTable table = Dialogs.find(dialog, JTable.class, t -> true);
		JButton continueButton = Dialogs.find(dialog, JButton.class,
				b -> ResourceManagement.getString("Eula.cont_button").equals(b.getText()));
		// the rows are in the order of the handhelds' ids (their folders): the second row is the CX. The list
		// fills in the background (a late refill clears the selection), so the row is picked until it shows
		// picked, and Continue (modal file chooser next) is clicked in the same event as that last check
		AtomicBoolean clicked = new AtomicBoolean();
		Dialogs.await("Continue with the second handheld", () -> {
			Dialogs.later(() -> {
				if (clicked.get() || table.getRowCount() != 2) {
					return;
				}
				if (table.getSelectedRow() != 1) {
					table.setRowSelectionInterval(1, 1);
				} else if (((JRadioButton) table.getValueAt(1, 0)).isSelected() && continueButton.isEnabled()) {
					clicked.set(true);
					continueButton.doClick();
				}
			});
			return clicked.get();
		});
		Dialogs.choose(os, null);
		// the confirmation offers Yes / No buttons; Yes goes on into the modal progress dialog
		JOptionPane confirm = Dialogs.awaitDialogWith(JOptionPane.class);
		assertEquals(ResourceManagement.getString("SendFile.UpdateOSConsequence.Message"), confirm.getMessage());
		Dialogs.later(() -> Dialogs.find(confirm, JButton.class,
				b -> ResourceManagement.getString("Prompt.Yes").equals(b.getText())).doClick());
		Dialogs.await("the confirmation closed", () -> !confirm.isShowing());
		assertEquals(ResourceManagement.getString("SendFile.UpdateOSSuccessful.Message"),
				Dialogs.answerOptionPane(JOptionPane.OK_OPTION));
		assertArrayEquals(bytes, Files.readAllBytes(new File(sHandhelds[1], "installed/os.tco").toPath()));
		assertFalse(new File(sHandhelds[0], "installed").exists());
		Dialogs.click(dialog, ResourceManagement.getString("Prompt.Cancel"));
	}
}

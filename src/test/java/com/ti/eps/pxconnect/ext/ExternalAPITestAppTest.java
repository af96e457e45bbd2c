package com.ti.eps.pxconnect.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.ext.gui.SaveToHandheldDialog;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ExternalAPITestApp over a simulated handheld: its test frame with the computer and handheld browsers,
 * selecting the handheld, capturing its screen, saving a document of the host to it, opening and selecting
 * files, the OS update check and closing.
 */
public class ExternalAPITestAppTest {
	/**
	 * One shared API instance serves every test in this class, so a selection made by one test can
	 * still be active in the next.
	 */
	private static final IPXConnectExternalAPI API = PXConnectExternalAPI.getInstance();

	/** The files the platform was asked to open */
	private static final List<File> OPENED = new CopyOnWriteArrayList<File>();

	private static TestMainFrame sFrame;
	private static File sTemp;

	/**
	 * Starts the External API test program over simulated handhelds (see Handhelds.setUp), with its
	 * preferences in a temporary folder of the test's own, and returns its frame.
	 */
	static TestMainFrame startTestApp(String... handhelds) throws Exception {
		// The tmp folder sits beside the first simulated handheld's folder, so the whole run stays
		// inside the folder that Handhelds.setUp prepared.
		File temp = new File(Handhelds.setUp(handhelds)[0].getParentFile(), "tmp");
		temp.mkdirs();
		// This must be set before main starts: the program takes its preferences and temporary
		// copies from java.io.tmpdir, and closingPersistsTheSettings checks that the preferences
		// file lies under it.
		System.setProperty("java.io.tmpdir", temp.getPath());
		ExternalAPITestApp.main(new String[0]);
		// A one-element array lets the lambda store its result, since locals it captures must be
		// effectively final. If several frames match, the last showing one wins.
		final TestMainFrame[] frame = new TestMainFrame[1];
		Dialogs.await("the test frame", () -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof TestMainFrame && f.isShowing()) {
					frame[0] = (TestMainFrame) f;
				}
			}
			return frame[0] != null;
		});
		return frame[0];
	}

	@BeforeClass
	public static void startApp() throws Exception {
		// One simulated handheld with an empty description.
		sFrame = startTestApp("");
		// This reads back the folder that startTestApp put in java.io.tmpdir.
		sTemp = new File(System.getProperty("java.io.tmpdir"));
		// The helper is swapped in after the program has started. open only records the file, so
		// openHandheldAndComputerFiles can check what would have been opened without launching
		// anything.
		PlatformManagement.setPlatformManagementHelper(new ConfigurablePlatformManagementHelper(
				new File(PlatformManagement.getApplicationPreferencesFolder())) {
			@Override
			public void open(File f) {
				OPENED.add(f);
			}
		});
	}

	/** Selects the handheld as the user does in the handheld list */
	static void select(PXDevice device) throws Exception {
		// This runs on the event thread, as a click in the handheld list would.
		Dialogs.onEdt(() -> {
			API.getSelectHandheldAction().getSelectHanheldController().connectADevice(device);
			return null;
		});
	}

	/** Waits for the handheld and selects it */
	private static PXDevice selectHandheld() throws Exception {
		// Index 0 is valid only after the wait has seen exactly one connected device.
		Dialogs.await("the handheld", () -> PXConnectApp.getInstance().enumerateConnectedDevices().length == 1);
		final PXDevice device = PXConnectApp.getInstance().enumerateConnectedDevices()[0];
		select(device);
		return device;
	}

	/** The frame starts; the External API leaves the Null link for the handheld link and sees the handheld */
	@Test
	public void frameStartsAndSeesTheHandheld() throws Exception {
		Dialogs.await("the handheld", () -> PXConnectApp.getInstance().enumerateConnectedDevices().length == 1);
		// Flushing lets the UI process the new device before its components are checked.
		Handhelds.flushEvents();
		assertTrue(API.getComputerFileBrowser().isShowing());
		assertTrue(API.getHandheldFileBrowser().isShowing());
		assertTrue(API.getSelectHandheldAction().isEnabled());
		assertTrue(API.getSelectHandheldAction().getSelectHandheldStatusLabel().isShowing());
	}

	/** Select Handheld connects it: the label names it and Save As to Handheld is enabled */
	@Test
	public void selectHandheldConnectsIt() throws Exception {
		PXDevice device = selectHandheld();
		assertEquals(device, API.getActiveHandheld());
		assertTrue(API.getSelectHandheldAction().getSelectHandheldStatusLabel().getText()
				.startsWith(ResourceManagement.getString("ConnectionStatus.ConnectedDeviceLabel")));
		assertTrue(API.getSaveAsToHandheldAction().isEnabled());
	}

	/** Save As to Handheld writes the host's document to the handheld picked in the dialog; Cancel writes nothing */
	@Test
	public void saveAsToHandheld() throws Exception {
		PXDevice device = selectHandheld();
		// Save is clicked later, off this thread, because it opens a modal pane that
		// answerOptionPane must close. Otherwise the click would block here.
		SaveToHandheldDialog dialog = startSaveAs();
		// the dialog starts with no handheld selected: Save asks for one first
		Dialogs.later(() -> Dialogs.find(dialog, JButton.class,
				b -> ResourceManagement.getString("SaveToHandheldDialog.Save").equals(b.getText())).doClick());
		assertEquals(ResourceManagement.getString("SaveToHandheldDialog.NoHandheldSelected"),
				Dialogs.answerOptionPane(JOptionPane.OK_OPTION));
		Handhelds.flushEvents();
		// After the warning the dialog stays open for a handheld to be picked.
		assertTrue(dialog.isShowing());
		select(device);
		Dialogs.click(dialog, ResourceManagement.getString("SaveToHandheldDialog.Save"));
		Handhelds.flushEvents();
		// The handheld's folder is listed only after the send has finished. Otherwise the file
		// might not be there yet.
		SendProcessing.getInstance().waitForSendProcessingToFinish(10000);
		String[] saved = Handhelds.files(0).list();
		assertEquals(1, saved.length);
		assertTrue(saved[0], saved[0].matches("TestDocument\\d+\\.tns"));
		assertEquals(device, API.getActiveHandheld());

		// A second dialog is cancelled. The folder listing must then equal the one after the save,
		// with no new file.
		Dialogs.click(startSaveAs(), ResourceManagement.getString("Prompt.Cancel"));
		Handhelds.flushEvents();
		SendProcessing.getInstance().waitForSendProcessingToFinish(10000);
		assertEquals(Arrays.asList(saved), Arrays.asList(Handhelds.files(0).list()));
		assertEquals(device, API.getActiveHandheld());
	}

	/**
	 * Save to Handheld... asks before it replaces a document: No keeps the dialog open, Cancel then keeps
	 * the handheld's document and tells the host the user cancelled
	 */
	@Test
	public void saveToHandheldKeepsDocumentNotReplaced() throws Exception {
		PXDevice device = selectHandheld();
		// A document of the same name with different content is placed on the handheld, so any
		// replacement would show in its bytes.
		File kept = new File(Handhelds.files(0), "Kept.tns");
		Files.write(kept.toPath(), "on the handheld".getBytes(StandardCharsets.UTF_8));
		// saveComplete may be called off the test thread, so a concurrent list is used.
		List<Integer> results = new CopyOnWriteArrayList<Integer>();
		Saveable document = new Saveable() {
			public String getName() {
				return "Kept.tns";
			}

			public void save(File target) throws IOException {
				Files.write(target.toPath(), "from the host".getBytes(StandardCharsets.UTF_8));
			}

			public void setReadOnly(boolean readOnly) {
			}

			public void saveComplete(int result) {
				results.add(result);
			}
		};
		SaveToHandheldDialog dialog = startSaveAs(() -> API.saveAsToHandheld(document));
		select(device);
		// Save is clicked later because it opens the modal replace prompt awaited next.
		Dialogs.later(() -> Dialogs.find(dialog, JButton.class,
				b -> ResourceManagement.getString("SaveToHandheldDialog.Save").equals(b.getText())).doClick());
		JOptionPane replace = Dialogs.awaitDialogWith(JOptionPane.class);
		assertEquals(ResourceManagement.getFormattedString("SendFile.AlreadyPresent.Message", new String[] { "Kept.tns" }),
				replace.getMessage());
		Dialogs.click(SwingUtilities.getWindowAncestor(replace), ResourceManagement.getString("Prompt.No"));
		Handhelds.flushEvents();
		assertTrue(dialog.isShowing());
		Dialogs.click(dialog, ResourceManagement.getString("Prompt.Cancel"));
		Dialogs.await("the host told", () -> !results.isEmpty());
		// The test expects exactly one call, with 1, once the user cancels.
		assertEquals(Arrays.asList(1), results);
		assertEquals("on the handheld", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
	}

	/** Capture Screen of the handheld browser shows the selected handheld's screen */
	@Test
	public void captureScreenShowsHandheldScreen() throws Exception {
		selectHandheld();
		Action capture = DeviceExplorer.getInstance().getCapture();
		// The capture is started later because it shows a modal pane with the screen image.
		Dialogs.later(() -> capture.actionPerformed(new ActionEvent(sFrame, ActionEvent.ACTION_PERFORMED, "")));
		JOptionPane shown = Dialogs.awaitDialogWith(JOptionPane.class);
		ImageIcon screen = (ImageIcon) shown.getMessage();
		// The simulated handheld's screen is expected to be 320 by 240.
		assertEquals(320, screen.getIconWidth());
		assertEquals(240, screen.getIconHeight());
		// Setting the value on the event thread closes the pane.
		Dialogs.onEdt(() -> {
			shown.setValue(JOptionPane.OK_OPTION);
			return null;
		});
	}

	/** Starts Save As to Handheld with the program's action */
	private static SaveToHandheldDialog startSaveAs() throws Exception {
		Action saveAs = API.getSaveAsToHandheldAction();
		return startSaveAs(() -> saveAs.actionPerformed(new ActionEvent(sFrame, ActionEvent.ACTION_PERFORMED, "")));
	}

	private static SaveToHandheldDialog startSaveAs(Runnable start) throws Exception {
		// The action is run later because the dialog is modal. The wait then picks the showing
		// dialog.
		Dialogs.later(start);
		SaveToHandheldDialog[] found = new SaveToHandheldDialog[1];
		Dialogs.await("the Save to Handheld dialog", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof SaveToHandheldDialog && w.isShowing()) {
					found[0] = (SaveToHandheldDialog) w;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A handheld file opens from a copy on the computer; a computer file opens as it is */
	@Test
	public void openHandheldAndComputerFiles() throws Exception {
		PXDevice device = selectHandheld();
		Files.write(new File(Handhelds.files(0), "hand.tns").toPath(), "from the handheld".getBytes("UTF-8"));
		// "/hand.tns" names the file written just above into the handheld's files folder.
		DeviceFileList handheldFiles = new DeviceFileList(Arrays.asList(new PXFile(device, "/hand.tns")));
		assertTrue(API.isTransferableValid(handheldFiles));
		assertTrue(API.openFiles(handheldFiles));
		// Opening a handheld file completes asynchronously. The opened file is a computer copy
		// with the same name and content.
		Dialogs.await("the handheld file to open", () -> !OPENED.isEmpty());
		assertEquals("hand.tns", OPENED.get(0).getName());
		assertEquals("from the handheld", new String(Files.readAllBytes(OPENED.get(0).toPath()), "UTF-8"));

		File computerFile = new File(sTemp, "computer.tns");
		Files.write(computerFile.toPath(), new byte[] { 1 });
		// A computer file is opened directly, as the second entry. Indexes 0 and 1 hold because
		// only this test opens files.
		assertTrue(API.openComputerFiles(new String[] { computerFile.getPath() }));
		assertEquals(computerFile, OPENED.get(1));
	}

	/** The computer browser opens the folder of a file named by its path and selects the file */
	@Test
	public void selectsComputerFile() throws Exception {
		File folder = new File(sTemp, "selected");
		folder.mkdirs();
		File file = new File(folder, "chosen.tns");
		file.createNewFile();
		// This assumes the computer browser's current view is a FileTable.
		FileTable table = (FileTable) DeviceExplorer.getInstance().getComputerFileBrowser().getCurrentView();
		Dialogs.onEdt(() -> {
			API.selectFileInComputerFileBrowser(file.getPath());
			return null;
		});
		// Canonical paths make different spellings of the same folder, such as a linked tmpdir,
		// compare equal.
		assertEquals(folder.getCanonicalPath(), table.getViewedFolder().getCanonicalPath());
		assertEquals(file.getCanonicalPath(), table.getSelectedFiles()[0].getCanonicalPath());
	}

	/** Check OS Update offers a newer OS of the selected handheld with the program's update prompt */
	@Test
	public void checkOSUpdate() throws Exception {
		selectHandheld();
		File versions = new File(sTemp, "versions.properties");
		Files.write(versions.toPath(), "os.10.version=9.9.0.1\nos.10.file=TI-Nspire-9.9.0.1.tcc\n".getBytes(StandardCharsets.UTF_8));
		// The update check reads its version list from this local file.
		System.setProperty("upgrade.info.url", versions.getPath());
		Action check = API.getCheckOSUpdateAction();
		Dialogs.later(() -> check.actionPerformed(new ActionEvent(sFrame, ActionEvent.ACTION_PERFORMED, "")));
		Dialog prompt = Dialogs.awaitDialog(ResourceManagement.getRes().getString("UpgradePrompt.title"));
		Dialogs.click(prompt, ResourceManagement.getRes().getString("UpgradePrompt.can"));
		Dialogs.await("the prompt closed", () -> !prompt.isShowing());
	}

	/** Closing the frame stores the browser settings in the preferences; the column widths are read back */
	@Test
	public void closingPersistsTheSettings() throws Exception {
		File preferences = new File(PlatformManagement.getApplicationPreferencesFolder(), "CLinkPreferences.properties");
		assertTrue(preferences.getPath(), preferences.getPath().startsWith(sTemp.getPath()));
		// Deleting the file first ensures the properties loaded below are the ones written on
		// close.
		preferences.delete();
		FileTable table = (FileTable) DeviceExplorer.getInstance().getComputerFileBrowser().getCurrentView();
		TableColumnModel columns = Dialogs.find(table, JTable.class, t -> true).getColumnModel();
		int[] widths = new int[columns.getColumnCount()];
		// Widths are read and windowClosing is sent to every listener on the event thread, as a
		// real close would deliver it.
		Dialogs.onEdt(() -> {
			for (int i = 0; i < widths.length; i++) {
				widths[i] = columns.getColumn(i).getWidth();
			}
			for (WindowListener l : sFrame.getWindowListeners()) {
				l.windowClosing(new WindowEvent(sFrame, WindowEvent.WINDOW_CLOSING));
			}
			return null;
		});
		Properties stored = new Properties();
		try (FileInputStream in = new FileInputStream(preferences)) {
			stored.load(in);
		}
		assertTrue(stored.toString(), stored.containsKey("DeviceExplorerSplitterLoc") && stored.containsKey("FileViewType"));
		// The reloaded preferred widths must equal the widths the columns had at close.
		int[] restored = Dialogs.onEdt(() -> {
			table.loadUserSettings();
			int[] preferred = new int[widths.length];
			for (int i = 0; i < preferred.length; i++) {
				preferred[i] = columns.getColumn(i).getPreferredWidth();
			}
			return preferred;
		});
		assertArrayEquals(widths, restored);
	}
}

/*
 * Serves update information from a local versions properties file by pointing upgrade.info.url at
 * it, with a newer program installer and a newer OS image next to it. setUpClass writes these
 * files, connects one handheld and shows the main frame, which all tests share. Tests click the
 * Help update menu items and answer dialogs through Dialogs and Handhelds.ANSWERS. They check that
 * the OS lands in installed/os.tcc in the handheld folder, that a kept copy lands in the downloads
 * folder, and that closing the prompt after a cancelled save leads to no upgrade.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.UpgradePrompt;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help ▸ Check for software / OS updates against a versions file named by upgrade.info.url: a newer
 * program (9.9.0.0) and a newer OS (3.9.0.463) for the CX CAS handheld.
 */
public class UpdateCheckTest
{
	private static File sHandheld;
	/**
	 * 20000 seeded random bytes stand as the OS image, compared byte for byte after the install.
	 */
	private static byte[] sOS = new byte[20000];
	private static MainFrame sFrame;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		File[] folders = Handhelds.setUp("");
		sHandheld = folders[0];
		File home = Handhelds.home();
		// The "server" folder sits next to the handheld folder.
		File server = new File(sHandheld.getParentFile(), "server");
		server.mkdirs();
		new Random(3).nextBytes(sOS);
		Files.write(new File(server, "TI-Nspire-3.9.0.463.tcc").toPath(), sOS);
		Files.write(new File(server, "PXConnect-9.9.0.0.exe").toPath(), new byte[] { 1 });
		File versions = new File(server, "versions.properties");
		// Each entry pairs a version with a file name found next to the versions file.
		Files.write(versions.toPath(), String.join("\n",
				"SwWinCLink.version=9.9.0.0",
				"SwWinCLink.file=PXConnect-9.9.0.0.exe",
				"os.10.version=3.9.0.463",
				"os.10.file=TI-Nspire-3.9.0.463.tcc").getBytes(StandardCharsets.UTF_8));
		// The property is set before the handheld connects and the main frame opens.
		System.setProperty("upgrade.info.url", versions.getPath());
		Handhelds.connect();
		sFrame = Dialogs.showMainFrame();
	}

	@Test
	public void newerSoftwareIsDownloadedAndOpened() throws Exception
	{
		Dialogs.clickMenu(sFrame, "menuCheckSWUpdate");
		// Yes accepts the software update; the downloaded installer is then expected to be opened
		// by its name.
		Dialogs.answerOptionPane(JOptionPane.YES_OPTION);
		Dialogs.awaitOpened("PXConnect-9.9.0.0.exe");
		JMenuItem item = Dialogs.menuItem(sFrame, "menuCheckSWUpdate");
		// The check is complete once the menu item is enabled again.
		Dialogs.await("update menu items enabled again", item::isEnabled);
	}

	@Test
	public void newerOSIsDownloadedAndInstalled() throws Exception
	{
		PXDevice device = PXConnectApp.getInstance().connectedDevice();
		Dialogs.clickMenu(sFrame, "menuCheckOSUpdate");
		Dialog prompt = Dialogs.awaitDialog(ResourceManagement.getRes().getString("UpgradePrompt.title"));
		// Update is clicked in the prompt titled by UpgradePrompt.title.
		Dialogs.click(prompt, ResourceManagement.getRes().getString("UpgradePrompt.up"));
		String done = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message");
		Dialogs.await("OS installed", () -> Handhelds.SHOWN.contains(done));
		// The handheld's installed OS must match the served bytes.
		assertArrayEquals(sOS, Files.readAllBytes(new File(sHandheld, "installed/os.tcc").toPath()));
		// the copy the prompt offers to keep
		File copy = new File(PlatformManagement.getApplicationDocumentsDownloadsFolder(), "TI-Nspire-3.9.0.463.tcc");
		assertArrayEquals(sOS, Files.readAllBytes(copy.toPath()));
		// The handheld must end up recorded as update-checked.
		Dialogs.await("handheld recorded as checked",
				() -> PXConnectApp.getInstance().isDeviceUpdateChecked(device));
	}

	/** Update, No to replacing the kept copy, Cancel in the save dialog, then the prompt closed: no upgrade */
	@Test
	public void promptClosedAfterCancelledSaveIsNoUpgrade() throws Exception
	{
		String fileName = "TI-Nspire-3.9.0.463.tcc";
		File copy = new File(PlatformManagement.getApplicationDocumentsDownloadsFolder(), fileName);
		copy.getParentFile().mkdirs();
		// An empty file already at the kept-copy path makes the prompt ask about replacing it.
		copy.createNewFile();
		UpgradePrompt upgradePrompt = new UpgradePrompt(sFrame, true);
		Dialogs.later(() -> upgradePrompt.showDialog(fileName));
		Dialog prompt = Dialogs.awaitDialog(ResourceManagement.getRes().getString("UpgradePrompt.title"));
		// 1 answers No to replacing, after which the file chooser opens.
		Handhelds.ANSWERS.add(1); // No: the file chooser asks for another name
		String update = ResourceManagement.getRes().getString("UpgradePrompt.up");
		// The Update button is clicked through Dialogs.later, and the chooser it leads to is
		// awaited on the next line.
		Dialogs.later(() -> Dialogs.find(prompt, AbstractButton.class, b -> update.equals(b.getText())).doClick());
		JFileChooser chooser = Dialogs.awaitDialogWith(JFileChooser.class);
		Dialogs.later(chooser::cancelSelection);
		Dialogs.await("the file chooser closed", () -> !chooser.isShowing());
		Handhelds.flushEvents();
		// A WINDOW_CLOSING event closes the prompt the way the window's close button would.
		Dialogs.later(() -> prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING)));
		Dialogs.await("the prompt closed", () -> !prompt.isShowing());
		// After the cancelled save and the closed prompt, wantToUpgrade read on the EDT must be
		// false.
		assertFalse(Dialogs.onEdt(upgradePrompt::wantToUpgrade));
	}
}

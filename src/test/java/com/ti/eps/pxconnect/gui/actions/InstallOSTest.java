/*
 * Installs an OS file on one simulated handheld through Window ▸ Install OS and follows the
 * handheld through its restart. setUpClass connects and opens the main window once, keeping the
 * home folder, the handheld's installed folder and the frame in static fields. The test chooses a
 * 100000-byte seeded file named for version 3.9.0, waits for the success message and compares
 * bytes. It then waits for the device list to empty and refill, and checks the version and the
 * selected device.
 */
package com.ti.eps.pxconnect.gui.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Window ▸ Install OS on a simulated CX CAS handheld.
 */
public class InstallOSTest
{
	private static File sHome;
	private static File sInstalled;
	private static MainFrame sFrame;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		File[] folders = Handhelds.setUp("");
		sHome = Handhelds.home();
		// The handheld's installed folder is where the received OS file is expected, as
		// installed/os.tcc.
		sInstalled = new File(folders[0], "installed");
		Handhelds.connect();
		sFrame = Dialogs.showMainFrame();
	}

	private static File osFile(String name) throws Exception
	{
		byte[] bytes = new byte[100000];
		new Random(1).nextBytes(bytes);
		File f = new File(sHome, name);
		// The file goes into the home folder, and the chooser is given that path.
		Files.write(f.toPath(), bytes);
		return f;
	}

	@Test
	public void installsOSAndHandheldRestarts() throws Exception
	{
		File os = osFile("TI-Nspire-3.9.0.tcc");
		Dialogs.clickMenu(sFrame, "menuInstallOS");
		Dialogs.choose(os, null);
		String done = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message");
		Dialogs.await("OS installed", () -> Handhelds.SHOWN.contains(done));
		assertArrayEquals(Files.readAllBytes(os.toPath()), Files.readAllBytes(new File(sInstalled, "os.tcc").toPath()));

		PXConnectApp app = (PXConnectApp) PXConnectApp.getInstance();
		// Waiting for zero devices before waiting for one keeps the reconnect check from passing
		// before the restart has begun.
		Dialogs.await("restart", () -> app.enumerateConnectedDevices().length == 0);
		Dialogs.await("reconnect", () -> app.enumerateConnectedDevices().length == 1);
		PXDevice device = app.enumerateConnectedDevices()[0];
		assertEquals("3.9.0", device.getDeviceInfo().getStringVersion(false));
		// the user selects the restarted handheld again
		Dialogs.clickMenu(sFrame, "menuSelectDevice");
		// Lets the events queued by the menu action run before the connected device is read.
		Handhelds.flushEvents();
		assertEquals(device, app.connectedDevice());
	}
}

package com.ti.eps.pxconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.security.Permission;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A new version shows the licence again, even after an earlier launch; declining it ends the program.
 */
public class LicenceDeclinedTest {
	/**
	 * Written by the thread that asks to exit and read by the test thread, so it is volatile.
	 */
	static volatile Integer sExitStatus;

	@BeforeClass
	public static void setUp() throws Exception {
		Handhelds.setUp("");
		UserPropertyManagement.loadUserProperties();
		UserPropertyManagement.setUserProperty("firstLaunch", "false");
		UserPropertyManagement.setUserProperty("softwareVersion", "3.0.0.0");
	}

	@SuppressWarnings("removal")
	@Test
	public void newVersionShowsLicenceAndDecliningExits() throws Exception {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// Records the status, then throws so the JVM keeps running for the assertions;
				// every other permission is allowed below.
				sExitStatus = status;
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		Thread main = new Thread(new Runnable() {
			public void run() {
				ApplicationMain.main(new String[0]);
			}
		});
		main.start();
		try {
			((AbstractButton) FirstLaunchTest.await("rbutEulaCancel")).doClick();
			main.join(10000);
		} finally {
			// Removed in finally, so a failed wait does not leave exits blocked for the rest of
			// the JVM.
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(1), sExitStatus);
		assertNull("no main window", MainFrame.getJFrame());
		assertEquals("3.0.0.0", UserPropertyManagement.getUserProperty("softwareVersion"));
	}
}

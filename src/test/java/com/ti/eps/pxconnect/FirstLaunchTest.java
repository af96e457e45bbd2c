package com.ti.eps.pxconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The first start: the licence is shown, accepted once, then the main window comes up with its
 * tabs, menus and status bar, and the automatic update check runs.
 */
public class FirstLaunchTest {
	@BeforeClass
	public static void setUp() throws Exception {
		// An empty string makes one simulated handheld with the default settings; it must run
		// before any program class loads.
		Handhelds.setUp("");
		File versions = new File(Handhelds.home(), "versions.properties");
		Files.write(versions.toPath(), "SwWinCLink.version=9.9.0.0\nSwWinCLink.file=PXConnect.exe".getBytes("UTF-8"));
		// Points the update check at the local file just written.
		System.setProperty("upgrade.info.url", versions.getPath());
	}

	/** Waits for a showing component of that name in any window */
	public static Component await(String name) throws Exception {
		// A one-element array lets the lambda hand back the component it found.
		final Component[] found = new Component[1];
		Dialogs.await(name, () -> {
			for (Window w : Window.getWindows()) {
				// Hidden windows are skipped, so a component of a closed dialog is not returned.
				found[0] = w.isShowing() ? Dialogs.find(w, Component.class, c -> name.equals(c.getName())) : null;
				if (found[0] != null) {
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	@Test
	public void licenceAcceptedOnceThenMainWindowShows() throws Exception {
		// main runs on a thread of its own because it waits in the licence dialog while this
		// thread clicks it.
		new Thread(new Runnable() {
			public void run() {
				ApplicationMain.main(new String[0]);
			}
		}).start();

		AbstractButton continueButton = (AbstractButton) await("rbutEulaNext");
		// The licence must be accepted before Continue is enabled.
		assertTrue("Continue waits for the acceptance", !continueButton.isEnabled());
		((AbstractButton) await("rbutEulaAccept")).doClick();
		continueButton.doClick();

		await("menuFile");
		MainFrame frame = (MainFrame) MainFrame.getJFrame();
		assertNotNull(frame);
		assertEquals(2, frame.getTabbedView().getTabCount());
		for (String menu : new String[] { "menuEdit", "menuView", "menuWindow", "menuHelp" }) {
			assertNotNull(menu, Dialogs.find(frame, Component.class, c -> menu.equals(c.getName())));
		}
		assertEquals("false", UserPropertyManagement.getUserProperty("firstLaunch"));
		assertEquals(ComputerLinkSoftware.getInstance().getVersion().toString(),
				UserPropertyManagement.getUserProperty("softwareVersion"));

		// the status bar follows the handheld that connects
		Dialogs.await("the handheld in the status bar", () -> {
			String id = PXConnectApp.getInstance().connectedDevice().getElectronicID();
			return id != null && Dialogs.find(frame, JLabel.class, l -> id.equals(l.getText())) != null;
		});
		// the automatic check at start (switched on at the first launch) offers the newer version
		String offer = Dialogs.answerOptionPane(JOptionPane.NO_OPTION);
		assertTrue(offer, offer.contains("9.9.0.0"));

		// Every frame is disposed so no window stays open after the test.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}
}

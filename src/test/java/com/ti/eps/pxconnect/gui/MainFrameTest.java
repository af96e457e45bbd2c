/*
 * Drives the main window over two simulated handhelds through its menus and checks what each menu
 * item leads to: the remembered tab, the saved language, the pages handed to the platform opener,
 * the handheld chosen and the question on exit. setUp builds one frame, and every test shares it,
 * so tests that change the tab or the stored locale put them back before they end.
 * Dialogs.clickMenu returns without waiting, so each test then awaits the dialog, option pane or
 * opened page that the click leads to.
 */
package com.ti.eps.pxconnect.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.FirstLaunchTest;
import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's own jobs: tabs, language, help and web pages, handheld selection, exit.
 * Starts behind the licence, as a user who accepted it earlier.
 */
public class MainFrameTest {
	static MainFrame sFrame;

	@BeforeClass
	public static void setUp() throws Exception {
		Handhelds.setUp("", "name=TI-Nspire CX\ntypeCode=31");
		Handhelds.connect();
		sFrame = Dialogs.showMainFrame();
		// with two handhelds connected the window asks at start which one to work with
		Dialogs.click(Dialogs.awaitDialogWith(JOptionPane.class), "OK");
		// Clicking OK only answers the start question; the choice counts as done once the
		// connected handheld answers again, within the 15 second limit of Dialogs.await.
		Dialogs.await("a handheld chosen", () -> !PXConnectApp.getInstance().connectedDevice().isNonResponsive());
	}

	@Test
	public void viewMenuSwitchesTabsAndTheTabIsRemembered() throws Exception {
		Dialogs.clickMenu(sFrame, "rbutSSW");
		Dialogs.await("screen capture tab", () -> sFrame.getTabbedView().getSelectedIndex() == 1);
		Dialogs.onEdt(() -> {
			// The tab reaches the user properties only when the frame persists its settings, so
			// this runs on the event thread before currentTab is read; the default 0 would fail
			// the check if the tab was never stored.
			sFrame.persistUserSettings();
			return null;
		});
		assertEquals(1, UserPropertyManagement.getInteger("currentTab", 0));
		// Back to the device explorer tab, since the other tests share this frame.
		Dialogs.clickMenu(sFrame, "rbutDE");
		Dialogs.await("device explorer tab", () -> sFrame.getTabbedView().getSelectedIndex() == 0);
	}

	@Test
	public void chosenLanguageIsSavedForTheNextStart() throws Exception {
		Dialogs.clickMenu(sFrame, "menuChangeLang");
		@SuppressWarnings("unchecked")
		final JComboBox<Object> languages = Dialogs.awaitDialogWith(JComboBox.class);
		Dialogs.onEdt(() -> {
			languages.setSelectedItem(Locale.FRENCH.getDisplayName(Locale.FRENCH));
			return null;
		});
		Dialogs.click(Dialogs.awaitDialogWith(JOptionPane.class), "OK");
		Dialogs.await("restart message", () -> Handhelds.SHOWN.contains(
				ResourceManagement.getRes().getString("ChangeLocale.Restart.Message")));
		assertEquals("fr", UserPropertyManagement.getUserProperty("locale"));

		// Restores the stored locale so that the French choice does not stay in the user
		// properties the other tests share.
		UserPropertyManagement.setUserProperty("locale", "en");
	}

	@Test
	public void helpGuidebookAndWebPagesGoToThePlatformOpener() throws Exception {
		Dialogs.clickMenu(sFrame, "menuCLHelp");
		Dialogs.awaitOpened("PXConnectHelp_en.htm");
		Dialogs.clickMenu(sFrame, "menuGuidebook");
		Dialogs.awaitOpened("PXConnectGuidebook_en.htm");
		Dialogs.clickMenu(sFrame, "menuRegister");
		Dialogs.awaitOpened(LinksConstants.TI_REGISTER_ALL_APPS);
		Dialogs.clickMenu(sFrame, "menuTIWebsite");
		Dialogs.awaitOpened(LinksConstants.TI_EDUCATION_HOME);
		Dialogs.clickMenu(sFrame, "menuActExchange");
		Dialogs.awaitOpened(LinksConstants.TI_ACTIVITIES_EXCHANGE_ALL_APPS);
		Dialogs.clickMenu(sFrame, "menuKBase");
		Dialogs.awaitOpened(LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS);

		Dialogs.clickMenu(sFrame, "menuAbout");
		Dialogs.onEdt(() -> {
			((AbstractButton) FirstLaunchTest.await("butnAboutOk")).doClick();
			return null;
		});
	}

	@Test
	public void selectHandheldChoosesAmongConnectedOnes() throws Exception {
		// Taken before the dialog opens, so that the await below compares by identity with the
		// handheld at index 1 of the connected list.
		final PXDevice second = PXConnectApp.getInstance().enumerateConnectedDevices()[1];
		Dialogs.clickMenu(sFrame, "menuSelectDevice");
		@SuppressWarnings("unchecked")
		final JComboBox<Object> handhelds = Dialogs.awaitDialogWith(JComboBox.class);
		assertEquals(2, handhelds.getItemCount());
		Dialogs.onEdt(() -> {
			handhelds.setSelectedIndex(1);
			return null;
		});
		Dialogs.click(Dialogs.awaitDialogWith(JOptionPane.class), "OK");
		Dialogs.await("second handheld selected", () -> PXConnectApp.getInstance().connectedDevice() == second);
	}

	@Test
	public void exitWithUnsavedCapturesAsksFirst() throws Exception {
		Dialogs.onEdt(() -> {
			sFrame.getTabbedView().getScreenShotWindow().takeScreenCapture();
			return null;
		});
		assertTrue("a capture to save", sFrame.getTabbedView().getScreenShotWindow().scrToBeSaved());
		// Queued before Exit is clicked, because clickMenu returns at once and the question can
		// come up before the next line runs.
		Handhelds.ANSWERS.add(JOptionPane.CANCEL_OPTION);
		Dialogs.clickMenu(sFrame, "menuExit");
		String question = ResourceManagement.getRes().getString("ScreenCapture.SaveScreenShotsConfirmation");
		Dialogs.await("save question", () -> Handhelds.SHOWN.contains(question));
		// Lets the pending events run, so that a frame that closed after Cancel would no longer be
		// displayable.
		Handhelds.flushEvents();
		assertTrue("still running after Cancel", sFrame.isDisplayable());
	}
}

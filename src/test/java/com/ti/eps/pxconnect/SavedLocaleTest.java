package com.ti.eps.pxconnect;

import static org.junit.Assert.assertEquals;

import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The language saved by Change Language picks the bundle at the next start, although the bundle
 * is first read (for the preferences folder) before the saved language is applied.
 */
public class SavedLocaleTest {
	@BeforeClass
	public static void setUp() throws Exception {
		// No handhelds are made; only the settings and home folders are needed.
		Handhelds.setUp();
		// Starts in English so the first lookup reads the English bundle.
		Locale.setDefault(Locale.ENGLISH);
		UserPropertyManagement.loadUserProperties();
	}

	@Test
	public void savedLocalePicksTheBundle() throws Exception {
		// Reads the bundle before the saved language is applied, as happens at start.
		assertEquals("File", ResourceManagement.getRes().getString("MainFrame.FileMenu.Name"));
		UserPropertyManagement.setUserProperty("locale", "fr_CA");

		// The bundle was already read in English; the French lookup below checks that the override
		// makes it read again.
		ApplicationMain.overrideLocale();
		assertEquals(Locale.CANADA_FRENCH, Locale.getDefault());
		assertEquals("Fichier", ResourceManagement.getRes().getString("MainFrame.FileMenu.Name"));

		// Switching back checks that the bundle does not stay French.
		UserPropertyManagement.setUserProperty("locale", "en");
		ApplicationMain.overrideLocale();
		assertEquals("File", ResourceManagement.getRes().getString("MainFrame.FileMenu.Name"));
	}
}

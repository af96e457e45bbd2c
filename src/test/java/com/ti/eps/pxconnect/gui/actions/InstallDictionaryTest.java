/*
 * Drives Window ▸ Install Dictionary end to end with a simulated handheld set up with type code
 * 15. The test writes 50000 seeded random bytes to dictionary/ZiDian.tcc under the working
 * directory, clicks the menu item and the dialog's Install button, and waits for the success
 * message. It then expects the handheld's installed/dictionary.tcc to hold exactly those bytes.
 */
package com.ti.eps.pxconnect.gui.actions;

import static org.junit.Assert.assertArrayEquals;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

/**
 * Window ▸ Install Dictionary on a simulated CX C CAS handheld, with the dictionary in its default
 * place, ./dictionary/ZiDian.tcc.
 */
public class InstallDictionaryTest
{
	@Test
	public void installsDefaultDictionaryOnCxC() throws Exception
	{
		File[] folders = Handhelds.setUp("typeCode=15\nhardwareVersion=0x10");
		File dictionaries = new File("dictionary").getAbsoluteFile();
		// Recorded before mkdirs so that the finally block removes the folder only if this test
		// created it.
		boolean made = !dictionaries.exists();
		File dictionary = new File(dictionaries, "ZiDian.tcc");
		byte[] bytes = new byte[50000];
		// The fixed seed gives the same bytes on each run, so the byte-for-byte comparison has
		// stable content.
		new Random(2).nextBytes(bytes);
		dictionaries.mkdirs();
		Files.write(dictionary.toPath(), bytes);
		try
		{
			Handhelds.connect();
			MainFrame frame = Dialogs.showMainFrame();
			Dialogs.clickMenu(frame, "menuInstallDictionary");
			String title = ResourceManagement.getRes().getString("InstallDictionary.Dialog.Title");
			Dialog dialog = Dialogs.awaitDialog(title);
			Dialogs.click(dialog, ResourceManagement.getRes().getString("InstallDictionary.Dialog.Install"));
			String done = ResourceManagement.getRes().getString("SendFile.UpdateDictionarySuccessful.Message");
			// Success is detected by the localized message appearing among the handheld messages
			// shown, not by a return value.
			Dialogs.await("dictionary installed", () -> Handhelds.SHOWN.contains(done));
			assertArrayEquals(bytes, Files.readAllBytes(new File(folders[0], "installed/dictionary.tcc").toPath()));
		}
		finally
		{
			dictionary.delete();
			if (made)
			{
				dictionaries.delete();
			}
		}
	}
}

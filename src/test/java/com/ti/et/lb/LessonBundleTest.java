package com.ti.et.lb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lesson bundles of the computer through LessonBundleAPI, as the file views use it: making one, adding
 * files, packaging, unpacking a package and sending a bundle to a simulated handheld.
 */
public class LessonBundleTest
{
	/**
	 * Connected once and shared by every test of the class.
	 */
	private static PXDevice sDevice;

	@Rule
	public TemporaryFolder mHost = new TemporaryFolder();

	@BeforeClass
	public static void setUpHandheld() throws Exception
	{
		Handhelds.setUp("");
		sDevice = Handhelds.connect();
	}

	/** Writes a bundle folder with the members given as name, content, name, content... */
	private static File bundle(File parent, String name, String... members) throws IOException
	{
		File bundle = new File(parent, name);
		bundle.mkdir();
		// Members come in pairs; an odd count throws ArrayIndexOutOfBoundsException at members[i +
		// 1].
		for (int i = 0; i < members.length; i += 2)
		{
			Files.write(new File(bundle, members[i]).toPath(), members[i + 1].getBytes("UTF-8"));
		}
		return bundle;
	}

	/** The regular files of a folder by name, with their content */
	private static Map<String, String> members(File folder) throws IOException
	{
		// Sorted, so a failing comparison lists members in name order; subfolders are left out,
		// and a path that is not a folder gives a NullPointerException.
		Map<String, String> members = new TreeMap<String, String>();
		for (File f : folder.listFiles())
		{
			if (f.isFile())
			{
				members.put(f.getName(), new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			}
		}
		return members;
	}

	/** New Lesson Bundle, then Add Files / Create From Selected: the files are copied into the bundle */
	@Test
	public void newBundleHoldsTheFilesAddedToIt() throws Exception
	{
		File folder = mHost.newFolder();
		File picked = bundle(folder, "picked", "a.tns", "alpha", "b.txt", "beta");
		String prefix = ResourceManagement.getString("LessonBundle.NewBundleName");
		ProgressStatus status = new ProgressStatus();
		IPXFile first = PXConnectApp.getInstance().mkUniqueLessonBundle(new PXHostFile(folder), prefix, status);
		// The same prefix again: the first bundle took number 1, so this one gets 2.
		IPXFile second = PXConnectApp.getInstance().mkUniqueLessonBundle(new PXHostFile(folder), prefix, status);

		assertFalse(status.errorOccured());
		assertTrue(new File(folder, prefix + "1.tilb").isDirectory());
		assertEquals(prefix + "2.tilb", second.getName());
		assertTrue(first.isBundle());
		assertEquals(prefix + "1", first.getDisplayName());
		assertEquals(0, LessonBundleAPI.getBundleFileList(first).length);

		for (File f : picked.listFiles())
		{
			LessonBundleAPI.addFileToBundle(first, f, true);
		}
		assertEquals(members(picked), members(new File(first.getFullPath())));
		assertEquals(2, LessonBundleAPI.getBundleFileList(first).length);
		// 9 bytes: "alpha" is 5 and "beta" is 4.
		assertEquals(9, first.getSize());

		// adding a file of the same name again replaces it
		Files.write(new File(picked, "a.tns").toPath(), "changed".getBytes("UTF-8"));
		LessonBundleAPI.addFileToBundle(first, new File(picked, "a.tns"), true);
		assertEquals("changed", members(new File(first.getFullPath())).get("a.tns"));
	}

	/** Package Lesson writes a .tilb package that unpacks into the same members, also under an upper-case name */
	@Test
	public void packageUnpacksIntoTheSameMembers() throws Exception
	{
		File bundle = bundle(mHost.newFolder(), "Unit.tilb", "a.tns", "alpha", "b.txt", "beta");
		LessonBundleAPI.packageBundle(new PXHostFile(bundle));

		// The package goes into a folder inside the bundle and keeps the bundle's name.
		File packaged = new File(new File(bundle, ResourceManagement.getString("LessonBundle.PackageFolderName")), "Unit.tilb");
		assertTrue(packaged.isFile());
		assertTrue(Handhelds.SHOWN.toString(), Handhelds.SHOWN.contains(ResourceManagement.getFormattedString(
				"LessonBundle.Package.SuccessMsg", new Object[] { packaged.getPath() })));
		// Still 2: the package folder inside the bundle is not counted as a member.
		assertEquals(2, LessonBundleAPI.getBundleFileList(new PXHostFile(bundle)).length);

		// a folder with packages in it unpacks them when it is listed
		File inbox = mHost.newFolder();
		Files.copy(packaged.toPath(), new File(inbox, "Copy.tilb").toPath());
		Files.copy(packaged.toPath(), new File(inbox, "UPPER.TILB").toPath());
		// a package made elsewhere unpacks only its flat members, nothing outside the bundle
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(inbox, "Crafted.tilb"))))
		{
			// A parent-path entry, an entry in a subfolder and one flat entry; only the flat one
			// may come out.
			for (String entry : new String[] { "../outside.tns", "sub/nested.tns", "a.tns" })
			{
				zip.putNextEntry(new ZipEntry(entry));
				zip.write("alpha".getBytes("UTF-8"));
			}
		}
		// Listing the folder is what unpacks the packages; the result is not needed.
		new PXHostFile(inbox).listFiles();
		for (String name : new String[] { "Copy.tilb", "UPPER.TILB" })
		{
			File unpacked = new File(inbox, name);
			assertTrue(name, unpacked.isDirectory());
			assertEquals(name, members(bundle), members(unpacked));
		}
		// The package has become a folder holding only the flat entry.
		assertEquals("[a.tns]", Arrays.toString(new File(inbox, "Crafted.tilb").list()));
		assertFalse(new File(inbox, "outside.tns").exists());
	}

	/** Send to Handheld of a bundle: the handheld gets a plain folder with the members, only the .tilb end cut off */
	@Test
	public void bundleSentToHandheldBecomesAFolder() throws Exception
	{
		File bundle = bundle(mHost.newFolder(), "Stilbite.tilb", "a.tns", "alpha", "b.tns", "beta");
		SendProcessing.getInstance().doSendProcessing(new IPXFile[] { new PXHostFile(bundle) }, sDevice.getRoot(), null);
		SendProcessing.getInstance().waitForSendProcessingToFinish(10000);

		File sent = new File(Handhelds.files(0), "Stilbite");
		assertEquals(members(bundle), members(sent));
		// The bundle arrives as one entry, the folder, with no .tilb file beside it.
		assertEquals(1, Handhelds.files(0).list().length);
	}
}

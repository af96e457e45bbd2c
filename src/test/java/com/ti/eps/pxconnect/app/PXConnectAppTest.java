/*
 * Connects two simulated handhelds once for the class, then drives the app's jobs (listing, copy,
 * new folder, rename, delete) and checks the results in the handheld folders on disk and in the
 * error keys left in ProgressStatus. All tests share the connected app and the handheld folders,
 * so each test works in a subfolder of its own name. Devices are looked up again on each use,
 * because after a handheld is unplugged and plugged again the app holds a new PXDevice for it. The
 * last test unplugs handheld 1 with a marker file and waits until it is connected again.
 */
package com.ti.eps.pxconnect.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;


import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The application layer over the link: PXConnectApp and the handheld files (PXFile), on two simulated
 * handhelds: a CX CAS (OS 3.1) and a TI-Nspire CAS with OS 1.7 (no nested folders).
 */
public class PXConnectAppTest
{
    /**
     * The single app instance, already joined to the link by Handhelds.connect in setUpHandhelds.
     */
    private static final IPXConnectApp APP = PXConnectApp.getInstance();
    /**
     * Index 0 gets the defaults (a CX CAS); index 1 is an older TI-Nspire CAS with OS 1.7.0.
     */
    private static File[] sFolders;

    /**
     * The computer side of the copies; JUnit makes a fresh folder for each test and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder mHost = new TemporaryFolder();

    @BeforeClass
    public static void setUpHandhelds() throws Exception
    {
        sFolders = Handhelds.setUp("",
                "typeCode=14\nname=TI-Nspire CAS\nosVersion=1.7.0");
        // Waits until both handhelds are connected and selects the first one.
        Handhelds.connect();
    }

    /** The PXDevice the app now has for the i-th handheld, null if none */
    private static PXDevice device(int i)
    {
        for (PXDevice device : APP.enumerateConnectedDevices())
        {
            // The device's INodeID, as a string, is the absolute path of its simulated folder,
            // which is how the two handhelds are told apart.
            if (device.getINodeID().toString().equals(sFolders[i].getAbsolutePath()))
            {
                return device;
            }
        }
        return null;
    }

    private static IPXFile file(int i, String path)
    {
        // Throws NullPointerException when handheld i is not connected at the moment.
        return device(i).getFile(path);
    }

    private File hostFile(String name, int size) throws Exception
    {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the content the same on every run; random bytes make the
        // byte-for-byte compares catch a truncated or altered transfer.
        new Random(size).nextBytes(bytes);
        File file = new File(mHost.getRoot(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        // Polls every 50 ms for up to 10 seconds; fail throws, so the loop ends either way.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting: " + what);
            }
            Thread.sleep(50);
        }
    }

    //## jobs

    @Test
    public void listsHandheldFolder() throws Exception
    {
        // The handheld folders are shared by all tests of the class, so the test keeps to its own
        // subfolder.
        File folder = new File(Handhelds.files(0), "listing");
        new File(folder, "Unit 2").mkdirs();
        Files.write(new File(folder, "b.tns").toPath(), new byte[123]);
        Files.write(new File(folder, "a.tns").toPath(), new byte[7]);
        new File(folder, "Unit 2/inside.tns").createNewFile();

        ProgressStatus status = new ProgressStatus();
        IPXFile[] listing = APP.dirListing(file(0, "/listing"), status);
        assertFalse(status.getError(), status.errorOccured());
        // Only the direct children count: "Unit 2", a.tns and b.tns; inside.tns lies one level
        // down.
        assertEquals(3, listing.length);
        // folders first, then the files by name; names without the link's ending NUL
        assertEquals("Unit 2", listing[0].getName());
        assertTrue(listing[0].isFolder());
        assertEquals("a.tns", listing[1].getName());
        assertEquals(7, listing[1].getSize());
        assertEquals("/listing/b.tns", listing[2].getFullPath());

        IPXFile[] inside = listing[0].listFiles();
        assertEquals(1, inside.length);
        assertEquals("/listing/Unit 2/inside.tns", inside[0].getFullPath());
    }

    @Test
    public void sendsFileToHandheldAndGetsItBack() throws Exception
    {
        new File(Handhelds.files(0), "xfer").mkdirs();
        File src = hostFile("lesson.tns", 150000);
        ProgressStatus status = new ProgressStatus();
        APP.copyFile(new PXHostFile(src), file(0, "/xfer"), status);
        assertFalse(status.getError(), status.errorOccured());
        byte[] sent = Files.readAllBytes(new File(Handhelds.files(0), "xfer/lesson.tns").toPath());
        assertArrayEquals(Files.readAllBytes(src.toPath()), sent);

        File back = mHost.newFolder("back");
        status = new ProgressStatus();
        APP.copyFile(file(0, "/xfer/lesson.tns"), new PXHostFile(back), status);
        assertFalse(status.getError(), status.errorOccured());
        assertArrayEquals(sent, Files.readAllBytes(new File(back, "lesson.tns").toPath()));

        // a copy into its own folder gets a new name
        status = new ProgressStatus();
        // Copying a file into the folder it is already in must not overwrite it.
        APP.copyFile(file(0, "/xfer/lesson.tns"), file(0, "/xfer"), status);
        assertFalse(status.getError(), status.errorOccured());
        assertArrayEquals(sent, Files.readAllBytes(new File(Handhelds.files(0), "xfer/Copy of lesson.tns").toPath()));
    }

    @Test
    public void createsUniqueFolders() throws Exception
    {
        new File(Handhelds.files(0), "made").mkdirs();
        ProgressStatus status = new ProgressStatus();
        // The same status serves both calls, so an error in either one shows in the check below.
        IPXFile first = APP.mkUniqueChildDir(file(0, "/made"), "New Folder", status);
        IPXFile second = APP.mkUniqueChildDir(file(0, "/made"), "New Folder", status);
        assertFalse(status.getError(), status.errorOccured());
        // Numbering starts at 1 even though no "New Folder" exists yet, and the second call takes
        // the next free number.
        assertEquals("/made/New Folder1", first.getFullPath());
        assertEquals("/made/New Folder2", second.getFullPath());
        assertTrue(new File(Handhelds.files(0), "made/New Folder2").isDirectory());
    }

    @Test
    public void renamesFilesAndFolders() throws Exception
    {
        File folder = new File(Handhelds.files(0), "renaming");
        new File(folder, "Old Folder").mkdirs();
        new File(folder, "old.tns").createNewFile();

        ProgressStatus status = new ProgressStatus();
        IPXFile doc = file(0, "/renaming/old.tns");
        // The new name has no extension; the app keeps ".tns" and updates the doc object's path in
        // place.
        APP.renameFile(doc, "new", status);
        IPXFile dir = file(0, "/renaming/Old Folder");
        APP.renameFile(dir, "New Folder", status);
        assertFalse(status.getError(), status.errorOccured());
        // a file keeps its extension
        assertEquals("/renaming/new.tns", doc.getFullPath());
        assertTrue(new File(folder, "new.tns").isFile());
        assertFalse(new File(folder, "old.tns").exists());
        assertTrue(new File(folder, "New Folder").isDirectory());

        status = new ProgressStatus();
        // A "/" in the name is refused with its own error key before anything is renamed.
        APP.renameFile(doc, "a/b", status);
        assertEquals("Error.RenameBadChars", status.getError());
        status = new ProgressStatus();
        APP.renameFile(device(0).getRoot(), "top", status);
        assertEquals("Error.RenameFailed", status.getError());
        // Neither failed rename touched the file renamed earlier.
        assertTrue(new File(folder, "new.tns").isFile());
    }

    @Test
    public void deletesFileAndFolder() throws Exception
    {
        File folder = new File(Handhelds.files(0), "deleting");
        new File(folder, "empty").mkdirs();
        new File(folder, "gone.tns").createNewFile();

        file(0, "/deleting/gone.tns").delete();
        file(0, "/deleting/empty").delete();
        assertFalse(new File(folder, "gone.tns").exists());
        assertFalse(new File(folder, "empty").exists());
        // A fresh lookup of the path sees the file gone.
        assertFalse(file(0, "/deleting/gone.tns").doesExist());

        try
        {
            // Deleting the handheld's root folder must throw DeleteFileException and leave the
            // folder on disk.
            device(0).getRoot().delete();
            fail("the root folder was deleted");
        }
        catch (DeleteFileException expected)
        {
            assertTrue(Handhelds.files(0).isDirectory());
        }
    }

    //## rules and error paths

    @Test
    public void reportsFileNotFound() throws Exception
    {
        assertFalse(file(0, "/missing.tns").doesExist());

        ProgressStatus status = new ProgressStatus();
        APP.copyFile(file(0, "/missing.tns"), new PXHostFile(mHost.getRoot()), status);
        assertEquals("Error.DeviceFileNotFound", status.getError());
        // The failed copy leaves nothing behind on the computer side.
        assertFalse(new File(mHost.getRoot(), "missing.tns").exists());

        status = new ProgressStatus();
        // A missing folder lists as an empty array, not null, with the error in the status.
        assertEquals(0, APP.dirListing(file(0, "/no folder"), status).length);
        assertEquals("Error.DeviceFileNotFound", status.getError());
    }

    @Test
    public void keepsFolderDepthRuleOfOldOS() throws Exception
    {
        // OS 1.7 and older: no folders in folders, and no files in the top folder
        assertTrue(device(0).isNestedFoldersSupported());
        assertFalse(device(1).isNestedFoldersSupported());

        File src = hostFile("doc.tns", 10);
        ProgressStatus status = new ProgressStatus();
        // The root of the OS 1.7 handheld takes no files, so this copy must fail and write
        // nothing.
        APP.copyFile(new PXHostFile(src), device(1).getRoot(), status);
        assertEquals("Error.DeviceFileInTopFolder", status.getError());
        assertFalse(new File(Handhelds.files(1), "doc.tns").exists());

        // A folder one level below the root is allowed on the old OS and takes the same file.
        new File(Handhelds.files(1), "Class").mkdirs();
        status = new ProgressStatus();
        APP.copyFile(new PXHostFile(src), file(1, "/Class"), status);
        assertFalse(status.getError(), status.errorOccured());
        assertTrue(new File(Handhelds.files(1), "Class/doc.tns").isFile());
    }

    @Test
    public void seesHandheldUnpluggedAndPluggedAgain() throws Exception
    {
        // Counters serve as listeners, so the test can check how often each event fired.
        AtomicInteger changes = new AtomicInteger();
        APP.addConnectedDevicesChangedListener(changes::incrementAndGet);
        AtomicInteger nonResponsive = new AtomicInteger();
        APP.addDeviceNonResponsiveListener(nonResponsive::incrementAndGet);
        // The marker sits beside the "files" folder; while it exists, the simulated link treats
        // handheld 1 as unplugged.
        File marker = new File(sFolders[1], "unplugged");
        PXDevice old = device(1);
        // Selects handheld 1, so the status update and the screen capture below are aimed at it.
        APP.connect(old);
        try
        {
            marker.createNewFile();
            waitFor("unplugged", () -> device(1) == null);
            assertNotNull(device(0));
            // The old PXDevice object stays around and reports itself as non-responsive.
            assertTrue(old.isNonResponsive());
            APP.updateStatus();
            // The status update tells the non-responsive listeners exactly once.
            assertEquals(1, nonResponsive.get());
            ProgressStatus status = new ProgressStatus();
            assertNull(APP.getScreenCaptureImage(status));
            assertEquals("Error.DeviceNotResponse", status.getError());
            try
            {
                // Any use of the old device's files after unplugging must throw
                // DeviceNotConnectedException.
                old.getFile("/Class").listFiles();
                fail("listed a folder of an unplugged handheld");
            }
            catch (DeviceNotConnectedException expected)
            {
            }
        }
        finally
        {
            // Deleted in finally, so the handheld comes back for the other tests even if an
            // assertion above failed.
            marker.delete();
        }
        waitFor("plugged again", () -> device(1) != null);
        // device(1) is now the new PXDevice the app made on reconnecting, not the old one.
        assertFalse(device(1).isNonResponsive());
        assertEquals("TI-Nspire CAS", device(1).getHandheldType());
        // At least two changes: one when the handheld went away and one when it came back.
        waitFor("listeners told", () -> changes.get() >= 2);
        // Selects the first handheld again, as Handhelds.connect left it for the other tests.
        APP.connect(device(0));
    }
}

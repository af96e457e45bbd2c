/*
 * Backs up and restores a simulated handheld through the main window's menus and compares the
 * handheld folder before and after. setUpClass writes an Intro file, two Algebra lessons and an
 * empty folder to handheld 0, then connects and shows the main window once for all tests.
 * handheld() snapshots that folder as a sorted map, and awaitBackup waits for a .tnb file and for
 * BackupAndRestoreProcessing to release its lock. Because the tests share the handheld, files they
 * add are removed again.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileUtility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Backup and restore of a simulated handheld through the Window menu of the main window.
 */
public class BackupRestoreTest {
	private static File sHome;
	private static MainFrame sFrame;

	@BeforeClass
	public static void setUpClass() throws Exception {
		File[] folders = Handhelds.setUp("");
		sHome = Handhelds.home();
		write("Intro.tns", "intro");
		write("Algebra/Lesson 1.tns", "lesson one");
		write("Algebra/Lesson 2.tns", "lesson two");
		// An empty folder checks that a restore brings back folders that hold no files.
		new File(Handhelds.files(0), "Empty").mkdirs();
		Handhelds.connect();
		sFrame = Dialogs.showMainFrame();
	}

	private static void write(String path, String text) throws Exception {
		File f = new File(Handhelds.files(0), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The handheld's folders and files, with the files' text */
	private static Map<String, String> handheld() throws Exception {
		// A TreeMap keeps the keys sorted, so two snapshots compare equal regardless of walk
		// order.
		Map<String, String> tree = new TreeMap<String, String>();
		Path root = Handhelds.files(0).toPath();
		try (Stream<Path> paths = Files.walk(root)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Keys are paths relative to the root; the root itself becomes "" and folders map
				// to "/", e.g. Algebra maps to "/" and the Lesson 1 file to "lesson one".
				tree.put(root.relativize(p).toString(),
						Files.isDirectory(p) ? "/" : new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
			}
		}
		return tree;
	}

	/** Waits for the backup file, then for the backup to finish */
	private static void awaitBackup(File tnb) throws Exception {
		// The file can appear before the backup has finished writing it, hence the second wait
		// below.
		Dialogs.await("backup " + tnb, tnb::isFile);
		// Taking the processing object's monitor blocks until any work holding it is done; events
		// it queued are then flushed.
		synchronized (BackupAndRestoreProcessing.getInstance()) {
			Handhelds.flushEvents();
		}
	}

	@Test
	public void backsUpAndRestores() throws Exception {
		Map<String, String> before = handheld();
		File tnb = new File(sHome, "mine.tnb");
		Dialogs.clickMenu(sFrame, "menuBackup");
		// The name is given without extension and the backup is awaited as mine.tnb, so the
		// chooser result is expected to get the .tnb suffix.
		Dialogs.choose(new File(sHome, "mine"), null);
		awaitBackup(tnb);

		// Wiping the files and adding one made after the backup means equality afterwards proves
		// the restore both recreated the old files and removed the extra one.
		FileUtility.recursiveDelete(Handhelds.files(0).listFiles());
		write("Extra.tns", "made after the backup");

		String restored = ResourceManagement.getRes().getString("Restore.Success");
		Dialogs.clickMenu(sFrame, "menuRestore");
		Dialogs.choose(tnb, null);
		Dialogs.await("restore", () -> Handhelds.SHOWN.contains(restored));
		// Same lock-then-flush step as in awaitBackup, so the restore's last changes are on disk
		// before the snapshot.
		synchronized (BackupAndRestoreProcessing.getInstance()) {
			Handhelds.flushEvents();
		}
		assertEquals(before, handheld());
	}

	/** A declined restore, or one of a file that is no backup, leaves the handheld as it was */
	@Test
	public void restoreDeclinedOrOfBadFileChangesNothing() throws Exception {
		File tnb = new File(sHome, "declined.tnb");
		Dialogs.clickMenu(sFrame, "menuBackup");
		Dialogs.choose(tnb, null);
		awaitBackup(tnb);
		write("Extra.tns", "made after the backup");
		try {
			Map<String, String> before = handheld();
			String consequence = ResourceManagement.getRes().getString("Restore.RestoreConsequence.Message");
			int shown = Handhelds.SHOWN.size();
			// Answer 1 is queued before the prompt appears, so it declines the restore
			// confirmation.
			Handhelds.ANSWERS.add(1);
			Dialogs.clickMenu(sFrame, "menuRestore");
			Dialogs.choose(tnb, null);
			// The queue empties only when the prompt has consumed the answer.
			Dialogs.await("restore prompt", () -> Handhelds.ANSWERS.isEmpty());
			Handhelds.flushEvents();
			// The first message shown after the menu click must be the restore consequence prompt.
			assertEquals(consequence, Handhelds.SHOWN.get(shown));
			assertEquals(before, handheld());

			File bad = new File(sHome, "bad.tnb");
			Files.write(bad.toPath(), "no backup".getBytes(StandardCharsets.UTF_8));
			// The expected refusal text embeds the bad file's absolute path, so it must be
			// formatted the same way.
			String corrupted = ResourceManagement.getFormattedString("Error.CorruptedBackupFile",
					new Object[] { bad.getAbsolutePath() });
			Dialogs.clickMenu(sFrame, "menuRestore");
			Dialogs.choose(bad, null);
			Dialogs.await("refusal", () -> Handhelds.SHOWN.contains(corrupted));
			Handhelds.flushEvents();
			assertEquals(before, handheld());
		} finally {
			// Removes the extra file so the other tests, which share this handheld, see the
			// original contents.
			new File(Handhelds.files(0), "Extra.tns").delete();
		}
	}

	@Test
	public void oneClickBackupMakesBackupFile() throws Exception {
		File backups = new File(PlatformManagement.getApplicationDocumentsBackupFolder());
		Dialogs.clickMenu(sFrame, "menuOneClickBackup");
		// Expects the backups folder to hold exactly one entry once the one-click backup starts.
		Dialogs.await("one-click backup", () -> backups.list().length == 1);
		File tnb = backups.listFiles()[0];
		awaitBackup(tnb);
		// The name must be Backup, twelve digits and .tnb.
		assertTrue(tnb.getName(), tnb.getName().matches("Backup\\d{12}\\.tnb"));
		TreeSet<String> entries = new TreeSet<String>();
		try (ZipFile zip = new ZipFile(tnb)) {
			zip.stream().forEach(e -> entries.add(e.getName()));
		}
		// The archive must hold four entries, one of them directory.bin.
		assertEquals(4, entries.size());
		assertTrue(entries.toString(), entries.contains("directory.bin"));
	}
}

/*
 * Drives the screen capture window against three simulated handhelds whose screens
 * Handhelds.screen paints red across the first 160 columns and white beyond. capture connects the
 * handheld with the given name and runs Take Screen Capture on the EDT. It returns the shot then
 * selected, which the other tests save, copy or delete. A save works in three steps: the action is
 * started with Dialogs.later, Dialogs.choose answers its file chooser, and Handhelds.flushEvents
 * lets the save finish. Prompts take their answers from Handhelds.ANSWERS, and shown messages are
 * read from Handhelds.SHOWN. One window serves every test, so its capture list grows across tests
 * and checks count relative to its size at the time.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The screen capture window on three simulated handhelds, a colour CX CAS, a grey TI-Nspire CAS and a
 * CM CAS, whose screens are red on the left half and white on the right.
 */
public class ScreenCaptureTest {
	private static final String CX = "TI-Nspire CX CAS";
	private static final String GREY = "TI-Nspire CAS";
	private static final String CM = "TI-Nspire CM CAS";
	/**
	 * Marker bytes written over files, so a test can tell whether a save replaced them.
	 */
	private static final byte[] OLD = { 1, 2, 3 };

	private static File sHome;
	private static ScreenShotWindow sWindow;

	@BeforeClass
	public static void setUpClass() throws Exception {
		// One settings string per handheld: the first sets only the name, the second a type code,
		// 4 bits per pixel and a name, the third a type code and a name.
		File[] folders = Handhelds.setUp("name=" + CX, "typeCode=14\nbitsPerPixel=4\nname=" + GREY,
				"typeCode=16\nname=" + CM);
		sHome = Handhelds.home();
		for (File folder : folders) {
			// 160 is half the 320-pixel width checked below, giving the red left half and white
			// right half.
			Handhelds.screen(folder, Color.RED, 160, Color.WHITE);
		}
		Handhelds.connect();
		// The window is built and shown in a visible frame on the EDT before any test runs.
		sWindow = Dialogs.onEdt(() -> {
			JFrame frame = new JFrame();
			ScreenShotWindow window = new ScreenShotWindow(frame);
			frame.add(window);
			frame.setSize(800, 600);
			frame.setVisible(true);
			return window;
		});
	}

	/** Selects the handheld of the given type and takes a capture with the Take Screen Capture action */
	private static ScreenShot capture(String type) throws Exception {
		for (PXDevice device : PXConnectApp.getInstance().enumerateConnectedDevices()) {
			// The handheld is chosen by the name its device info reports.
			if (device.getDeviceInfo().getDeviceName().equals(type)) {
				PXConnectApp.getInstance().connect(device);
			}
		}
		assertEquals(type, PXConnectApp.getInstance().connectedDevice().getDeviceInfo().getDeviceName());
		int before = sWindow.getscreenShotsList().getModel().getSize();
		// The action and the reading of the selection run in one EDT task, so the shot returned is
		// the one selected right after the capture.
		ScreenShot shot = Dialogs.onEdt(() -> {
			run(sWindow.takeScreenCaptureAction);
			return sWindow.getSelectedScreenShot();
		});
		// The list must grow by exactly one capture.
		assertEquals(before + 1, sWindow.getscreenShotsList().getModel().getSize());
		return shot;
	}

	private static void run(Action action) {
		// The window is the event source the actions receive.
		action.actionPerformed(new ActionEvent(sWindow, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * (40,120) lies in the red half and (280,120) in the white half. The loose bounds (above 200,
	 * below 60) also accept colours that are not exact, as after JPEG saving.
	 */
	private static void assertRedAndWhite(String what, BufferedImage image) {
		assertNotNull(what, image);
		Color left = new Color(image.getRGB(40, 120));
		Color right = new Color(image.getRGB(280, 120));
		assertTrue(what + " left " + left, left.getRed() > 200 && left.getGreen() < 60 && left.getBlue() < 60);
		assertTrue(what + " right " + right, right.getRed() > 200 && right.getGreen() > 200 && right.getBlue() > 200);
	}

	@Test
	public void takesColourAndGreyCaptures() throws Exception {
		ScreenShot colour = capture(CX);
		// The default name must end with " Screenshot " and the shot name from its sixth character
		// on.
		assertTrue(colour.getDefaultName().endsWith(" Screenshot " + colour.getScreenShotName().substring(5)));
		assertEquals(320, colour.getScreenShot().getWidth());
		assertRedAndWhite("colour capture", colour.getScreenShot());

		ScreenShot grey = capture(GREY);
		BufferedImage image = grey.getScreenShot();
		assertEquals(BufferedImage.TYPE_BYTE_GRAY, image.getType());
		assertEquals(240, image.getHeight());
		// red is grey level 4 of 15, white 15, in the high nibble of each byte
		assertEquals(0x40, image.getRaster().getSample(40, 120, 0));
		// 0xF0 is white's level 15 in the high nibble, next to red's 0x40.
		assertEquals(0xF0, image.getRaster().getSample(280, 120, 0));

		// a CM handheld sends colour too
		assertRedAndWhite("CM capture", capture(CM).getScreenShot());
	}

	/** Save As refuses a type it cannot write and asks before replacing a file */
	@Test
	public void saveAsRefusesUnknownTypeAndAsksBeforeReplacing() throws Exception {
		capture(CX);
		File dir = new File(sHome, "refused");
		File bmp = new File(dir, "x.bmp");
		// Saving as .bmp must write nothing and show the cannot-save-as-type message naming the
		// file.
		Dialogs.later(() -> run(sWindow.saveScreenAsAction));
		Dialogs.choose(bmp, null);
		Handhelds.flushEvents();
		assertFalse(bmp.exists());
		assertTrue(Handhelds.SHOWN.contains(
				ResourceManagement.getFormattedString("Error.CantSaveScreenShotAsType", new Object[] { "x.bmp" })));

		File png = new File(dir, "x.png");
		Files.write(png.toPath(), OLD);
		// Answer 1 to the already-exists prompt leaves the three old bytes in x.png, and that
		// prompt is the last message shown.
		Handhelds.ANSWERS.add(1);
		Dialogs.later(() -> run(sWindow.saveScreenAsAction));
		Dialogs.choose(png, null);
		Handhelds.flushEvents();
		assertArrayEquals(OLD, Files.readAllBytes(png.toPath()));
		assertEquals(ResourceManagement.getFormattedString("Error.FileAlreadyExists", new Object[] { "x.png" }),
				Handhelds.SHOWN.get(Handhelds.SHOWN.size() - 1));
	}

	/** Save As: the format comes from the name, or, when the name has none, from the chosen file type */
	@Test
	public void savesAsEachFormat() throws Exception {
		ScreenShot shot = capture(CX);
		File dir = new File(sHome, "formats");
		// Each pair is a file name and a file-type filter. With null the name's own ending decides
		// the format; the bare name "d" with the TIFF filter is saved as d.tif.
		String[][] choices = { { "a.gif", null }, { "b.jpg", null }, { "c.png", null }, { "d", "*.tiff, *.tif" } };
		for (String[] choice : choices) {
			Dialogs.later(() -> run(sWindow.saveScreenAsAction));
			Dialogs.choose(new File(dir, choice[0]), choice[1]);
			Handhelds.flushEvents();
		}
		String[] names = dir.list();
		Arrays.sort(names);
		assertEquals(Arrays.asList("a.gif", "b.jpg", "c.png", "d.tif"), Arrays.asList(names));
		for (String name : names) {
			assertRedAndWhite(name, ImageIO.read(new File(dir, name)));
		}
		// ImageJ must read the TIFF as RGB colour.
		assertEquals(ij.ImagePlus.COLOR_RGB, new ij.ImagePlus(new File(dir, "d.tif").getPath()).getType());
		// The shot records its last save, which is d.tif since that is saved last.
		assertTrue(shot.isSaved());
		assertEquals(new File(dir, "d.tif").getPath(), shot.getFileNamePath());
	}

	@Test
	public void savesAll() throws Exception {
		capture(CX);
		capture(GREY);
		File dir = new File(sHome, "all");
		saveAll(dir);
		int count = sWindow.getscreenShotsList().getModel().getSize();
		String[] names = dir.list();
		assertNotNull(names);
		// Every capture in the shared list, not only the two just taken, is written, each as .png
		// from the "*.png" filter.
		assertEquals(count, names.length);
		for (int i = 0; i < count; i++) {
			ScreenShot shot = (ScreenShot) sWindow.getscreenShotsList().getModel().getElementAt(i);
			assertTrue(shot.isSaved());
			assertTrue(shot.getFileNamePath(), new File(shot.getFileNamePath()).isFile());
			assertTrue(shot.getFileNamePath().endsWith(".png"));
		}
	}

	/** Save All into a folder that has the files: Skip keeps one, Replace All replaces the rest, Cancel stops */
	@Test
	public void saveAllAsksBeforeReplacing() throws Exception {
		capture(CX);
		capture(GREY);
		capture(CX);
		File dir = new File(sHome, "again");
		// The first Save All fills "again"; each file is then overwritten with OLD so later saves
		// can be seen.
		saveAll(dir);
		File[] files = dir.listFiles();
		int count = sWindow.getscreenShotsList().getModel().getSize();
		assertEquals(count, files.length);
		for (File f : files) {
			Files.write(f.toPath(), OLD);
		}
		File first = new File(((ScreenShot) sWindow.getscreenShotsList().getModel().getElementAt(0)).getFileNamePath());

		int shown = Handhelds.SHOWN.size();
		// Answers 1 (Skip) for the first clash and 3 (Replace All) for the rest; exactly two
		// prompts must appear.
		Handhelds.ANSWERS.addAll(Arrays.asList(1, 3));
		saveAll(dir);
		assertEquals(shown + 2, Handhelds.SHOWN.size());
		for (File f : files) {
			// Only the first capture's file still holds OLD; every other file was replaced.
			assertEquals(f.getName(), f.equals(first), Arrays.equals(OLD, Files.readAllBytes(f.toPath())));
			Files.write(f.toPath(), OLD);
		}

		// Answer 2 cancels at the first prompt, so every file keeps OLD.
		Handhelds.ANSWERS.add(2);
		saveAll(dir);
		for (File f : files) {
			assertArrayEquals(OLD, Files.readAllBytes(f.toPath()));
		}
	}

	/**
	 * Runs Save All, chooses the folder with the PNG filter and waits for pending events.
	 */
	private static void saveAll(File dir) throws Exception {
		Dialogs.later(() -> run(sWindow.exportAllScreensAction));
		Dialogs.choose(dir, "*.png");
		Handhelds.flushEvents();
	}

	@Test
	public void copiesToClipboard() throws Exception {
		capture(CX);
		// The copy action and the clipboard read run in one EDT task.
		Transferable contents = Dialogs.onEdt(() -> {
			run(sWindow.copyScreenShotAction);
			return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		});
		assertTrue(contents.isDataFlavorSupported(DataFlavor.imageFlavor));
		Image image = (Image) contents.getTransferData(DataFlavor.imageFlavor);
		// The clipboard image is drawn into an RGB BufferedImage so its pixels can be read with
		// getRGB.
		BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		copy.createGraphics().drawImage(image, 0, 0, null);
		assertTrue(copy.getWidth() >= 320);
		assertRedAndWhite("copy", copy);
	}

	@Test
	public void deletesCapture() throws Exception {
		capture(CX);
		ScreenShot last = capture(GREY);
		int before = sWindow.getscreenShotsList().getModel().getSize();
		// The selected capture, the grey one just taken, is deleted; the checks below use identity
		// to confirm it left the list.
		Dialogs.onEdt(() -> {
			run(sWindow.deleteAction);
			return null;
		});
		assertEquals(before - 1, sWindow.getscreenShotsList().getModel().getSize());
		for (int i = 0; i < before - 1; i++) {
			assertFalse(sWindow.getscreenShotsList().getModel().getElementAt(i) == last);
		}
	}
}

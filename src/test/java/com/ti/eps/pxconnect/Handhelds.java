package com.ti.eps.pxconnect;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Test fixture: simulated handheld folders, a home and a user data folder of the test's own, and PXConnectApp
 * joined to the link as ApplicationMain joins it. Each test class runs in a JVM of its own.
 */
public final class Handhelds {
	/** What the program showed the user, in order */
	public static final List<String> SHOWN = new ArrayList<String>();
	/** Answers the prompts give, in order; 0 (Yes / OK / Replace) when empty */
	public static final Deque<Integer> ANSWERS = new ArrayDeque<Integer>();

	private static File[] sFolders;
	private static File sHome;

	private Handhelds() {
	}

	/**
	 * Lays out one simulated handheld folder per line of handheld.properties text ("" = defaults: a CX CAS)
	 * and points the settings at them. Call before any program class loads.
	 */
	public static File[] setUp(String... properties) throws IOException {
		// A new temp folder on each run, so settings and files from an earlier run cannot leak in.
		File root = Files.createTempDirectory("pxconnect-test").toFile();
		// These properties must be set before program classes read them, which is why setUp has to
		// come first.
		System.setProperty("user.appdata.path", new File(root, "appdata").getPath());
		sHome = new File(root, "home");
		sHome.mkdirs();
		System.setProperty("user.home", sHome.getPath());
		// The number of strings sets the number of handhelds; setUp() with no arguments makes
		// none.
		sFolders = new File[properties.length];
		StringBuilder path = new StringBuilder();
		for (int i = 0; i < properties.length; i++) {
			sFolders[i] = new File(root, "handheld" + (i + 1));
			new File(sFolders[i], "files").mkdirs();
			// An empty string writes no handheld.properties, so that handheld keeps the defaults.
			if (properties[i].length() > 0) {
				Files.write(new File(sFolders[i], "handheld.properties").toPath(), properties[i].getBytes("UTF-8"));
			}
			// The folders are joined with the platform's path separator, e.g.
			// "/t/handheld1:/t/handheld2" on Unix.
			path.append(i > 0 ? File.pathSeparator : "").append(sFolders[i].getPath());
		}
		System.setProperty("navnet.sim.dir", path.toString());
		return sFolders;
	}

	/** Writes a handheld's 320x240 screen.png: columns 0 to split-1 in one colour, the rest in the other */
	public static void screen(File folder, Color left, int split, Color right) throws IOException {
		// The picture is 320x240; split must lie between 0 and 320.
		BufferedImage picture = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(left);
		g.fillRect(0, 0, split, 240);
		g.setColor(right);
		// The right part is 320 - split columns wide, e.g. split 100 gives 220; split 0 fills
		// everything with the right colour.
		g.fillRect(split, 0, 320 - split, 240);
		g.dispose();
		ImageIO.write(picture, "png", new File(folder, "screen.png"));
	}

	/** The test's own home folder (user.home): the computer side */
	public static File home() {
		return sHome;
	}

	/** The folder that is the "/" of the i-th handheld */
	public static File files(int i) {
		return new File(sFolders[i], "files");
	}

	/**
	 * Joins PXConnectApp to the link, waits for all handhelds to connect and selects the first one.
	 */
	public static PXDevice connect() throws Exception {
		// The prompt records messages in SHOWN and answers from ANSWERS instead of showing
		// dialogs.
		PXConnectApp.getInstance().setUserInfoAndPrompt(new Prompt());
		PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());
		PXConnectApp.getInstance().setCommProxy(NavNetCommProxy.getInstance());
		// The handhelds get 10 seconds to connect, checked every 50 ms.
		long end = System.currentTimeMillis() + 10000;
		// The wait is for every folder given to setUp, so one handheld that fails to connect fails
		// the wait.
		while (PXConnectApp.getInstance().enumerateConnectedDevices().length < sFolders.length) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("handhelds did not connect");
			}
			Thread.sleep(50);
		}
		// Lets the events the connections queued run before a device is chosen.
		flushEvents();
		PXDevice device = PXConnectApp.getInstance().enumerateConnectedDevices()[0];
		PXConnectApp.getInstance().connect(device);
		return device;
	}

	/** Waits until the event queue has run what was put on it so far */
	public static void flushEvents() throws Exception {
		// The empty task returns only after everything queued before it has run. Do not call this
		// on the event thread, where invokeAndWait throws.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Records what is shown and answers from ANSWERS */
	static class Prompt implements IUserInfoAndPrompt {
		private int answer(String message) {
			SHOWN.add(message);
			// poll gives null when the queue is empty, which is answered as 0.
			Integer a = ANSWERS.poll();
			return a == null ? 0 : a;
		}

		public void displayError(String message) {
			SHOWN.add(message);
		}

		public void displayInfo(String message) {
			SHOWN.add(message);
		}

		public int displayOKCancelPrompt(String message) {
			return answer(message);
		}

		public int displayYesNoPrompt(String message) {
			return answer(message);
		}

		public int displayYesNoCancelPrompt(String message) {
			return answer(message);
		}

		public int displayYesNoWarning(String message) {
			return answer(message);
		}

		public int displayYesYesToAllNoCancelPrompt(String message) {
			return answer(message);
		}

		public int displayReplaceReplaceAllSkipCancelPrompt(String message) {
			return answer(message);
		}

		public String displayFileFormatPrompt(String[] formats) {
			SHOWN.add(String.join(",", formats));
			// Always takes the first format; an empty array would throw here.
			return formats[0];
		}

		public JFrame getMainFrame() {
			return MainFrame.getJFrame();
		}
	}
}

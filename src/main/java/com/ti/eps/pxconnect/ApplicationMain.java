package com.ti.eps.pxconnect;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.Lm;
import com.ti.eps.phoenix.gui.SplashScreen;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.EulaDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.OSXAppAdapter;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.eps.util.LoggerUtil;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.navnetcommproxy.MockNavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetInitException;
import com.ti.et.navnetcommproxy.NavNetInitExceptionCause;
import com.ti.et.plaf.NspireJidePainter;
import com.ti.et.plaf.NspireLookAndFeel;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.software.SoftwareVersion;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Class ApplicationMain does application initialization and shows the main frame.
 * 
 */
public class ApplicationMain {

	/**
	 * Application logger.
	 */
	private static final Logger LOG = Logger.getLogger(ApplicationMain.class.getName());

	/**
	 * The brand name.
	 */
	public static final String APP_NAME = "PXConnect";

	/**
	 * Name of the Arial font.
	 */
	private static final String ARIAL = "Arial";

	/**
	 * The license text shown at the first launch.
	 */
	private static final String LICENSE = "/resources/license/license.html";

	/**
	 * Application's entry-point method. The method initializes the User Interface on the Event Dispatch Thread.
	 * 
	 * @param args - Command-line arguments passed to the application; "-d" enables fine file logging.
	 */
	public static void main(String[] args) {

		//read the image here for use later when creating the dialog box
		BufferedImage logo_image = null;
		// On an I/O error the image stays null and startup continues.
		try {
			logo_image = ImageIO.read(MainFrame.class.getResource("/resources/images/phxConnectTopImage.bmp"));
		}
		catch (IOException ex) {
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
		}

		//apply the locale stored in the user properties, if any
		overrideLocale();

		// The three defaults are written only when absent, so values from earlier runs are kept.
		if (UserPropertyManagement.getUserProperty("firstLaunch") == null) {
			UserPropertyManagement.setUserProperty("firstLaunch", "true");
		}

		// On a fresh install this stores the current version, so the license is then triggered by
		// firstLaunch alone.
		if (UserPropertyManagement.getUserProperty("softwareVersion") == null) {
			UserPropertyManagement.setUserProperty("softwareVersion",
					ComputerLinkSoftware.getInstance().getVersion().toString());
		}

		if (UserPropertyManagement.getUserProperty("autoUpgradeEnabled") == null) {
			UserPropertyManagement.setUserProperty("autoUpgradeEnabled", "1");
		}

		// "-d" may appear anywhere and matches in any case. It must be set before file logging is
		// set up below.
		for (String s : args) {
			if (s.equalsIgnoreCase("-d")) {
				System.setProperty("fileLogLevel", "FINE");
			}
		}

		// Only "true", in any case, gives true. A missing value gives false.
		Boolean firstLaunch = Boolean.valueOf(UserPropertyManagement.getUserProperty("firstLaunch"));
		SoftwareVersion versionFromUserProperty =
			new SoftwareVersion(UserPropertyManagement.getUserProperty("softwareVersion"));
		SoftwareVersion currentVersion = ComputerLinkSoftware.getInstance().getVersion();
		boolean sameVersion = (currentVersion.compareTo(versionFromUserProperty) == 0);

		boolean licenseAccepted = false;

		// Installed before any dialog, so the error box and the license dialog use it.
		setLookAndFeel();

		// Try to instantiate a NodeInfo to verify the needed native libs are available
		try {
			// Loaded by name. Any Exception from loading or constructing it shows an error and
			// ends the process with status 1.
			Class.forName("com.ti.eps.navnet.NodeInfo").getDeclaredConstructor().newInstance();
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(null, ResourceManagement.getStringAndWrap("Error.connectivityLibsMissing"));
			System.exit(1);
		}

		// Show the license dialog on first launch or after a version change
		if (!sameVersion || firstLaunch) {
			// readLicense returns an empty string on an I/O error, so the dialog can open with no
			// text.
			EulaDialog dialog = new EulaDialog(null, readLicense(), APP_NAME + " " + currentVersion);
			dialog.showDialog();
			licenseAccepted = dialog.isLicenseAccepted();

			// If license is not accepted, or dialog wasn't finished, exit the application
			if (licenseAccepted == false) {
				System.exit(1);
			}

		}

		if (firstLaunch && (!firstLaunch || !licenseAccepted) && (sameVersion || !licenseAccepted) && !sameVersion)
		{
			System.exit(0);
		}
		else
		{
			// Reached only after any required license was accepted. A declined license therefore
			// leaves the stored flags unchanged, and the dialog appears again next launch.
			UserPropertyManagement.setUserProperty("firstLaunch", "false");
			UserPropertyManagement.setUserProperty("softwareVersion", currentVersion.toString());


			try {
				// initialize file-base logging 
				LoggerUtil.setupLogging(getLogFiles() + File.separator + "%gTi-CLink%u.log");
			}
			catch (IOException ioe) {
				LOG.log(Level.SEVERE, ioe.getMessage(), ioe);
			}


			if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
				LOG.log(Level.INFO, "Synthetica version: "
					+ ((SyntheticaLookAndFeel) UIManager.getLookAndFeel()).getSyntheticaVersion());
			}

			initPLAFFonts();
			initCommonDialogStrings(); // set common strings from resources/SwingResources
			initLAFTweaks();

			if (PlatformManagement.isMac()) {
				// The splash is used only on Mac. These progress steps and one-second sleeps block
				// the main thread before the main frame is queued.
				SplashScreen.getInstance().setMinVisibleTime(10000); // 10 seconds
				SplashScreen.getInstance().setVisible(true);

				SplashScreen.getInstance().setProgressBarValue(10,
					ResourceManagement.getRes().getString("SplashScreen.Initializing"));
				delaySplash(1000);

				SplashScreen.getInstance().setProgressBarValue(30,
					ResourceManagement.getRes().getString("SplashScreen.Connectivity"));
				delaySplash(1000);
			}

			// Create and show the application main frame at the schedule of the Event Dispatch Thread.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					try {
						// initialize application instance now to set up the UserInfoAndPrompt, so that displayError boxes can work correctly
						PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(null));
						// store a reference to the File Conversion API instance
						PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());

						// get a NavNetCommProxy instance and store it with the PXConnectApp singleton

						boolean useNavNet = true;

						try {
							Lm.verifyLicense("Example Company", "Example Project", "YOUR_JIDE_LICENSE_KEY");
						}
						catch (Exception ex) {
							LOG.log(Level.SEVERE, "Exception caught in main: " + ex, ex);
						}
						if (useNavNet == true) {
							try {
								// Initialize the NavNet communication library
								if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
									NavNetCommProxy.init(APP_NAME, getLogFiles(), 3, 0, null, null);
								}
								PXConnectApp.getInstance().setCommProxy(NavNetCommProxy.getInstance());
							}

							catch (ExceptionInInitializerError ex1) {
								String msg = "";
								Throwable rootCause = ex1.getCause();
								if (rootCause instanceof NavNetInitException) {
									NavNetInitExceptionCause exceptionCause =
										((NavNetInitException) rootCause).getNavnetInitExceptionCause();
									switch (exceptionCause) {
										case NAVNET_LIB_NOT_FOUND:
											msg = ResourceManagement.getStringAndWrap("Error.connectivityLibsMissing");
											break;
										case NAVNET_LIB_INCOMPATIBLE_VERSION_RUNNING:
											msg = ResourceManagement
												.getStringAndWrap("error.anotherAppIsAlreadyUsingConnectivity");
											break;
										default:
											msg = ResourceManagement.getStringAndWrap("error.connectivityServerDoesNotStart");
											break;
									}
								}

								PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(msg);

								// Connectivity is required, so any init failure ends the process
								// with status 1.
								System.exit(1);
							}
							catch (Exception ex2) {

								String msg = ResourceManagement.getStringAndWrap("Error.connectivityLibsMissing");
								PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(msg);
								System.exit(1);
							}

						}
						else {
							PXConnectApp.getInstance().setCommProxy(MockNavNetCommProxy.getInstance());
						}

						MainFrame frame = new MainFrame();
						PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(frame));
						frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

						frame.setVisible(true);

						SwUpgradeHandler softwareUpgrade = new SwUpgradeHandler();

						LOG.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");

						// Upgrade menu items are disabled before the automatic upgrade check
						// starts.
						frame.enableUpgradeMenuItems(false);
						UpgradeAPI.autoUpgradeSoftware(softwareUpgrade);

						// If Mac, replace the quit, about, prefs, etc. menu items with the system combined
						// menu structure.
						if (PlatformManagement.isMac()) {
							new OSXAppAdapter(frame);
						}

						// destroy the splash screen if it was set up for MAC
						SplashScreen.getInstance().dispose();

					}
					catch (Exception ex) {
						// Failures here are only logged, and the process keeps running without a
						// main frame.
						LOG.log(Level.SEVERE, "Exception caught in main: " + ex, ex);
					}
				}

			});

			// Runs on the main thread, concurrently with frame creation on the Event Dispatch
			// Thread.
			if (PlatformManagement.isMac()) {
				// Keep the splash screen closing until done with initialization
				SplashScreen.getInstance().setProgressBarValue(100,
					ResourceManagement.getRes().getString("SplashScreen.Done"));
				delaySplash(1000);
			}
		}
	}

	/**
	 * Reads the license text (HTML) that ships with the application.
	 */
	private static String readLicense() {
		// The stream is closed by try-with-resources. The bytes are decoded as UTF-8.
		try (InputStream in = ApplicationMain.class.getResourceAsStream(LICENSE)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException ex) {
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
			return "";
		}
	}

	/**
	 * Method delays the startup by the given number of milliseconds. Only used for Mac.
	 */
	private static void delaySplash(long ms) {
		try {
			// Sleeps on the calling thread; an interruption is only logged.
			Thread.sleep(ms);
		}
		catch (Exception e) {
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
	}

	/**
	 * Method is used to override the default locale with the one stored in the user properties
	 */
	protected static void overrideLocale() {
		// The value is read before loadUserProperties is called below.
		String langCountry = UserPropertyManagement.getUserProperty("locale");
		String country = Locale.getDefault().getCountry();

		if (null != langCountry) {
			// read in user properties only if there are modifications to locale
			UserPropertyManagement.loadUserProperties();

			// check if a language/country code exists
			if (langCountry.length() == 5) {

				// convert the string so it has the format "lang_COUNTRY"
				langCountry =
					langCountry.toLowerCase().substring(0, 2) + "_" + langCountry.toUpperCase().substring(3);


				country = langCountry.toUpperCase().substring(3);

				String lang = langCountry.toLowerCase().substring(0, 2);

				Locale.setDefault(new Locale(lang, country));
				LOG.log(Level.INFO, "Application locale and country set to: " + Locale.getDefault());
			}
			// check if a language only code exists
			else {
				// Any other length is taken as a bare language code, such as "de".
				Locale.setDefault(new Locale(langCountry));
			}

			// The normalized form is written back, so a later launch reads "fr_CA".
			UserPropertyManagement.setUserProperty("locale", langCountry);
		}

		LOG.log(Level.INFO, "Locale set to: " + UserPropertyManagement.getLocaleProperty("locale"));
	}

	/**
	 * Looks up the fonts of the listed UI properties.
	 */
	private static void initPLAFFonts() {

		changeFontFamilyForUIProperty("TextField", ARIAL);
		changeFontFamilyForUIProperty("Label", ARIAL);

		changeFontFamilyForUIProperty("List", ARIAL);
		changeFontFamilyForUIProperty("TabbedPane", ARIAL);
		changeFontFamilyForUIProperty("TextPane", ARIAL);
		changeFontFamilyForUIProperty("Tree", ARIAL);
		changeFontFamilyForUIProperty("Menu", ARIAL);
		changeFontFamilyForUIProperty("Table", ARIAL);

	}

	/**
	 * Initializes Look and Feel tweaks, if any.
	 */
	private static void initLAFTweaks() {

		// Insets are top 2, left 5, bottom 2, right 5.
		UIManager.put("TabbedPane.tabInsets", new Insets(2, 5, 2, 5));
	}

	private static void changeFontFamilyForUIProperty(String property, String fontName) {
		changeFontFamilyForUIProperty(property, fontName, false);
	}

	private static void changeFontFamilyForUIProperty(String property, String fontName, boolean doBold) {
		// only reads the current font; the font family is left unchanged
		FontUIResource fontUI = (FontUIResource) UIManager.get(property + ".font");
	}

	private static void initCommonDialogStrings() {
		// replace the strings for the components of common dialogs.
		// please note that the strings are specified in resources/SwingResources
		UIManager.getDefaults().addResourceBundle("resources/SwingResources");

	}

	/**
	 * Method that turns on the Look and Feel
	 */
	public static void setLookAndFeel() {

		try {
			// Set license info for the Synthetica L&F
			UIManager.put("Synthetica.license.info", new String[] {
				"Licensee=Example Licensee",
				"LicenseRegistrationNumber=YOUR_REGISTRATION_NUMBER", "Product=Synthetica",
				"LicenseType=Enterprise Site License",
				"ExpireDate=--.--.----", "MaxVersion=2.999.999" });

			UIManager.put("Synthetica.license.key", "YOUR_SYNTHETICA_LICENSE_KEY");

			// Set before the look and feel is installed below.
			System.setProperty("synthetica.window.respectMinimumYPos", "true");
			System.setProperty("synthetica.window.respectMaximumYPos", "true");

			UIManager.put("Synthetica.extendedFileChooser.rememberPreferences", false);

			// Turn off the Synthetica window decorations except on XP
			if (!PlatformManagement.isXP()) {
				UIManager.put("Synthetica.window.decoration", false);
			}

			try {
				UIManager.setLookAndFeel(NspireLookAndFeel.class.getName());


				// Registered after the look and feel is installed. JIDE's LookAndFeelFactory
				// applies these values when it adds its own defaults.
				LookAndFeelFactory.addUIDefaultsCustomizer(new LookAndFeelFactory.UIDefaultsCustomizer() {

					public void customize(UIDefaults defaults) {

						defaults.put("JideTabbedPane.textIconGap", 0);
						defaults.put("JideTabbedPane.tabInsets", new Insets(5, 24, 5, 24));
						defaults.put("JideTabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
						defaults.put("JideTabbedPane.fixedStyleRectSize", 40);

						defaults.put("DockableFrameTitlePane.titleAlignment", SwingConstants.CENTER);

						defaults.put("DockableFrame.activeTitleForeground", Color.WHITE);
						defaults.put("DockableFrame.inactiveTitleForeground", Color.WHITE);

						// Disables bolding in the JIDE DocumentManager
						defaults.put("DocumentPane.boldActiveTab", false);

						defaults.put("Theme.painter", new NspireJidePainter());

						defaults.put("TabbedPane.focus", new ColorUIResource(0xffdb43));

						if (PlatformManagement.isMac()) {
							// Mac menus show accelerators with no delimiter between modifier and
							// key.
							defaults.put("MenuItem.acceleratorDelimiter", "");
						}
					}

				});
			}
			catch (Exception unsupportedLookAndFeelException) {
				LOG.log(Level.SEVERE, unsupportedLookAndFeelException.getMessage(),
					unsupportedLookAndFeelException);
			}

		}
		catch (Exception ex) {
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
		}

		// check if we have automation mode set
		String automationMode = System.getProperty("setAutomationMode");
		// enable default menu bar on Mac
		if (PlatformManagement.isMac()) {

			// The screen menu bar is used unless setAutomationMode is "true" in any case, which
			// keeps menus inside the window. This must be set before the first frame is created.
			if (automationMode == null || !automationMode.equalsIgnoreCase("true")) {
				System.setProperty("apple.laf.useScreenMenuBar", Boolean.toString(true));
			}
			else {
				System.setProperty("apple.laf.useScreenMenuBar", Boolean.toString(false));
			}

		}

		// let both SPACE and ENTER press a focused button
		UIManager.put("Button.focusInputMap", new UIDefaults.LazyInputMap(new Object[] {
			"SPACE", "pressed", "released SPACE", "released", "ENTER", "pressed", "released ENTER",
			"released" }));

		// Both keys name the same UI class, so standard and Synthetica file choosers resolve to
		// it.
		UIManager.put("FileChooserUI", "com.ti.et.plaf.NspireFileChooserUI");
		UIManager.put("Synthetica.fileChooserUI", "com.ti.et.plaf.NspireFileChooserUI");

		// use Mac accelerator characters in menu items
		if (PlatformManagement.isMac()) {
			UIManager.put("Synthetica.menuItem.useMacAcceleratorChars", true);
		}

	}

	/**
	 * The helper method provides a right path to the Log Files folder.
	 * 
	 * @return Log files folder.
	 */
	protected static String getLogFiles() {

		// The path is returned whether or not mkdirs succeeds. Logging setup and NavNet init both
		// use this same folder.
		String macDirFile, logsFolder = null;

		macDirFile = new File(PlatformManagement.getApplicationPreferencesFolder()).getAbsolutePath();
		// use logs subdirectory on Mac and on Windows
		logsFolder = macDirFile + File.separator + "logs";

		if (!(new File(logsFolder).exists()))
			(new File(logsFolder)).mkdirs();

		return logsFolder;
	}

}

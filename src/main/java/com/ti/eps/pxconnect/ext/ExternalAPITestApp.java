package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.LoggerUtil;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;

/**
 * Ti-CLink External API Test App
 * 
 * Demonstrates how to use the External API
 * 
 */
public class ExternalAPITestApp {
	private static final Logger LOG = Logger.getLogger(ExternalAPITestApp.class.getName());

	private static final String ARIAL = "Arial";

	/**
	 * Forces needed fonts to Arial
	 */
	private static void initPLAFFonts() {
		changeFontFamilyForUIProperty("TextField",ARIAL);
		changeFontFamilyForUIProperty("Label",ARIAL);
		changeFontFamilyForUIProperty("List",ARIAL);
		changeFontFamilyForUIProperty("TabbedPane",ARIAL);
		changeFontFamilyForUIProperty("TextPane",ARIAL);
		changeFontFamilyForUIProperty("Tree",ARIAL);
		changeFontFamilyForUIProperty("Menu",ARIAL);
		changeFontFamilyForUIProperty("Table",ARIAL);
	}

	/**
	 * Swing LAF tweaks - changes L&F UI settings
	 */
	private static void initLAFTweaks() {
		UIManager.put("TabbedPane.tabInsets", new Insets(2, 5, 2, 5));
	}
	
	private static void changeFontFamilyForUIProperty(String uiProperty, String newFontFamily) {
		changeFontFamilyForUIProperty(uiProperty, newFontFamily, false);
	}

	/**
	 * Utility method to change font family
	 */
	private static void changeFontFamilyForUIProperty(String uiProperty, String newFontFamily, boolean increaseSize) {
		String key = uiProperty + ".font";
		// The cast assumes the installed look and feel stores this key as a FontUIResource; a
		// missing key gives a NullPointerException.
		FontUIResource ui = (FontUIResource) UIManager.get(key);
		// Only the family changes; style and size are kept, and increaseSize adds one point.
		UIManager.put(key, new FontUIResource(newFontFamily,ui.getStyle(), ui.getSize() + (increaseSize ? 1 : 0)));
	}

	/**
	 * Sets up i18n for the Swing resources
	 */
	private static void initCommonDialogStrings() {
		UIManager.getDefaults().addResourceBundle("resources/SwingResources");
	}
	
	public static void main(String[] args) {
		// Sets up logging for PXConnect
		try {
			// In java.util.logging FileHandler patterns, %g is the rotation generation and %u a
			// number that keeps concurrent instances apart.
			LoggerUtil.setupLogging(
				PlatformManagement.getApplicationLogsFolder() + 
				"%gTi-CLinkAPITestApp%u.log");
		} catch (IOException e) {
			// A logging setup failure is not fatal; startup continues.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}

		// Platform LAF
        try {
        	// If the system look and feel cannot be set, Swing keeps its default and the failure
        	// is logged only at FINE.
        	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        	LOG.log(Level.FINE, ex.getMessage(), ex);
        }
        // These run after setLookAndFeel because installing a look and feel replaces the UIManager
        // defaults they edit.
        initPLAFFonts();
        initCommonDialogStrings();
        initLAFTweaks();		
		
        // Swing EDT thread
        SwingUtilities.invokeLater(new Runnable() {

			// All window and component setup happens on the Swing event dispatch thread.
			public void run() {
				try {
					// Main application window
					TestMainFrame mainFrame = new TestMainFrame();
					
					// Instantiate the saveable factory
					TestSaveableFactory testSaveableFactory = new TestSaveableFactory();
					
					// Initialize PXConnectExternalAPI
					PXConnectExternalAPI.getInstance().init(
						mainFrame,
						"Test App Title",
						PlatformManagement.getTempFolder(),
						testSaveableFactory,
						null,			// no custom preferences folder
						true);	
					
					PXConnectExternalAPI.getInstance().allowDeviceUpgradeChecks();
					
					// Add PXConnect's file browsers as components
					mainFrame.addBrowserPanels(
							PXConnectExternalAPI.getInstance().getComputerFileBrowser(),
							PXConnectExternalAPI.getInstance().getHandheldFileBrowser());
					
					// Optional: Set default values for handhelds/folders
					if ( PXConnectExternalAPI.getInstance().getActiveHandheld().isNonResponsive() ) {
						// Default handheld and folder values are applied only when the active
						// handheld does not respond.
						mainFrame.setDefaultValues();
					}
					
					// Add OpenFilesPanel
					mainFrame.addOpenFilesPanel();
					
					// Add update button
					mainFrame.addUpdateButton(null);
					
					// Add PXConnect actions to Main Frame
					mainFrame.addActions(
						new Action[]{
							PXConnectExternalAPI.getInstance().getCheckOSUpdateAction(),
							PXConnectExternalAPI.getInstance().getSaveAsToHandheldAction(),
							PXConnectExternalAPI.getInstance().getSelectHandheldAction()					
						});
					
					// Add "Connect Handhelds" link as a component
					mainFrame.addDeviceLabel(
							PXConnectExternalAPI.getInstance().
								getSelectHandheldAction().getSelectHandheldStatusLabel()
							);
										
					// Add shutdown hook
					mainFrame.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosing(WindowEvent e) {
							// Window listeners run before the default close operation, so shutdown
							// finishes before EXIT_ON_CLOSE ends the JVM.
							PXConnectExternalAPI.getInstance().shutdown();
						}
					});		
					
					mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
					
					// Show the application window
					mainFrame.setVisible(true);

				} catch (Exception ex) {
					// Setup failures are only logged; the window may then never be shown.
					LOG.log(Level.SEVERE, "Exception caught in main: " + ex, ex);
				}
			}
        
        });
  
	}
	
}

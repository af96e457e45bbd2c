package com.ti.eps.pxconnect.util;

import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Class used to manage user preferences, stored in a properties file.  This class
 *	can be used to store configuration data for the application from session to session.
 */
public class UserPropertyManagement {
    private static final Logger LOGGER = Logger.getLogger(UserPropertyManagement.class.getName()); //A logger object for message logging.
	private static Properties sProperties = null;
	private static Properties sLocaleProperties = null;
    	
	private static final String PREF_FILE_NAME = "CLinkPreferences.properties";
	/**
	 * Every path built from this ends with a separator, so names can be appended directly.
	 */
	private static final String APP_SUBFOLDER = PlatformManagement.isMac() ? "/Texas Instruments/PXConnect/" : "\\Texas Instruments\\PXConnect\\";
	private static final String LOCALE_FILE_NAME = "locale.properties";
	
	private static PropertiesHandler propertiesHandlerInstance = null;
	public static final String USER_PROPERTY_INSTALL_FOLDER = "Install.Folder.Path";
	
	
	/**
	 * Loads the locale user properties for the application
	 */
	public static boolean loadLocaleProperties() {
		synchronized (UserPropertyManagement.class) {
			// On a load failure the empty Properties stays cached, so later calls return true
			// without retrying and every lookup returns null.
			if (null == sLocaleProperties) {
				sLocaleProperties = new Properties();
				try {
					sLocaleProperties.load(new FileInputStream(getInstallPath() + LOCALE_FILE_NAME));
				} catch (Exception e) {
					return false;
				}
			}
		}
		return true;
	}
	
	public static String getLocaleProperty(String key) {
		loadLocaleProperties();
		return((String)sLocaleProperties.get(key));
	}
	
	/**
	 * Loads the CLink user properties for the application
	 */
	public static boolean loadUserProperties() {
		synchronized (UserPropertyManagement.class) {
			// A missing file throws FileNotFoundException, which is an IOException. The empty set
			// stays cached and is not reloaded.
			if (null == sProperties) {
				sProperties = new Properties();
				try {
					sProperties.load(new FileInputStream(PlatformManagement.getApplicationPreferencesFolder() + PREF_FILE_NAME));
				} catch (IOException e) {
					return false;
				}
			}
		}
		return(true);
	}
	
	/**
	 * Store the CLink user properties for the application
	 * @return true if the properties were stored, otherwise false
	 */
	public static boolean storeUserProperties() {
		// Nothing is written until the properties have been loaded at least once.
		if (null == sProperties) {
		    return false;
		}
		
		try { 
			File propertyFile = new File(PlatformManagement.getApplicationPreferencesFolder() + PREF_FILE_NAME);
			
			// Folders are created only when the parent is missing. Otherwise FileOutputStream
			// creates the file itself.
			if( !propertyFile.exists() && !propertyFile.getParentFile().exists()) {
				if( propertyFile.getParentFile().mkdirs() == false) {
					return false;
				}
				
				if (!propertyFile.exists() && !propertyFile.createNewFile()) {
					return false;
				}
			}
			
			sProperties.store(new FileOutputStream(propertyFile), null);
			
		} catch (IOException e) {
			return false;	
		}
		
		return true;
	}
	
	/*
	 * Assign the value to key in {@Link UserPropertyManagement#sProperties} 
	 */
	public static void setUserProperty(String key, String value) {
		// Every set rewrites the whole file. A failed store is ignored.
		loadUserProperties();
		sProperties.put(key, value);
		
		storeUserProperties();
	}
	
	/**
	 * Get the value associated with the key.
	 * 
	 * @return String
	 * @param String
	 */
	public static String getUserProperty(String key) {
		loadUserProperties();
		return((String)sProperties.get(key));
	}
	
	/**
	 * Get the String saved as default.
	 * @return String
	 * @param String
	 */
	public static String getString(String key, String defaultValue) {
		String result = getUserProperty(key);
		if (result == null)
			result = defaultValue;
		return(result);
	}
	
	/**
	 * Set the int saved as default.
	 * @return nothing
	 * @param int
	 */
	public static void setInteger(String key, int defaultValue) {
		loadUserProperties();
		sProperties.put(key, Integer.toString(defaultValue));
		
		storeUserProperties();
	}
	
	/**
	 * Get the int saved as default.
	 * @return int
	 * @param int
	 */
	public static int getInteger(String key, int defaultValue) {
		loadUserProperties();
		
		int result = defaultValue;
		
		// A missing or non-numeric value returns defaultValue. A parse failure is logged only at
		// FINER.
		String value = (String)sProperties.get(key);
		
		if (value != null) {
			try {
				result = Integer.parseInt(value);
			} catch(NumberFormatException e) {
			    LOGGER.log(Level.FINER, e.getMessage(),e);
			}
		}
		
		return(result);
	}
	
	/**
	 * Set the int arrray.
	 * @return nothing
	 * @param int[]
	 */
	public static void setIntArray(String key, int[] values) {
		// For example, {1, 2, 3} becomes "1,2,3". An empty array stores "", which getIntArray
		// reads back as an empty array.
		String csValues = "";
		for(int i = 0; i < values.length; i++) {
			if(i > 0) {
				csValues += ",";
			}
			csValues += values[i];
		}
		setUserProperty(key, csValues);
	}
	
	/**
	 * Get the int array.
	 * @return int[]
	 * @param String
	 */
	public static int[] getIntArray(String key) {
		String csValues = getUserProperty(key);
		if(null == csValues || csValues.isEmpty()) {
			return new int[0];
		}
		
		// Parts are not trimmed, so "1, 2" throws NumberFormatException on " 2".
		String aSplit[] = csValues.split(",");
		int aValues[] = new int[aSplit.length];
		for(int i = 0; i < aSplit.length; i++) {
			aValues[i] = Integer.parseInt(aSplit[i]);
		}
		
		return aValues;
	}
	
	/**
	 * Get the path to the user's private document/settings folder on this platform.
	 * @return String  
	 */
	public static String getUserDataPath() {
		// The user.appdata.path property overrides the default base folder. The folder is created
		// if missing, and the mkdirs result is ignored.
		String tString = System.getProperty("user.appdata.path");
		String tAppFolderPath = tString != null ? tString : (System.getProperty("user.home") + (PlatformManagement.isMac() ? "" : "\\Application Data"));
		tAppFolderPath += APP_SUBFOLDER;

		File tFolder = new File(tAppFolderPath);
		if (tFolder.exists() == false) tFolder.mkdirs();
		
		return(tAppFolderPath);
	}
	
	/**
	 * Get the installation folder path of the application.
	 * @return String
	 */
	public static String getInstallPath() {
		URL jarURL = UserPropertyManagement.class.getProtectionDomain().getCodeSource().getLocation();
	    File newFile;
	    try {
	        newFile = new File(jarURL.toURI().getPath());
	    } catch (URISyntaxException e) {
	        newFile = new File(jarURL.getPath());
	    }
	    // Two levels above the code location. For example, /opt/app/lib/x.jar gives "/opt/app/"
	    // with a trailing separator. toURI decodes escapes such as %20, and the fallback keeps the
	    // raw URL path.
	    return(newFile.getParentFile().getParent() + File.separatorChar);
	}
	
	/**
	 * Constructs and retrieves a PropertiesHandler instance for use in Application.
	 * @return A PropertiesHandler instance.
	 */
	public static PropertiesHandler getWebUpgradePropertiesHandler() {
		synchronized (UserPropertyManagement.class) {
			if (null == propertiesHandlerInstance) {
				propertiesHandlerInstance = new WebUpgradePropertiesHandler();
			}
		}
		
		return(propertiesHandlerInstance);
	}
	
	private static class WebUpgradePropertiesHandler implements PropertiesHandler {
		public String getProperty(String key) {
			return(UserPropertyManagement.getUserProperty(key));
		}
		
		public void setProperty(String key, String value) {
			UserPropertyManagement.setUserProperty(key, value);
		}
	}
	/**
	 * Save the last selected OS folder location
	 * @param fileOutput - Selected file whose parent folder is saved
	 */
	public static void saveLastFolderSelected(File fileOutput){
		// Strips the separator and the name from the absolute path. For example, "C:\data\out.csv"
		// gives "C:\data".
		UserPropertyManagement.setUserProperty(USER_PROPERTY_INSTALL_FOLDER, fileOutput.getAbsolutePath().substring(0, fileOutput.getAbsolutePath().length() - fileOutput.getName().length() - 1));
	}
	
	/**
	 * Read the last selected OS folder location, falling back to the documents downloads folder
	 * @return The folder path
	 */
	public static String readLoadLastOSFolder(){
		String upperLevelDir;
		try{
			// A missing key gives a null path, and new File(null) throws NullPointerException.
			// That is caught below and the downloads folder is used instead.
			upperLevelDir = (String) UserPropertyManagement.getUserProperty(USER_PROPERTY_INSTALL_FOLDER);
			File outputFileDir = new File(upperLevelDir);
			if(!(outputFileDir.exists() && outputFileDir.isDirectory())){
				upperLevelDir = PlatformManagement.getApplicationDocumentsDownloadsFolder();
			}
			}
		catch(Exception e){
			LOGGER.log(Level.INFO,"Unable to load the last OS folder paht: "+e.getMessage());
			upperLevelDir = PlatformManagement.getApplicationDocumentsDownloadsFolder();
		}
		return upperLevelDir;
	}
}

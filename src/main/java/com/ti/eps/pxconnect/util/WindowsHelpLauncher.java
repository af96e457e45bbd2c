package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;

/**
* A part of the HelpLauncher framework. This class provides
* the familiar HelpLauncher API to launch HTML help content
* on a Windows platform.  
* 
* @see HelpLauncher
*/
@Deprecated
class WindowsHelpLauncher extends HelpLauncher {
	private static final boolean EXPLICITLOCALE = true;
	
	/**
	 * A package local static method that returns a help file based on base name and locale
	 * @param helpDir The directory where the files are located
	 * @param baseName The base filename for the help file
	 * @param locale The requested locale of the help file
	 * @return The HTML help file that matches the passed in criteria
	 */
	public static File getHelpFile(File helpDir, String baseName, Locale locale) {
		String lastExt = ""; 
		String loc = "_" + locale.getLanguage();
		lastExt = "htm";
		return(new File(helpDir,baseName + loc + "." + lastExt));
	}
	
	@Override
	public void launch(File aHelpDir, String aBaseName) {
		File fileToLaunch = getHelpFile(aHelpDir, aBaseName,java.util.Locale.getDefault());
		if (!fileToLaunch.exists()) {
			// Falls back to English. The English file's existence is not checked.
			fileToLaunch = getHelpFile(aHelpDir, aBaseName,java.util.Locale.ENGLISH);
		}
		// Failures from exec are only logged at FINE, so the user gets no feedback.
		String[] cmd = {"explorer.exe",fileToLaunch.getAbsolutePath()};
		Runtime rt = Runtime.getRuntime();
	    try {
			rt.exec(cmd);
		} catch (IOException e) {
		    LOGGER.log(Level.FINE,e.getMessage(),e);
		}
        
       
	}
}

/*
 * Base for deprecated platform help launchers. getOSHelpLauncher picks an implementation from the
 * os.name property, and getInstallPath derives the installation folder from the location this
 * class was loaded from.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

@Deprecated
abstract public class HelpLauncher {

    public static final Logger LOGGER = Logger.getLogger(HelpLauncher.class.getName());
    public static final String HELPEXT = "htm";

    abstract public void launch(File folder, String filename);

    public static HelpLauncher getOSHelpLauncher() {

        HelpLauncher launcher = null;
        final String os = System.getProperty("os.name").toLowerCase();

        // Only Mac OS X and Windows are recognised; any other system gets null.
        if (os.indexOf("mac os x") != -1) {
            launcher = new MacOSXHelpLauncher();
        }

        else if (os.indexOf("windows") != -1) {
            launcher = new WindowsHelpLauncher();
        }

        return launcher;
    }

    /**
     * This file gets the path for the Installation Folder for the application
     * 
     * @return the installation folder path, or an empty string if it cannot be resolved
     */
    public static String getInstallPath() {
        String path = ""; //$NON-NLS-1$
        try {
            final URI fileUri = HelpLauncher.class.getProtectionDomain().getCodeSource()
                    .getLocation()
                    .toURI();
            final File file = new File(fileUri.getPath());
            // Takes the grandparent of the code source location plus a separator, so
            // /opt/app/lib/app.jar gives /opt/app/. Any remaining %20 is then turned into a space.
            path = (file.getParentFile().getParent() + File.separatorChar).replaceAll("%20", " ");
        }
        catch (URISyntaxException e) {
            path = "";
        }
        return path;
    }

}

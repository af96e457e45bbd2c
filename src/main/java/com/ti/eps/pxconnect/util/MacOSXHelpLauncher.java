/*
 * Opens a locale-specific HTML help page on Mac OS X by running the open command in a background
 * thread. The page name is built from the help name, the upper-case language code and, for some
 * countries, the country code. getHelpFile turns that name into a file inside the given folder.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

@Deprecated
class MacOSXHelpLauncher extends HelpLauncher {

    private static final Logger LOG = Logger.getLogger("MacOSXHelplauncher");
    private static final String HELPCMD = "open ";
    private static final String HELPEXT = "htm";

    static public File getHelpFile(final String folderName, final String fileName, final String extension) {
        File retval = null;
        try {
            final File file = new File(folderName);
            // Joins the folder's absolute path, the name and the extension; retval stays null only
            // if building the path throws.
            final String filepath = file.getAbsolutePath() + File.separator + fileName + "." + extension;

            retval = new File(filepath);

        }
        catch (Exception e) {
            LOG.log(Level.SEVERE, "Exception getting help path:", e);
        }
        return retval;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.util.HelpLauncher#launch(File, String)
     */
    @Override
    public void launch(final File folder, final String helpName) {

        final Thread helpThread = new Thread() {

            /*
             * (non-Javadoc)
             * 
             * @see java.lang.Thread#run()
             */
            @Override
            public void run() {

                String specializedHelpName = helpName + "_" + Locale.getDefault().getLanguage().toUpperCase();
                // Only these four countries add a country suffix. For example, help 'guide' in
                // French under Belgium becomes guide_FR_BE, while French under France stays
                // guide_FR.
                if (Locale.getDefault().getCountry().toUpperCase().equals("BE")
                        || Locale.getDefault().getCountry().toUpperCase().equals("GB")
                        || Locale.getDefault().getCountry().toUpperCase().equals("CN")
                        || Locale.getDefault().getCountry().toUpperCase().equals("TW")) {
                    specializedHelpName = specializedHelpName + "_" + Locale.getDefault().getCountry().toUpperCase();
                }

                final File helpFile = MacOSXHelpLauncher.getHelpFile(folder.getAbsolutePath(), specializedHelpName,
                        HelpLauncher.HELPEXT);

                if (helpFile == null) {
                    LOG.severe("Unable to launch, helpFile is null:"
                            + helpName + "_" + Locale.getDefault().getLanguage().toUpperCase());
                    return;
                }
                try {
                    LOG.info("Launching Help:" + HELPCMD + helpFile.getAbsolutePath());
                    // The command runs with the help file's folder as working directory, so only
                    // the bare file name is passed to open. Failures are logged, not thrown.
                    Runtime.getRuntime().exec(HELPCMD + helpFile.getName(), null, helpFile.getParentFile());
                }
                catch (Exception e) {
                    LOG.log(Level.SEVERE, "error launching help:", e);
                }

            }
        };

        // launch returns at once; the lookup and the launch happen on the new thread.
        helpThread.start();
    }
}

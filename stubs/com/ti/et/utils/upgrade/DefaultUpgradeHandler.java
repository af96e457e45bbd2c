/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): the handler that follows an update check.
 */
package com.ti.et.utils.upgrade;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PropertiesHandler;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Follows one update check of UpgradeAPI. UpgradeAPI calls every method here on the event dispatch
 * thread: connecting() when the check starts, upgradeAvailable() when a newer version is found,
 * downloadComplete() when it has been downloaded to upgradeVersion, upToDate() or checkFailed() on a
 * check the user asked for, and done() at the end of every check. Subclasses override what they need.
 */
public class DefaultUpgradeHandler
{
    /**
     * The logger of the update checks.
     */
    protected static final Logger LOG = Logger.getLogger(DefaultUpgradeHandler.class.getName());

    /**
     * The downloaded newer version, set before downloadComplete() is called.
     */
    protected File upgradeVersion;

    /**
     * The desktop program whose updates are checked.
     */
    final TIDesktopSoftware mDesktopSoftware;

    /**
     * The handheld OS whose updates are checked, null when only the desktop program is checked.
     */
    final TIDeviceOS mDeviceOS;

    /**
     * The owner of the dialogs, may be null.
     */
    final JFrame mFrame;

    /**
     * The application's settings.
     */
    final PropertiesHandler mPropertiesHandler;

    /**
     * @param desktopSoftware the desktop program whose updates are checked
     * @param deviceOS the handheld OS whose updates are checked, or null
     * @param frame the owner of the dialogs, may be null
     * @param propertiesHandler the application's settings
     */
    public DefaultUpgradeHandler(
        final TIDesktopSoftware desktopSoftware,
        final TIDeviceOS deviceOS,
        final JFrame frame,
        final PropertiesHandler propertiesHandler)
    {
        mDesktopSoftware = desktopSoftware;
        mDeviceOS = deviceOS;
        mFrame = frame;
        mPropertiesHandler = propertiesHandler;
    }

    /**
     * The check starts.
     */
    public void connecting()
    {
        LOG.info("Checking for updates");
    }

    /**
     * A newer version was found. Asks the user whether to download it.
     *
     * @param software the installed software
     * @param newVersion the newer version
     * @param fileName the name of the file to download
     * @return the file to download the newer version to, or null to leave it
     */
    public File upgradeAvailable(final TISoftware software, final SoftwareVersion newVersion, final String fileName)
    {
        final int answer = JOptionPane.showConfirmDialog(
            mFrame,
            software.getTitle() + " " + newVersion + " is available (installed: " + software.getVersion() + ").\n"
                + "Download " + fileName + " now?",
            software.getTitle(),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            software.getIcon());
        if (JOptionPane.YES_OPTION != answer)
        {
            return null;
        }
        return new File(FileUtilsGen.getNspireTempFolder(), fileName);
    }

    /**
     * The newer version has been downloaded to upgradeVersion.
     */
    public void downloadComplete()
    {
        LOG.info("Update downloaded to " + upgradeVersion);
    }

    /**
     * A check the user asked for found no newer version.
     *
     * @param software the installed software
     */
    public void upToDate(final TISoftware software)
    {
        JOptionPane.showMessageDialog(
            mFrame,
            software.getTitle() + " " + software.getVersion() + " is up to date.",
            software.getTitle(),
            JOptionPane.INFORMATION_MESSAGE,
            software.getIcon());
    }

    /**
     * A check the user asked for could not be made.
     *
     * @param reason what went wrong
     */
    public void checkFailed(final String reason)
    {
        JOptionPane.showMessageDialog(
            mFrame,
            "The check for updates failed: " + reason,
            "Updates",
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * The check is over, whatever its outcome.
     */
    public void done()
    {
        LOG.info("Update check done");
    }
}

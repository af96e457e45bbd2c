/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade), which asks TI's update service for newer
 * versions of the desktop software and of handheld OSes. This stand-in reads the newest versions from a
 * properties file instead.
 *
 * The file is named by the setting (system property) upgrade.info.url: a file path, or a file: or http: URL
 * on the loopback host. Without the setting no update is ever found. Keys:
 *
 *   <artifact>.version   newest version of a desktop program, "major.minor.patch.build";
 *                        the artifact is SwWinCLink (Windows, Linux) or SwMacCLink (Mac)
 *   <artifact>.file      where to download it
 *   os.<id>.version      newest OS of the handhelds whose electronic ID starts with the two characters <id>
 *   os.<id>.file         where to download that OS (a .tcc, .tco, .tmc, .tmo or .tlo file)
 *
 * A .file value is a path or URL relative to the properties file, or an absolute URL (again file: or
 * loopback http:). Example:
 *
 *   SwWinCLink.version=3.2.0.100
 *   SwWinCLink.file=PXConnect-3.2.0.100.exe
 *   os.10.version=3.9.0.463
 *   os.10.file=TI-Nspire-3.9.0.463.tcc
 */
package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * The update checks. Each returns at once and runs on a thread of its own; the handler hears of its
 * progress on the event dispatch thread (see DefaultUpgradeHandler) and always gets done() at the end.
 */
public final class UpgradeAPI
{
    /**
     * The setting that names the properties file with the newest versions.
     */
    public static final String INFO_URL_SETTING = "upgrade.info.url";

    /**
     * The user setting that switches the automatic checks on ("1") and off.
     */
    private static final String AUTO_UPGRADE_PROPERTY = "autoUpgradeEnabled";

    private UpgradeAPI()
    {
    }

    /**
     * Checks for a newer desktop program if the user switched the automatic checks on; silent when there
     * is none.
     *
     * @param handler the handler with the desktop program
     */
    public static void autoUpgradeSoftware(final DefaultUpgradeHandler handler)
    {
        start(handler, false, true);
    }

    /**
     * Checks for a newer desktop program at the user's request; tells the user when there is none.
     *
     * @param handler the handler with the desktop program
     */
    public static void upgradeSoftware(final DefaultUpgradeHandler handler)
    {
        start(handler, false, false);
    }

    /**
     * Checks for a newer handheld OS if the user switched the automatic checks on; silent when there is none.
     *
     * @param handler the handler with the handheld OS
     */
    public static void autoUpgradeDeviceOS(final DefaultUpgradeHandler handler)
    {
        start(handler, true, true);
    }

    /**
     * Checks for a newer handheld OS at the user's request; tells the user when there is none.
     *
     * @param handler the handler with the handheld OS
     */
    public static void upgradeDeviceOS(final DefaultUpgradeHandler handler)
    {
        start(handler, true, false);
    }

    private static void start(final DefaultUpgradeHandler handler, final boolean deviceOS, final boolean automatic)
    {
        final Thread worker = new Thread(() -> check(handler, deviceOS, automatic), "UpgradeAPI");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Runs one check on the worker thread.
     */
    private static void check(final DefaultUpgradeHandler handler, final boolean deviceOS, final boolean automatic)
    {
        try
        {
            if (automatic && !"1".equals(handler.mPropertiesHandler.getProperty(AUTO_UPGRADE_PROPERTY)))
            {
                DefaultUpgradeHandler.LOG.info("Automatic update checks are switched off");
                return;
            }
            SwingUtilities.invokeLater(handler::connecting);

            final TISoftware software;
            final String key;
            if (deviceOS)
            {
                software = handler.mDeviceOS;
                key = "os." + handler.mDeviceOS.getElectronicID().substring(0, 2);
            }
            else
            {
                software = handler.mDesktopSoftware;
                key = handler.mDesktopSoftware.getArtifactName();
            }
            DefaultUpgradeHandler.LOG.info("Checking for a newer " + key + " than " + software.getVersion()
                + (deviceOS ? "" : " (" + handler.mDesktopSoftware.getPlatform() + ")"));

            final String setting = System.getProperty(INFO_URL_SETTING);
            final URL infoURL = (null == setting || setting.trim().isEmpty()) ? null : toURL(setting.trim());
            final Properties info = new Properties();
            if (null != infoURL)
            {
                try (InputStream in = open(infoURL))
                {
                    info.load(in);
                }
            }

            final String newest = info.getProperty(key + ".version");
            final SoftwareVersion newVersion = (null == newest) ? null : new SoftwareVersion(newest);
            if ((null == newVersion) || (newVersion.compareTo(software.getVersion()) <= 0))
            {
                DefaultUpgradeHandler.LOG.info("No update found for " + key);
                if (!automatic)
                {
                    SwingUtilities.invokeLater(() -> handler.upToDate(software));
                }
                return;
            }

            final String location = info.getProperty(key + ".file");
            if (null == location)
            {
                throw new IOException(INFO_URL_SETTING + " gives no " + key + ".file");
            }
            final URL source = new URL(infoURL, location.trim());
            final String fileName = new File(source.getPath()).getName();

            final File[] target = new File[1];
            SwingUtilities.invokeAndWait(() -> target[0] = handler.upgradeAvailable(software, newVersion, fileName));
            if (null == target[0])
            {
                DefaultUpgradeHandler.LOG.info("Update " + newVersion + " of " + key + " not wanted");
                return;
            }

            try (InputStream in = open(source))
            {
                Files.copy(in, target[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            handler.upgradeVersion = target[0];
            DefaultUpgradeHandler.LOG.info("Downloaded " + source + " to " + target[0]);
            SwingUtilities.invokeLater(handler::downloadComplete);
        }
        catch (final Exception e)
        {
            final Throwable cause = (null == e.getCause()) ? e : e.getCause();
            DefaultUpgradeHandler.LOG.log(Level.WARNING, "Update check failed: " + cause, cause);
            if (!automatic)
            {
                final String reason = (null == cause.getMessage()) ? cause.toString() : cause.getMessage();
                SwingUtilities.invokeLater(() -> handler.checkFailed(reason));
            }
        }
        finally
        {
            SwingUtilities.invokeLater(handler::done);
        }
    }

    /**
     * @param setting a URL with a scheme of two or more letters, or else a file path
     * @return its URL
     */
    private static URL toURL(final String setting) throws IOException
    {
        if (setting.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*"))
        {
            return new URL(setting);
        }
        return new File(setting).toURI().toURL();
    }

    /**
     * Opens a file: URL, or an http: URL on the loopback host (localhost, 127.x.x.x, [::1]); refuses every
     * other address without looking it up.
     */
    private static InputStream open(final URL url) throws IOException
    {
        final String host = url.getHost();
        final boolean loopback = "localhost".equalsIgnoreCase(host) || host.startsWith("127.") || "[::1]".equals(host);
        final boolean local = "file".equals(url.getProtocol()) || ("http".equals(url.getProtocol()) && loopback);
        if (!local)
        {
            throw new IOException(url + " is neither a file nor on the loopback host");
        }
        return url.openStream();
    }
}

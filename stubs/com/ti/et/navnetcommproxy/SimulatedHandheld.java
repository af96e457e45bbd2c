/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): one simulated handheld, kept in a folder. */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.FileAttributes;
import com.ti.eps.navnet.NodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A handheld simulated in a folder: handheld.properties (what it reports; written with defaults when
 * absent), files/ (its folder "/"), screen.png (its screen, optional), installed/ (the OS or dictionary
 * last installed) and a marker file "unplugged" (present while it is unplugged).
 * Operations run one at a time, as over a real link.
 */
final class SimulatedHandheld
{
    private static final Logger LOG = Logger.getLogger(SimulatedHandheld.class.getName());

    static final String NOT_RESPONDING = "Error.DeviceNotResponse";
    private static final String FILE_NOT_FOUND = "Error.DeviceFileNotFound";
    private static final String HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed";

    /** Bytes per transfer block */
    private static final int CHUNK = 64 * 1024;
    /** An install goes in this many blocks, one every INSTALL_STEP_MS, as the handheld writes its flash */
    private static final int INSTALL_STEPS = 50;
    private static final long INSTALL_STEP_MS = 50;
    /** How long the handheld is gone while it restarts after an install */
    private static final long REBOOT_MS = 2000;
    /**
     * The version in an OS file name, "TI-Nspire-3.9.0.tcc" or "TI-Nspire-3.9.0.463.tcc": major, minor and
     * build; the handheld reports no patch number, so one before the build is passed over
     */
    private static final Pattern OS_VERSION = Pattern.compile("-(\\d+\\.\\d+)\\.(?:\\d+\\.)?(\\d+)");

    /** handheld.properties as first written; %1$s electronic ID, %2$s serial number */
    private static final String DEFAULTS = String.join("\n",
            "# A simulated TI-Nspire handheld for PXConnect: edit to change what it reports.",
            "# typeCode: 15 CX CAS, 31 CX, 16 CM CAS, 32 CM, 13 Lab Cradle, 14 TI-Nspire CAS, 30 TI-Nspire",
            "# (bitsPerPixel 16 for CX and CM, 4 for the others). Memory in bytes, versions M.m.b.",
            "# Beside this file: files/ is the handheld's folder \"/\", screen.png its screen (optional),",
            "# installed/ gets an installed OS or dictionary, and a file named \"unplugged\" unplugs it.",
            "name=TI-Nspire CX CAS",
            "electronicId=%1$s",
            "serialNumber=%2$s",
            "typeCode=15",
            "hardwareVersion=0x10",
            "runLevel=2",
            "clockSpeed=132",
            "keypadType=4",
            "osVersion=3.1.0",
            "boot1Version=3.0.0",
            "boot2Version=3.1.0",
            "screenWidth=320",
            "screenHeight=240",
            "bitsPerPixel=16",
            "batteryLevel=0",
            "charging=0",
            "rechargeableBatteryCapacity=100",
            "rechargeableBatteryCharging=0",
            "ram=67108864",
            "ramAvailable=33554432",
            "storage=104857600",
            "");

    private final File mFolder;
    private final File mFiles;
    private final File mPropsFile;
    private final String mDefaults;
    private final boolean mMock;
    private final NavNetNodeID mId;

    private volatile Properties mProps = null;
    private volatile NodeInfo mInfo = null;
    private volatile boolean mConnected = false;
    private volatile long mRebootUntil = 0;

    /**
     * @param folder the handheld's folder, created when missing
     * @param mock true for the mock link: listing names without the ending NUL, screen always in grey
     */
    SimulatedHandheld(File folder, boolean mock) throws IOException
    {
        mFolder = folder.getAbsoluteFile();
        mFiles = new File(mFolder, "files");
        mPropsFile = new File(mFolder, "handheld.properties");
        mMock = mock;
        mId = new NavNetNodeID(mFolder.getPath());
        String hex = String.format("%016X",
                UUID.nameUUIDFromBytes(mFolder.getPath().getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        mDefaults = String.format(DEFAULTS, "1009" + hex, "1412" + hex.substring(0, 8));
        Files.createDirectories(mFiles.toPath());
        if (!mPropsFile.exists())
        {
            Files.writeString(mPropsFile.toPath(), mDefaults, StandardCharsets.UTF_8);
        }
    }

    NavNetNodeID getId()
    {
        return mId;
    }

    /** @return whether the handheld answers now: not unplugged and not restarting */
    boolean isPlugged()
    {
        return !new File(mFolder, "unplugged").exists() && System.currentTimeMillis() >= mRebootUntil;
    }

    /** @return the state last reported to the listeners */
    boolean isConnected()
    {
        return mConnected;
    }

    void setConnected(boolean connected)
    {
        mConnected = connected;
    }

    /** Starts a restart: the handheld is gone for REBOOT_MS */
    void reboot()
    {
        mRebootUntil = System.currentTimeMillis() + REBOOT_MS;
    }

    //## information

    /**
     * Reads handheld.properties anew (missing keys take the defaults) and counts the free storage.
     */
    NodeInfo loadInfo()
    {
        Properties props = new Properties();
        try (Reader defaults = new StringReader(mDefaults))
        {
            props.load(defaults);
            if (mPropsFile.exists())
            {
                try (Reader in = Files.newBufferedReader(mPropsFile.toPath(), StandardCharsets.UTF_8))
                {
                    props.load(in);
                }
            }
        }
        catch (IOException ex)
        {
            LOG.log(Level.WARNING, "Cannot read " + mPropsFile + ", using the defaults", ex);
        }
        mProps = props;
        updateStorage();
        mInfo = new NodeInfo(props);
        return mInfo;
    }

    /** @return the information last read, read now if never read */
    NodeInfo cachedInfo()
    {
        NodeInfo info = mInfo;
        return (info != null) ? info : loadInfo();
    }

    private long freeSpace()
    {
        if (mProps == null)
        {
            loadInfo();
        }
        return Long.decode(mProps.getProperty("storage").trim()) - sizeOf(mFiles);
    }

    /** Keeps the free storage of the cached information current after a change of files */
    private void updateStorage()
    {
        mProps.setProperty("storageAvailable", String.valueOf(Math.max(0, freeSpace())));
    }

    private static long sizeOf(File file)
    {
        long size = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                size += sizeOf(child);
            }
        }
        return size;
    }

    //## files

    /**
     * @param path a handheld path, "/" or "" being the handheld's root
     * @return the file in files/
     */
    private File resolve(String path) throws NodeCommException
    {
        File file = mFiles;
        for (String part : path.split("/"))
        {
            if (part.equals(".."))
            {
                throw new NodeCommException("Error.DeviceFileXfer.BadPath");
            }
            if (!part.isEmpty() && !part.equals("."))
            {
                file = new File(file, part);
            }
        }
        return file;
    }

    synchronized Vector<FileAttributesProxy> enumDirectory(String path) throws NodeCommException
    {
        File[] children = resolve(path).listFiles();
        if (children == null)
        {
            throw new NodeCommException("Error.DeviceFolderNotFound");
        }
        Vector<FileAttributesProxy> list = new Vector<FileAttributesProxy>();
        for (File child : children)
        {
            if (!child.getName().startsWith("."))
            {
                String name = mMock ? child.getName() : child.getName() + '\u0000';
                list.add(new FileAttributesProxy(name.getBytes(StandardCharsets.UTF_8), child.lastModified() / 1000,
                        child.isDirectory(), child.isDirectory() ? 0 : child.length()));
            }
        }
        return list;
    }

    synchronized FileAttributes getFileAttributes(String path) throws NodeCommException
    {
        File file = resolve(path);
        if (!file.exists())
        {
            throw new NodeCommException(FILE_NOT_FOUND);
        }
        return new FileAttributes(file.lastModified() / 1000, file.isDirectory(), file.isDirectory() ? 0 : file.length());
    }

    /**
     * Computer to handheld. A file of a type the handheld does not hold is skipped, and the transfer status
     * says so in its error detail.
     */
    synchronized void sendFile(String hostSrc, String devDst, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        File src = new File(hostSrc);
        File dst = resolve(devDst);
        if (!src.isFile())
        {
            throw new NodeCommException(HOST_IO_FAILED);
        }
        if (!Arrays.asList(cachedInfo().getFileExtensions()).contains(extension(src)))
        {
            if (listener instanceof ProgressStatus)
            {
                ((ProgressStatus) listener).setErrorDetail("SendFile.UnsupportedFilesSkipped.Message");
            }
            return;
        }
        if (!dst.getParentFile().isDirectory())
        {
            throw new NodeCommException("Error.DeviceFileXfer.Send.DestMissing");
        }
        checkSpace(src, dst);
        transfer(src, dst, listener, CHUNK, 0);
    }

    /** Handheld to computer */
    synchronized void getFile(String devSrc, String hostDst, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        File src = resolve(devSrc);
        if (!src.isFile())
        {
            throw new NodeCommException(FILE_NOT_FOUND);
        }
        transfer(src, new File(hostDst), listener, CHUNK, 0);
    }

    /** Inside the handheld */
    synchronized void copyFile(String devSrc, String devDst, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        File src = resolve(devSrc);
        File dst = resolve(devDst);
        if (!src.isFile())
        {
            throw new NodeCommException(FILE_NOT_FOUND);
        }
        if (!dst.getParentFile().isDirectory())
        {
            throw new NodeCommException("Error.DeviceFileXfer.Copy.DestMissing");
        }
        checkSpace(src, dst);
        transfer(src, dst, listener, CHUNK, 0);
    }

    /** @return the file name's extension with its dot, in lower case; the whole name if it has none */
    private static String extension(File file)
    {
        String name = file.getName();
        return name.substring(Math.max(0, name.lastIndexOf('.'))).toLowerCase(Locale.ROOT);
    }

    private void checkSpace(File src, File dst) throws NodeCommException
    {
        long needed = src.length() - (dst.isFile() ? dst.length() : 0);
        if (needed > freeSpace())
        {
            throw new NodeCommException("Error.DeviceFileXfer.DeviceDiskFull");
        }
    }

    /**
     * Copies block by block, reporting progress. A cancel or a failure removes the part written.
     *
     * @param pauseMs time one block takes
     * @return false when cancelled (the error is then "Error.OperationCancelled")
     */
    private boolean transfer(File src, File dst, IProgressListener listener, int chunk, long pauseMs)
            throws NodeNotResponsiveException, NodeCommException
    {
        long size = src.length();
        long done = 0;
        boolean complete = false;
        listener.setProgressPercentage(0);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
        {
            byte[] buffer = new byte[chunk];
            int count;
            while ((count = in.read(buffer)) > 0)
            {
                if (listener.hasBeenCancelled())
                {
                    listener.setError("Error.OperationCancelled");
                    return false;
                }
                if (!isPlugged())
                {
                    throw new NodeNotResponsiveException(NOT_RESPONDING);
                }
                out.write(buffer, 0, count);
                done += count;
                listener.setProgressPercentage((int) (done * 100 / size));
                LockSupport.parkNanos(pauseMs * 1000000L);
            }
            complete = true;
        }
        catch (IOException ex)
        {
            LOG.log(Level.WARNING, "Transfer " + src + " -> " + dst + " failed", ex);
            throw new NodeCommException(HOST_IO_FAILED);
        }
        finally
        {
            if (!complete)
            {
                dst.delete();
            }
            updateStorage();
        }
        listener.setProgressPercentage(100);
        return true;
    }

    synchronized void mkDir(String path) throws NodeCommException
    {
        if (!resolve(path).mkdir())
        {
            throw new NodeCommException("Error.MakeDirectoryFailed");
        }
    }

    synchronized void deleteFile(String path) throws NodeCommException
    {
        File file = resolve(path);
        if (!file.isFile())
        {
            throw new NodeCommException(FILE_NOT_FOUND);
        }
        if (!file.delete())
        {
            throw new NodeCommException("Error.DeleteFileFailed");
        }
        updateStorage();
    }

    /** Removes an empty folder */
    synchronized void rmDir(String path) throws NodeCommException
    {
        File dir = resolve(path);
        if (!dir.isDirectory() || dir.equals(mFiles) || !dir.delete())
        {
            throw new NodeCommException("Error.RemoveDirectoryFailed");
        }
    }

    synchronized void rename(String oldPath, String newFullPath) throws NodeCommException
    {
        File from = resolve(oldPath);
        File to = resolve(newFullPath);
        if (!from.exists())
        {
            throw new NodeCommException(FILE_NOT_FOUND);
        }
        if (to.exists())
        {
            throw new NodeCommException("Error.RenameAlreadyExists");
        }
        if (!from.renameTo(to))
        {
            throw new NodeCommException("Error.RenameFailed");
        }
    }

    //## installs

    /**
     * Installs an OS or a dictionary file of this handheld type into installed/ (os.ext or dictionary.ext).
     * An OS file name with "-M.m.b" or "-M.m.p.b" sets the OS version. Disk full gives the missing space as error detail.
     *
     * @return false when cancelled
     */
    synchronized boolean install(String path, IProgressListener listener, boolean os)
            throws NodeNotResponsiveException, NodeCommException
    {
        String keys = os ? "Error.DeviceInstallOS." : "Error.DeviceInstallDictionary.";
        File src = new File(path);
        if (!src.isFile())
        {
            throw new NodeCommException(keys + "BadFile");
        }
        String ext = extension(src);
        if (!Arrays.asList(cachedInfo().getOsExtensions()).contains(ext))
        {
            throw new NodeCommException(keys + "WrongDeviceType");
        }
        long missing = src.length() - freeSpace();
        if (missing > 0)
        {
            if (listener instanceof ProgressStatus)
            {
                ((ProgressStatus) listener).setErrorDetail(((missing + 1023) / 1024) + " KB");
            }
            throw new NodeCommException(keys + "DiskFull");
        }
        File installed = new File(mFolder, "installed");
        installed.mkdirs();
        int chunk = (int) Math.max(1, (src.length() + INSTALL_STEPS - 1) / INSTALL_STEPS);
        if (!transfer(src, new File(installed, (os ? "os" : "dictionary") + ext), listener, chunk, INSTALL_STEP_MS))
        {
            return false;
        }
        Matcher version = OS_VERSION.matcher(src.getName());
        if (os && version.find())
        {
            setOsVersion(version.group(1) + "." + version.group(2));
        }
        LOG.info("Installed " + src + " on " + mId);
        return true;
    }

    private void setOsVersion(String version)
    {
        Path file = mPropsFile.toPath();
        try
        {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            lines.removeIf(line -> line.trim().startsWith("osVersion"));
            lines.add("osVersion=" + version);
            Files.write(file, lines, StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            LOG.log(Level.WARNING, "Cannot write " + file, ex);
        }
        loadInfo();
    }

    //## screen

    /**
     * The screen as the handheld sends it: screen.png (else a drawn test screen) at the handheld's size,
     * for the colour types (CX 15, 31; CM 16, 32) RGB565 little-endian, 2 bytes a pixel; for the others 4-bit grey,
     * two pixels a byte, the left one in the high nibble, 0 black.
     *
     * @param length the number of bytes asked for, returned exactly
     */
    byte[] screen(int length) throws NodeCommException
    {
        NodeInfo info = cachedInfo();
        int width = info.getWidth();
        int height = info.getHeight();
        if ((width <= 0) || (height <= 0))
        {
            throw new NodeCommException("Error.ScreenCaptureFailure");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        File png = new File(mFolder, "screen.png");
        try
        {
            BufferedImage picture = png.isFile() ? ImageIO.read(png) : null;
            if (picture != null)
            {
                g.drawImage(picture, 0, 0, width, height, null);
            }
            else
            {
                drawTestScreen(g, width, height, info.getName());
            }
        }
        catch (IOException ex)
        {
            LOG.log(Level.WARNING, "Cannot read " + png, ex);
            throw new NodeCommException("Error.ScreenCaptureFailure");
        }
        finally
        {
            g.dispose();
        }

        byte[] data = new byte[length];
        byte type = info.getNodeTypeCode();
        boolean colour = !mMock && ((type == 15) || (type == 31) || (type == 16) || (type == 32));
        for (int k = 0; k < width * height; k++)
        {
            int rgb = image.getRGB(k % width, k / width);
            int red = (rgb >> 16) & 0xFF;
            int green = (rgb >> 8) & 0xFF;
            int blue = rgb & 0xFF;
            if (colour && (2 * k + 1 < length))
            {
                int pixel = ((red >> 3) << 11) | ((green >> 2) << 5) | (blue >> 3);
                data[2 * k] = (byte) pixel;
                data[2 * k + 1] = (byte) (pixel >> 8);
            }
            else if (!colour && (k / 2 < length))
            {
                int grey = ((red * 299 + green * 587 + blue * 114) / 1000) >> 4;
                data[k / 2] |= (byte) ((k % 2 == 0) ? grey << 4 : grey);
            }
        }
        return data;
    }

    private static void drawTestScreen(Graphics2D g, int width, int height, String name)
    {
        g.setPaint(new GradientPaint(0, 0, new Color(0x1F4E79), 0, height, Color.WHITE));
        g.fillRect(0, 0, width, height);
        Color[] bars = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK,
                Color.WHITE };
        int barWidth = width / bars.length;
        for (int i = 0; i < bars.length; i++)
        {
            g.setColor(bars[i]);
            g.fillRect(i * barWidth, height * 2 / 3, barWidth, height / 3);
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, height / 12)));
        g.drawString(name, width / 20, height / 5);
        g.drawString(new SimpleDateFormat("HH:mm:ss").format(new Date()), width / 20, height * 2 / 5);
    }
}

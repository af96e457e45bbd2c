/*
 * Simulates a device file system with a directory on the host. One instance, made lazily through a
 * holder class, creates a fresh temporary directory that acts as the device root. Device-side
 * paths in the listing, attribute, folder, delete, rename and transfer methods are resolved under
 * that root, while host-side paths are used as given. The three transfer methods share a fake
 * progress loop and check the listener for cancellation. Each copies with FileCopy and records the
 * source path in a history list that callers can read or clear. Device queries return fixed or
 * generated values, and the remaining calls have empty bodies.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceFileXferException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.util.FileCopy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Mock device connectivity that simulates the device file system with a temporary
 * directory on the host.
 */
@Deprecated
public class MockNavnetConnectivityAPI implements IConnectivityAPI {

    /**
     * Listener of the transfer in progress. sendFile, getFile and copyFile each overwrite it on
     * entry, and because they synchronize on this instance, only one transfer uses it at a time.
     */
    private IProgressListener mStatus = null;
    /**
     * Source paths of finished transfers, in the order they finished. An entry is added only after
     * the copy succeeds, so a cancelled or failed transfer leaves none.
     */
    protected List<String> mSentFileHistory = new ArrayList<String>();


    /**
     * Holder pattern for the Singleton instance.
     */
    private static class SingletonHolderHelper {
        /** The Singleton instance */
        private static final IConnectivityAPI INSTANCE = new MockNavnetConnectivityAPI();
    }

/************************************************************************
 * STATIC VARIABLES
 ********************************************************************** */

    private static final Logger LOG = Logger.getLogger(MockNavnetConnectivityAPI.class.getName());

/************************************************************************
 * MEMBER VARIABLES
 ********************************************************************** */

    File dummyRoot = null;

    /**
     * Get the Singleton instance. Implemented using the Initialization Demand Holder (IODH) idiom.
     *
     * @return The singleton instance
     */
    public static IConnectivityAPI getInstance() {
        // The first call loads the holder class, which runs the constructor exactly once. Class
        // initialization happens once even when calls arrive concurrently, so no locking is needed
        // here.
        return SingletonHolderHelper.INSTANCE;
    }

    /**
     * Private (singleton) constructor.
     */
    private MockNavnetConnectivityAPI() {
        try {
            // createTempFile reserves a unique name. That file is then deleted and a directory is
            // made at the same path, giving an empty device root for each run.
            File fh = File.createTempFile("FMT_DEVICE_ROOT","");
            String fn = fh.getAbsolutePath();
            fh.delete();
            dummyRoot = new File(fn);
            dummyRoot.mkdir();
            // An empty directory is the only kind deleteOnExit can remove. Registrations run in
            // reverse order, so files and folders registered later by mkDir and the transfers are
            // deleted before the root.
            dummyRoot.deleteOnExit();
        } catch (IOException e) {
            // On failure dummyRoot stays null, and new File(null, path) then treats each device
            // path as a plain host path.
            LOG.log(Level.WARNING, e.getMessage(), e);
        }
    }

    @Override
    public void shutdown() {

    }

    @Override
    public void installOS(INodeID nodeID, String sourceFolder, IProgressListener status) {

    }

    public void installDictionary(DeviceAddress deviceAddress, String sourceFolder, PXStatus status) {

    }

    @Override
    public byte[] getDeviceDisplayDataArray(INodeID deviceID, int bufferLength, IProgressListener status, Rectangle rect)
            throws DeviceException {
        // Builds a repeating test pattern. i % 255 runs 0..254, so bytes climb from -127 to 127
        // and start again every 255 bytes (i = 255 gives -127). A length of 0 gives an empty
        // array, and a negative length throws NegativeArraySizeException.
        byte[] buf = new byte[bufferLength];
        for (int i = 0; i < bufferLength; ++i) {
            buf[i] = (byte) (i % 255 - 127);
        }
        return buf;
    }

    @Override
    public String getUserDataPath(INodeID deviceID) {
        // Device paths are resolved under dummyRoot, so "/" here names the simulated root.
        return "/";
    }

    @Override
    public synchronized FileAttributes[] enumDirectory(INodeID address, String path) {
        File dir = new File(dummyRoot, path);
        // listFiles returns null when the path is missing or is not a folder. That case and an
        // empty folder both give an empty array instead of an exception.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return new FileAttributes[0];
        }
        FileAttributes[] dirList = new FileAttributes[files.length];
        for (int i = 0; i < files.length; ++i) {
            FileAttributes attr = new FileAttributes();
            // Sizes are not read from disk: every entry reports 42 and no date is set.
            attr.setSize(42);
            attr.setIsFolder(files[i].isDirectory());
            attr.setName(files[i].getName());
            dirList[i] = attr;
        }
        return dirList;
    }

    @Override
    public synchronized FileAttributes getFileAttributes(INodeID address, String path) throws DeviceFileNotFoundException {
        File file = new File(dummyRoot, path);
        // Unlike enumDirectory, a missing path throws DeviceFileNotFoundException. The size is the
        // same fixed 42.
        if (!file.exists()) {
            throw new DeviceFileNotFoundException();
        }
        FileAttributes attr = new FileAttributes();
        attr.setSize(42);
        attr.setIsFolder(file.isDirectory());
        attr.setName(file.getName());
        return attr;
    }

    @Override
    public synchronized void clearSentFileHistory(INodeID nodeID) {
        mSentFileHistory.clear();
    }

    @Override
    public synchronized List<String> getSentFileHistory(INodeID nodeID) {
        // Returns the live list, so later transfers and clearSentFileHistory change what the
        // caller holds.
        return mSentFileHistory;
    }

    @Override
    public synchronized void sendFile(INodeID address, String srcFile, String dstFile, IProgressListener status)
            throws DeviceException {
        mStatus = status;
        LOG.log(Level.FINER, "Mock sendFile() called:  srcFullPath=" + srcFile + " destFullPath=" + dstFile);
        // Simulate the sending of a file
        for (int i = 0; i < 100; i += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            // Cancellation ends the call normally after setting an error key on the listener.
            // Nothing is copied, thrown or recorded.
            if (mStatus.hasBeenCancelled()) {
                mStatus.setError("Error.OperationCancelled");
                return;
            }
            mStatus.setProgressPercentage(i);
        }
        // srcFile is a host path used as given, while dstFile is resolved under the simulated
        // device root.
        File src = new File(srcFile);
        File dst = new File(dummyRoot, dstFile);
        if (!src.exists()) {
            throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
        }
        // The destination folder must already exist, because no parent folders are created.
        if (!dst.getParentFile().exists()) {
            throw new DeviceFileXferException("Error.DestinationFileNotFound");
        }
        try {
            FileCopy.copy(src, dst);
            // Registering the copy for deletion lets it go before the root at exit, so the root
            // can be removed.
            dst.deleteOnExit();
        } catch (IOException e) {
            throw (DeviceFileXferException) new DeviceFileXferException(
                    "Error.DeviceFileXfer.HostIOFailed").initCause(e);
        }
        mStatus.setProgressPercentage(100);
        mSentFileHistory.add(srcFile);
    }

    @Override
    public synchronized void getFile(INodeID address, String srcFile, String dstFile, IProgressListener status)
            throws DeviceException {
        mStatus = status;
        LOG.log(Level.FINER, "Mock getFile() called:  srcFullPath=" + srcFile + " destFullPath=" + dstFile);
        // Simulate the transfer of a file
        for (int i = 0; i < 100; i += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            if (mStatus.hasBeenCancelled()) {
                mStatus.setError("Error.OperationCancelled");
                return;
            }
            mStatus.setProgressPercentage(i);
        }
        // Works in the reverse direction of sendFile: the source is read from the simulated root
        // and the destination is a host path, which is also registered for deletion at exit.
        File src = new File(dummyRoot, srcFile);
        File dst = new File(dstFile);
        if (!src.exists()) {
            throw new DeviceFileXferException("Error.DeviceFileNotFound");
        }
        if (!dst.getParentFile().exists()) {
            throw new DeviceFileXferException("Error.DeviceFileXfer.HostIOFailed");
        }
        try {
            FileCopy.copy(src, dst);
            dst.deleteOnExit();
        } catch (IOException e) {
            throw (DeviceFileXferException) new DeviceFileXferException(
                    "Error.DeviceFileXfer.HostIOFailed").initCause(e);
        }
        mStatus.setProgressPercentage(100);
        // The device-side source path goes into the same history that sendFile fills.
        mSentFileHistory.add(srcFile);
    }

    public synchronized void copyFile(INodeID nodeID, String srcFullPath, String destFullPath, IProgressListener status)
            throws DeviceException {
        mStatus = status;
        LOG.log(Level.FINER, "Mock copyFile() called:  srcFullPath=" + srcFullPath + " destFullPath=" + destFullPath);
        for (int i = 0; i < 100; i += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            if (mStatus.hasBeenCancelled()) {
                mStatus.setError("Error.OperationCancelled");
                return;
            }
            mStatus.setProgressPercentage(i);
        }

        // Both paths are resolved under the simulated root, so the copy stays inside it.
        final File src = new File(dummyRoot, srcFullPath);
        final File dst = new File(dummyRoot, destFullPath);
        if (!src.exists()) {
            throw new DeviceFileXferException("Error.DeviceFileNotFound");
        }
        if (!dst.getParentFile().exists()) {
            throw new DeviceFileXferException("Error.DestinationFileNotFound");
        }
        try {
            FileCopy.copy(src, dst);
            dst.deleteOnExit();
        } catch (IOException e) {
            // An I/O failure here carries the not-found key rather than the host I/O key used by
            // the other two transfers.
            throw (DeviceFileXferException) new DeviceFileXferException("Error.DeviceFileNotFound").initCause(e);
        }
        mStatus.setProgressPercentage(100);
        this.mSentFileHistory.add(srcFullPath);
    }

    @Override
    public synchronized void mkDir(INodeID address, String dirName) throws DeviceException {
        LOG.log(Level.FINER, "Mock mkDir( " + dirName + " ) called.");
        final File newDir = new File(dummyRoot, dirName);
        // Only the last path element is registered for deletion at exit. Any intermediate folders
        // that mkdirs creates are not registered.
        newDir.deleteOnExit();
        // mkdirs returns false both when the folder already exists and when it cannot be made, and
        // either case throws MkDirException.
        if (!newDir.mkdirs()) {
            throw new MkDirException();
        }
    }

    @Override
    public synchronized void delete(INodeID address, String name) throws DeviceException {
        LOG.log(Level.FINER, "Mock delete() called.");
        final File toDelete = new File(dummyRoot, name);
        // File.delete fails on a missing path and on a non-empty folder, and both are reported as
        // DeviceFileNotFoundException.
        if (!toDelete.delete()) {
            throw new DeviceFileNotFoundException();
        }
    }

    @Override
    public void rename(INodeID nodeID, String path, String newName) throws DeviceException {
        final File file = new File(dummyRoot, path);
        // newName is resolved against the folder that holds path, so renaming "dir/a.txt" to
        // "b.txt" gives "dir/b.txt".
        final File newFile = new File(file.getParentFile(), newName);
        if (!file.renameTo(newFile)) {
            throw new RenameFileException();
        }
    }

    @Override
    public synchronized void rmDir(INodeID address, String dirName) throws DeviceException {
        LOG.log(Level.FINER, "Mock rmDir() called.");
        File oldDir = new File(dummyRoot, dirName);
        // Only an empty folder can be deleted; a folder that still has entries fails and throws.
        if (!oldDir.delete()) {
            throw new DeviceFileNotFoundException();
        }
    }

    @Override
    public void getDeviceInfo(INodeID nodeID, DeviceInfo info) throws DeviceException {
        info.setTotalMemoryKB(64000L);
        info.setAvailableMemoryKB(32000L);
        info.setBatteryLevel(100);
        info.setImageBitsPerPixel(4);
        info.setImageWidth(320);
        info.setImageHeight(240);
        // Display size in bytes from the fixed geometry: 320 × 240 = 76800 pixels, / 8 = 9600, × 4
        // bits per pixel = 38400.
        info.setDisplaySize(320L * 240L / 8L * 4L);
        // nodeID must not be null, because its toString becomes the electronic ID.
        info.setElectronicID(nodeID.toString());
    }

    @Override
    public boolean isDeviceStillResponsive(INodeID id) {
        // Every node is reported as responsive.
        return true;
    }

    /**
     * Listeners are neither stored nor notified.
     */
    @Override
    public synchronized void addNodeNotificationListener(DeviceConnectionListener listener) {

    }

    @Override
    public synchronized void removeNodeNotificationListener(DeviceConnectionListener listener) {

    }

    public void identifyDevice(final INodeID nodeID, final boolean identify) {

    }

}

/*
 * Acts as the single application-wide hub between the NavNet communication proxy and the UI. It
 * keeps a map from node IDs to PXDevice objects, tracks which device the user has selected, and
 * forwards file, OS, dictionary and screen-capture work to the proxy or to IPXFile objects. The
 * proxy callbacks nodeConnected and nodeDisconnected update the map under the instance lock, then
 * post a connected-devices-changed notification to the Swing event thread. Most operations report
 * failures through the caller's IProgressListener instead of throwing, and a
 * NodeNotResponsiveException flags the affected device as non-responsive. setCommProxy must run
 * before any method that talks to the proxy, because the proxy field starts as null.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.navnetcommproxy.MockNavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Lazily created singleton obtained through getInstance. It also registers itself as the proxy's
 * node-connection listener, so this same instance receives the connect and disconnect events.
 */
public final class PXConnectApp implements IPXConnectApp, INodeConnectionListener {
    /**
     * Public so other classes can log under this class's logger; the gray screen-capture path logs
     * its unpacking errors here.
     */
    public static final Logger LOG = Logger.getLogger(PXConnectApp.class.getName());

    /**
     * The device that is connected for purpose of the application. This is the one that gets used in
     * activities such as copy to/from. This is the device that the user has expressed an interest in.
     */
    private PXDevice mConnectedDevice = null;

    /**
     * Holds the one instance; it is written only inside the class lock in getInstance.
     */
    private static IPXConnectApp sApp = null;

    /**
     * Static, so the proxy is shared at class level; setCommProxy swaps it and moves this object's
     * connection listener from the old proxy to the new one.
     */
    private static NavNetCommProxy navNetCommProxy = null;
    private IUserInfoAndPrompt mUserInfoAndPrompt = null;

    /**
     * One registry for the UpdateStatus, DeviceNonResponsive, ConnectedDevicesChanged,
     * AppSelectedDeviceChanged, ContentChanged and ICaptureSelectedHandheld listeners;
     * getListeners(type) returns only those added under that class key.
     */
    private EventListenerList listenerList = new EventListenerList();
    private IFileConversionAPI mFileConversionAPI = null;

    /**
     * Defaults to true; it is read back through canChangeViewOnConnect and overwritten by
     * connect(device, flag) and setChangeViewOnConnect.
     */
    private boolean changePerspectiveOnConnectFromDnD = true;

    /**
     * Single slot for the latest operation status; isSameDeviceTypeConnected replaces it with its
     * own ProgressStatus, so a status set earlier through setCurrentOperationStatus is no longer
     * returned after that call.
     */
    private IProgressListener mCurrentOpStatus = null;

    // Used to see what devices have had an update check status dialog shown.
    // If the status dialog has been shown for a device, it will be ignored again -
    // mainly to prevent an update check status dialog appearing each time
    // the user refreshes the device tree
    private List<String> connectedDevicesChecked;

    /**
     * Keyed by proxy node ID; filled by nodeConnected, emptied by nodeDisconnected, and read by
     * enumerateConnectedDevices and installOS(nodeID, ...), all of which hold the instance lock.
     */
    private Map<INodeID, PXDevice> addressToPXDevice = new HashMap<INodeID, PXDevice>();

    private boolean isSaveToHandheldOpen = false;

    private PXDevice previousDevice = null;

    private PXDevice previousDeviceSTHH = null;

    /**
     * When true, dirListing uses listFiles instead of listAllFiles.
     */
    private boolean nspireSupportedOnly = false;

    /**
     * Kept apart from listenerList, so FilterByListener callbacks are fired only by
     * fireFilterByUpdated.
     */
    private EventListenerList filterByListenerList = new EventListenerList();

    /**
     * Content listeners held in a plain ArrayList and notified in insertion order; separate from
     * the ContentChangedListener entries in listenerList.
     */
    List<IPXConnectContentListener> list = new ArrayList<IPXConnectContentListener>();

    public void addIPXConnectContentListener(final IPXConnectContentListener l) {
        list.add(l);
    }

    /**
     * Calls every registered content listener on the caller's thread; it is unrelated to
     * notifyContentChanged, which dispatches through listenerList.
     */
    public void notifyPXConnectContentChanged() {
        for (final IPXConnectContentListener listener : list) {
            listener.iPXConnectContentChanged();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getCurrentOperationStatus()
     */
    @Override
    public IProgressListener getCurrentOperationStatus() {
        return mCurrentOpStatus;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#setCurrentOperationStatus(com.ti.et.education.commproxy
     * .IProgressListener)
     */
    @Override
    public void setCurrentOperationStatus(final IProgressListener cos) {
        mCurrentOpStatus = cos;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private PXConnectApp() {
    }

    /**
     * The null check and the creation both happen inside the class lock, so concurrent first calls
     * still create a single instance.
     */
    public static IPXConnectApp getInstance() {
        synchronized (PXConnectApp.class) {
            if (null == sApp) {
                sApp = new PXConnectApp();
            }
        }
        return sApp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#setCommProxy(com.ti.et.navnetcommproxy.NavNetCommProxy
     * )
     */
    @Override
    public void setCommProxy(final NavNetCommProxy commProxy) {
        // On the first call the field is still null and there is no old listener to detach.
        if (navNetCommProxy != null) {
            // Get rid of the listener on the old one.
            navNetCommProxy.removeNodeConnectionListener(this);
        }
        // commProxy must be non-null, since the next line dereferences it; the fire call below
        // runs on the calling thread, unlike the invokeLater path used by nodeConnected.
        navNetCommProxy = commProxy;
        // Setup the listener for changes in connectedNodes.
        navNetCommProxy.addNodeConnectionListener(this);

        // Let the listeners build up the list of devices to start with.
        fireConnectedDevicesChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getCommProxy()
     */
    @Override
    public NavNetCommProxy getCommProxy() {
        return navNetCommProxy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#setUserInfoAndPrompt(com.ti.eps.pxconnect.gui.util
     * .IUserInfoAndPrompt)
     */
    @Override
    public void setUserInfoAndPrompt(final IUserInfoAndPrompt userInfoAndPrompt) {
        mUserInfoAndPrompt = userInfoAndPrompt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getUserInfoAndPrompt()
     */
    @Override
    public IUserInfoAndPrompt getUserInfoAndPrompt() {
        return mUserInfoAndPrompt;
    }

    @Override
    public synchronized void connect(final PXDevice device) {
        // The device is stored before any check, so a non-responsive device still becomes the
        // selection; device must be non-null because the next line dereferences it.
        mConnectedDevice = device;
        // set the global doc file extentions based on the
        // export extentions for the connected device.
        if (!device.isNonResponsive() && null != device.getDeviceInfo()) {
            // Only a responsive device that has DeviceInfo updates the extensions; otherwise the
            // extensions set earlier stay in effect.
            SupportedFileTypes.setDocExt(device.getDeviceInfo().getValidFileExtensions());
        }
        // Fired while this object's lock is held, so a listener that calls synchronized methods
        // re-enters on the same thread while other threads wait.
        fireAppSelectedDeviceChanged();

    }

    @Override
    public synchronized void connect(final PXDevice device, final boolean changeViewOnConnect) {
        // The flag is set before connect fires its listeners, so any listener that reads
        // canChangeViewOnConnect already sees the new value.
        changePerspectiveOnConnectFromDnD = changeViewOnConnect;
        connect(device);
    }

    @Override
    public void setChangeViewOnConnect(final boolean changeViewOnConnect) {
        changePerspectiveOnConnectFromDnD = changeViewOnConnect;
    }

    @Override
    public boolean canChangeViewOnConnect() {
        return changePerspectiveOnConnectFromDnD;
    }

    @Override
    public IPXDevice hostAsDevice() {
        // Returns the host singleton; it is never put into addressToPXDevice, so
        // enumerateConnectedDevices does not include it.
        return PXHost.getInstance();
    }

    @Override
    public synchronized PXDevice connectedDevice() {
        return mConnectedDevice;
    }

    @Override
    public void copyFile(final IPXFile src, final IPXFile dst, final IProgressListener progressListener) {

        try {

            // The destination file does the copy from src; content-changed listeners are notified
            // only when it returns without a DeviceException.
            dst.copyFrom(src, progressListener);
            notifyContentChanged();
        }

        catch (final DeviceException e) {
            progressListener.setError(e.getMessage());
        } finally {
            // Runs on success and on failure, so progressListener must be non-null and the caller
            // can rely on the in-progress flag being cleared.
            progressListener.setOpInProgress(false);
        }
    }

    @Override
    public void copyFileWithNewName(final IPXFile src, final String newName, final IPXFile dst, final IProgressListener listenter) {

        try {
            // Unlike copyFile, this sends no content-changed notification on success.
            dst.copyFromWithNewName(src, newName, listenter);
        }

        catch (final DeviceException e) {
            listenter.setError(e.getMessage());
        } finally {
            listenter.setOpInProgress(false);
        }
    }

    @Override
    public IPXFile[] dirListing(final IPXFile path, final IProgressListener progressListener) {
        // Starts as an empty array so that a DeviceException still yields an empty listing rather
        // than null.
        IPXFile[] content = new IPXFile[0];
        try {
            // The nspire-only setting restricts the listing to listFiles; otherwise listAllFiles
            // is used.
            if (isNspireSupportedOnly()) {
                content = path.listFiles();
            } else {
                content = path.listAllFiles();
            }
        } catch (final DeviceException e) {
            progressListener.setError(e.getMessage());
        }
        // Guards against a listing method that returns null, keeping the non-null result rule.
        if (null == content) {
            content = new IPXFile[0];
        }
        return content;
    }

    @Override
    public void renameFile(final IPXFile path, final String newName, final IProgressListener progressListener) {

        try {
            // Read before the rename because the listeners need the old full path, which rename
            // may change.
            final String oldName = path.getFullPath();
            path.rename(newName);
            notifyContentChanged(oldName, newName);
        } catch (final DeviceException e) {
            // The in-progress flag is not cleared here, unlike in the copy methods, so the caller
            // manages it.
            progressListener.setError(e.getMessage());
        }
    }

    @Override
    public IPXFile mkUniqueChildDir(final IPXFile parentDir, final String longName, final IProgressListener progressListener) {
        IPXFile result = null;
        try {
            // Returns the created directory; on failure result stays null, so callers must check
            // for null and read the error from progressListener.
            result = parentDir.mkUniqueChildDir(longName);
            notifyContentChanged();
        } catch (final DeviceException e) {

            String errorMessage = e.getMessage();
            // The subfolder-rule key coming from the device layer is replaced by the
            // hierarchy-rule key before it is reported; any other message passes through
            // unchanged.
            if ("Error.DeviceVersionSubfoldersRule".equals(errorMessage)) {
                errorMessage = "Error.DeviceVersionHirarchyRule";
            }
            progressListener.setError(errorMessage);
        }
        return result;
    }

    @Override
    public IPXFile mkUniqueLessonBundle(final IPXFile parentDir, final String longName, final IProgressListener progressListener) {
        IPXFile result = null;

        try {
            // Same pattern as mkUniqueChildDir, but the error message is passed through without
            // remapping.
            result = parentDir.mkUniqueLessonBundle(longName);
            notifyContentChanged();
        } catch (final DeviceException e) {
            progressListener.setError(e.getMessage());
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#enumerateConnectedDevices()
     */
    @Override
    public synchronized PXDevice[] enumerateConnectedDevices() {
        // Snapshot taken under the lock; the array order follows HashMap iteration rather than
        // connection order, and an empty map gives a zero-length array.
        final Collection c = addressToPXDevice.values();
        return (PXDevice[]) c.toArray(new PXDevice[c.size()]);

    }

    @Override
    public synchronized void installOS(final String fileName, final IProgressListener progressListener) {
        try {

            // Targets the selected device, so mConnectedDevice must be set; on
            // NodeNotResponsiveException that same device is flagged non-responsive.
            getCommProxy().installOS(mConnectedDevice.getINodeID(), fileName, progressListener);
        } catch (final NodeNotResponsiveException e) {
            progressListener.setError(e.getMessage());
            connectedDevice().setNonResponsive();
        } catch (final NodeCommException e) {
            progressListener.setError(e.getMessage());
        } finally {
            progressListener.setOpInProgress(false);
        }
    }

    @Override
    public synchronized void installOS(final INodeID nodeID, final String fileName, final IProgressListener progressListener) {
        try {

            getCommProxy().installOS(nodeID, fileName, progressListener);
        } catch (final NodeNotResponsiveException e) {
            progressListener.setError(e.getMessage());
            // A node ID with no mapping, such as one already removed by nodeDisconnected, still
            // gets its error reported, but no device flag changes.
            if (addressToPXDevice.containsKey(nodeID)) {
                addressToPXDevice.get(nodeID).setNonResponsive();
            }
        } catch (final NodeCommException e) {
            progressListener.setError(e.getMessage());
        } finally {
            progressListener.setOpInProgress(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getScreenCaptureImage(com.ti.et.education.commproxy
     * .IProgressListener)
     */
    @Override
    public synchronized BufferedImage getScreenCaptureImage(final IProgressListener progressListener) {
        // A selected device already flagged non-responsive stops the capture at once with an error
        // key and no proxy traffic.
        if (connectedDevice().isNonResponsive()) {
            progressListener.setError("Error.DeviceNotResponse");
            return null;
        }

        DeviceInfo deviceInfo = null;
        try {
            final NavNetCommProxy commProxy = getCommProxy();
            // Placeholder that both branches below replace.
            deviceInfo = new DeviceInfo(null);

            // With the mock proxy, the fixed values from setDummyDevice are used instead of
            // querying node info.
            if (commProxy instanceof MockNavNetCommProxy) {
                deviceInfo = setDummyDevice(deviceInfo);
            } else {
                // A fresh ProgressStatus is passed, so any error getDeviceInfo records is not
                // forwarded to progressListener; its only error case, a non-responsive device, was
                // already handled above.
                deviceInfo = getDeviceInfo(new ProgressStatus());
            }

            // A zero depth, height or width leaves no usable screen geometry, so the capture stops
            // with an error key.
            if ((deviceInfo.getImageBitsPerPixel() == 0) || (deviceInfo.getImageHeight() == 0) || (deviceInfo.getImageWidth() == 0)) {

                progressListener.setError("Error.ScreenCaptureFailure");
                return null;
            }
            BufferedImage image = null;
            // These four type strings select the 16-bit color path; every other type string uses
            // the packed 4-bit gray path.
            if (deviceInfo.getDeviceType().equals("CasColor") || deviceInfo.getDeviceType().equals("NonCasColor")
                    || deviceInfo.getDeviceType().equals("CasCM") || deviceInfo.getDeviceType().equals("NonCasCM")) {
                image = new BufferedImage(deviceInfo.getImageWidth(), deviceInfo.getImageHeight(), BufferedImage.TYPE_USHORT_565_RGB);
                final DataBuffer db = image.getRaster().getDataBuffer();
                byte[] pixelData = null;
                // Two bytes per pixel: a 320 by 240 screen requests 320*240*2 = 153600 bytes,
                // which fill 76800 USHORT elements.
                final int lengthScreenPictureArray = deviceInfo.getImageWidth() * deviceInfo.getImageHeight() * 2;
                // An empty Rectangle is used when the selected device has no stored DeviceInfo.
                Rectangle screen = new Rectangle();
                if (mConnectedDevice.getDeviceInfo() != null) {
                    screen = mConnectedDevice.getDeviceInfo().getScreen();
                }
                pixelData = commProxy.getDeviceDisplayDataArray(mConnectedDevice.getINodeID(), lengthScreenPictureArray, progressListener, screen);

                for (int i = 0; i < pixelData.length; i += 2) {
                    // Bytes arrive low byte first, so pixelData[i] = 0x1F and pixelData[i+1] =
                    // 0xF8 combine to 0xF81F in element i/2; the & 0xFF masks stop negative bytes
                    // from sign-extending.
                    db.setElem(i / 2, (pixelData[i] & 0xFF) | ((pixelData[i + 1] & 0xFF) << 8));
                }

            }
            else {

                // TYPE_BYTE_GRAY uses one byte per pixel, so data.length equals width times
                // height.
                image = new BufferedImage(deviceInfo.getImageWidth(), deviceInfo.getImageHeight(), BufferedImage.TYPE_BYTE_GRAY);
                final byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
                byte[] pixelData = null;
                // Half the pixel count, because each received byte packs two pixels: 320*240 =
                // 76800 pixels need 38400 bytes.
                final int lengthScreenPictureArray = data.length / 2;
                Rectangle screen = new Rectangle();
                if (mConnectedDevice.getDeviceInfo() != null) {
                    screen = mConnectedDevice.getDeviceInfo().getScreen();
                }
                pixelData = commProxy.getDeviceDisplayDataArray(mConnectedDevice.getINodeID(), lengthScreenPictureArray, progressListener, screen);
                try {
                    // each byte holds two 4-bit gray pixels
                    for (int i = 0; i < pixelData.length; i++) {
                        // The high nibble is already in the upper four bits, and the low nibble is
                        // moved up by multiplying by 0x10, so the byte 0xA5 yields gray values
                        // 0xA0 and 0x50.
                        data[i * 2] = (byte) ((pixelData[i] & 0xF0));
                        data[i * 2 + 1] = (byte) ((pixelData[i] & 0x0F) * 0x10);
                    }
                } catch (final Exception ex) {
                    // An unpacking failure is only logged, and the partly filled image is still
                    // returned below.
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }

            return image;
        } catch (final NodeNotResponsiveException e) {
            progressListener.setError(e.getMessage());
            // Flagging the selected device makes later calls stop early at the non-responsive
            // check above.
            connectedDevice().setNonResponsive();
            return null;
        } catch (final NodeCommException e) {
            // Other communication errors record the message and fall through to the null return
            // below.
            progressListener.setError(e.getMessage());
        }
        return null;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getDeviceInfo(com.ti.et.education.commproxy.
     * IProgressListener)
     */
    @Override
    public synchronized DeviceInfo getDeviceInfo(final IProgressListener progressListener) {

        DeviceInfo deviceInfo = null;

        // Returns null with an error key when the selected device is flagged non-responsive, so
        // callers must handle a null result.
        if (connectedDevice().isNonResponsive()) {
            progressListener.setError("Error.DeviceNotResponse");
            return deviceInfo;
        }

        // Wraps whatever getNodeInfoCached returns for the selected device in a new DeviceInfo.
        deviceInfo = new DeviceInfo(getCommProxy().getNodeInfoCached(mConnectedDevice.getINodeID()));

        return deviceInfo;

    }

    @Override
    public void checkDeviceStillResponsive() {
        // Once a device is flagged it is not probed again; nothing in this class clears the flag.
        if (connectedDevice().isNonResponsive()) {
            return;
        }

        // Asks the proxy directly, and can only move the device from responsive to non-responsive.
        if (!getCommProxy().isDeviceStillResponsive(mConnectedDevice.getINodeID())) {
            connectedDevice().setNonResponsive();
        }
    }

    /**
     * Notifies the UpdateStatusListeners only; unlike updateStatus, it never fires the
     * non-responsive event.
     */
    private void updateHandheldStatus() {

        final UpdateStatusListener[] listeners = listenerList.getListeners(UpdateStatusListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].updateStatus();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#updateStatus()
     */
    @Override
    public void updateStatus() {

        final UpdateStatusListener[] listeners = listenerList.getListeners(UpdateStatusListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].updateStatus();
        }

        // The null check lets this run before any device has been selected.
        if ((connectedDevice() != null) && connectedDevice().isNonResponsive()) {
            // the selected device stopped responding while devices are still listed
            if (enumerateConnectedDevices().length > 0) {
                // With no devices listed, a non-responsive selection raises no event.
                fireDeviceNonResponsive();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#addUpdateStatusListener(com.ti.eps.pxconnect.app.
     *      UpdateStatusListener)
     */
    @Override
    public void addUpdateStatusListener(final UpdateStatusListener listener) {
        listenerList.add(UpdateStatusListener.class, listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#removeUpdateStatusListener(com.ti.eps.pxconnect.app
     * .UpdateStatusListener)
     */
    @Override
    public void removeUpdateStatusListener(final UpdateStatusListener listener) {
        listenerList.remove(UpdateStatusListener.class, listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#addDeviceNonResponsiveListener(com.ti.eps.pxconnect.
     * app.DeviceNonResponsiveListener)
     */
    @Override
    public void addDeviceNonResponsiveListener(final DeviceNonResponsiveListener listener) {
        listenerList.add(DeviceNonResponsiveListener.class, listener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#removeDeviceNonResponsiveListener(com.ti.eps.pxconnect
     * .app.DeviceNonResponsiveListener)
     */
    @Override
    public void removeDeviceNonResponsiveListener(final DeviceNonResponsiveListener listener) {
        listenerList.remove(DeviceNonResponsiveListener.class, listener);
    }

    /**
     * Reentrancy guard for fireDeviceNonResponsive; it is package-private and not synchronized.
     */
    boolean fireDeviceNonResponsiveInProgress = false;

    private void fireDeviceNonResponsive() {
        // A listener that triggers updateStatus again during dispatch returns here instead of
        // starting a nested round of notifications.
        if (fireDeviceNonResponsiveInProgress) {
            return;
        }
        fireDeviceNonResponsiveInProgress = true;
        final DeviceNonResponsiveListener[] listeners = listenerList.getListeners(DeviceNonResponsiveListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].deviceNonResponsive();
        }
        fireDeviceNonResponsiveInProgress = false;
    }

    @Override
    public void shutDown() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getInstance().getCommProxy().shutdown();
            }
        };

        // The proxy shutdown runs inside CouldTakeAwhile, and shutDown returns after start()
        // without waiting for it to finish.
        final CouldTakeAwhile ctg = new CouldTakeAwhile(runnable);
        ctg.start();
    }

    @Override
    public boolean isSameDeviceTypeConnected() {
        boolean result = true;
        // Replaces the shared status with a fresh one, so getCurrentOperationStatus afterwards
        // reports the outcome of this check.
        mCurrentOpStatus = new ProgressStatus();
        final DeviceInfo currentDeviceInfo = getDeviceInfo(mCurrentOpStatus);
        // getDeviceInfo records an error only for a non-responsive device, so in that case the
        // check fails without comparing codes.
        if (mCurrentOpStatus.errorOccured()) {

            result = false;

        } else {
            // Compares the device code in a newly built DeviceInfo with the code in the DeviceInfo
            // stored on the selected PXDevice; a mismatch fails the check and records the
            // unsupported-files message key.
            if (currentDeviceInfo.getDeviceCode() != connectedDevice().getDeviceInfo().getDeviceCode()) {

                result = false;
                mCurrentOpStatus.setError("SendFile.UnsupportedFilesSkipped.Message");
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#setFileConversionAPI(com.ti.et.fileConversion.exports
     * .IFileConversionAPI)
     */
    @Override
    public void setFileConversionAPI(final IFileConversionAPI fileConversionAPI) {
        mFileConversionAPI = fileConversionAPI;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getFileConversionAPI()
     */
    @Override
    public IFileConversionAPI getFileConversionAPI() {
        return mFileConversionAPI;
    }

    @Override
    public void deviceUpdateChecked(final PXDevice device) {
        // Created lazily on the first record; isDeviceUpdateChecked treats a null list as nothing
        // checked.
        if (null == connectedDevicesChecked) {
            connectedDevicesChecked = new LinkedList<String>();
        }
        if (!isDeviceUpdateChecked(device)) {
            // Stored by electronic ID rather than by PXDevice instance, so a new PXDevice with the
            // same ID also counts as checked; repeated IDs are skipped.
            connectedDevicesChecked.add(device.getElectronicID());
        }
    }

    @Override
    public boolean isDeviceUpdateChecked(final PXDevice device) {
        boolean result = false;
        if (null != connectedDevicesChecked) {
            result = connectedDevicesChecked.contains(device.getElectronicID());
        }
        return result;
    }

    /**
     * Unlike getDeviceInfo, this does no responsiveness check and works for any node ID, including
     * ones not yet mapped.
     */
    public DeviceInfo getDevInfo(final INodeID nodeID) {
        final DeviceInfo deviceInfo = new DeviceInfo(getCommProxy().getNodeInfoCached(nodeID));
        return deviceInfo;
    }

    public synchronized void nodeConnected(final INodeID address) {

        // A repeated connect for a node that is already mapped is logged and the existing PXDevice
        // is kept, but the change notification below still fires.
        if (addressToPXDevice.containsKey(address)) {
            LOG.log(Level.WARNING, "deviceConnectionEvent \"CONNECT\" provided INodeID: " + address + " and already mapped");
        } else {
            final PXDevice pxDevice = new PXDevice(address);
            // DeviceInfo is attached before the device is put in the map, so other synchronized
            // readers see it with its info already set.
            pxDevice.setDeviceInfo(getDevInfo(address));
            addressToPXDevice.put(address, pxDevice);

        }

        // This method may be running on the proxy dispatcher thread.
        // We need to run notifications and changes on the app's main thread to
        // avoid problems.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs later on the event thread, after this method has returned and released the
                // lock.
                fireConnectedDevicesChanged();
            }
        });

    }

    public synchronized void nodeDisconnected(final INodeID address) {

        if (addressToPXDevice.containsKey(address)) {
            // Removed first, so enumerateConnectedDevices no longer lists the device.
            final PXDevice device = addressToPXDevice.remove(address);

            // Just mark the disconnected device as non responsive.
            if ((device != null) && (connectedDevice() == device)) {
                // Only the selected device is flagged; mConnectedDevice still refers to it, so
                // getScreenCaptureImage and getDeviceInfo return early with an error.
                device.setNonResponsive();
            }

        } else {
            // A disconnect for an unknown node is logged, and listeners are still notified below.
            LOG.log(Level.WARNING, "deviceConnectionEvent \"DISCONNECT\" provided INodeID: " + address + " and NOT already mapped");
        }

        // This method may be running on the proxy dispatcher thread.
        // We need to run notifications and changes on the app's main thread to
        // avoid problems.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fireConnectedDevicesChanged();
            }
        });

    }

    /**
     * Unsupported nodes are ignored: they never enter addressToPXDevice and fire no events.
     */
    public void unsupportedNodeConnected(final IUnsupportedNodeID nodeID) {

    }

    public void unsupportedNodeDisconnected(final IUnsupportedNodeID nodeID) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#addConnectedDevicesChangedListener(com.ti.eps.
     * pxconnect.app.ConnectedDevicesChangedListener)
     */
    @Override
    public void addConnectedDevicesChangedListener(final ConnectedDevicesChangedListener listener) {
        listenerList.add(ConnectedDevicesChangedListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#removeConnectedDevicesChangedListener(com.ti.eps.pxconnect
     * .app.ConnectedDevicesChangedListener)
     */
    @Override
    public void removeConnectedDevicesChangedListener(final ConnectedDevicesChangedListener listener) {
        listenerList.remove(ConnectedDevicesChangedListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#
     * addAppSelectedDeviceChangedListener(com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener)
     */
    @Override
    public void addAppSelectedDeviceChangedListener(final AppSelectedDeviceChangedListener listener) {
        listenerList.add(AppSelectedDeviceChangedListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#removeAppSelectedDeviceChangedListener(com.ti.eps.
     * pxconnect.app.AppSelectedDeviceChangedListener)
     */
    @Override
    public void removeAppSelectedDeviceChangedListener(final AppSelectedDeviceChangedListener listener) {
        listenerList.remove(AppSelectedDeviceChangedListener.class, listener);

    }

    /**
     * fire AppSelectedDeviceChangedListener.appSelectedDeviceChanged()
     */
    private void fireAppSelectedDeviceChanged() {

        final AppSelectedDeviceChangedListener[] listeners = listenerList.getListeners(AppSelectedDeviceChangedListener.class);
        // notify all interested listeners the connected handheld changed
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].appSelectedDeviceChanged();
        }
    }

    /**
     * Public trigger for the ICaptureSelectedHandheldListener callbacks, run on the caller's
     * thread.
     */
    public void fireICaptureSelectedHandheldEvent() {

        final ICaptureSelectedHandheldListener[] listeners = listenerList.getListeners(ICaptureSelectedHandheldListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].captureSelectedHanheldChanged();
        }
    }

    /**
     * fire ConnectedDevicesChangedListener.connectedDevicesChanged()
     */
    private void fireConnectedDevicesChanged() {

        // Fires the device-list listeners first and then the status listeners through
        // updateHandheldStatus, so the status refresh always runs after the list listeners.
        final ConnectedDevicesChangedListener[] listeners = listenerList.getListeners(ConnectedDevicesChangedListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].connectedDevicesChanged();
        }
        updateHandheldStatus();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#isSaveToHandheldOpen()
     */
    @Override
    public boolean isSaveToHandheldOpen() {
        return isSaveToHandheldOpen;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#setIsSaveToHandheldOpen(boolean)
     */
    @Override
    public void setIsSaveToHandheldOpen(final boolean isSaveToHandheldOpen) {
        this.isSaveToHandheldOpen = isSaveToHandheldOpen;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#setPreviousConnectedHandheld(com.ti.eps.pxconnect.app.
     * PXDevice)
     */
    @Override
    public void setPreviousConnectedHandheld(final PXDevice previousDevice) {
        // Only stored here; callers set and clear it, and it is independent of the STHH slot.
        this.previousDevice = previousDevice;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getPreviousConnectedHandheld()
     */
    @Override
    public PXDevice getPreviousConnectedHandheld() {
        return previousDevice;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#clearPreviousConnectedHandheld()
     */
    @Override
    public void clearPreviousConnectedHandheld() {
        previousDevice = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#setPreviousConnectedHandheldSTHH(com.ti.eps.pxconnect
     * .app.PXDevice)
     */
    @Override
    public void setPreviousConnectedHandheldSTHH(final PXDevice previousDevice) {
        // Separate slot from previousDevice; clearing one leaves the other untouched.
        previousDeviceSTHH = previousDevice;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#getPreviousConnectedHandheldSTHH()
     */
    @Override
    public PXDevice getPreviousConnectedHandheldSTHH() {
        return previousDeviceSTHH;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#clearPreviousConnectedHandheldSTHH()
     */
    @Override
    public void clearPreviousConnectedHandheldSTHH() {
        previousDeviceSTHH = null;

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#addContentChangedListener(com.ti.eps.pxconnect.app.
     * ContentChangedListener)
     */
    @Override
    public void addContentChangedListener(final ContentChangedListener listener) {
        listenerList.add(ContentChangedListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#removeContentChangedListener(com.ti.eps.pxconnect
     * .app.ContentChangedListener)
     */
    @Override
    public void removeContentChangedListener(final ContentChangedListener listener) {
        listenerList.remove(ContentChangedListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#notifyContentChanged()
     */
    @Override
    public void notifyContentChanged() {
        // Calls the no-argument contentChanged; the rename path uses the two-argument overload
        // instead.
        final ContentChangedListener[] listeners = listenerList.getListeners(ContentChangedListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].contentChanged();
        }
    }

    /**
     * Passes the old full path and the new name exactly as renameFile received them; for example,
     * a file at /a/x renamed to y arrives as (/a/x, y).
     */
    public void notifyContentChanged(final String oldName, final String newName) {
        final ContentChangedListener[] listeners = listenerList.getListeners(ContentChangedListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].contentChanged(oldName, newName);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#addICaptureSelectedHandheldListener(com.ti.eps.pxconnect
     * .app.ICaptureSelectedHandheldListener)
     */
    @Override
    public void addICaptureSelectedHandheldListener(final ICaptureSelectedHandheldListener listener) {
        listenerList.add(ICaptureSelectedHandheldListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ti.eps.pxconnect.app.IPXConnectApp#removeICaptureSelectedHandheldListener(com.ti.eps.pxconnect
     * .app.ICaptureSelectedHandheldListener)
     */
    @Override
    public void removeICaptureSelectedHandheldListener(final ICaptureSelectedHandheldListener listener) {
        listenerList.remove(ICaptureSelectedHandheldListener.class, listener);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#isNspireSupportedOnly()
     */
    @Override
    public boolean isNspireSupportedOnly() {
        return nspireSupportedOnly;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.pxconnect.app.IPXConnectApp#setNspireSupportedOnly(boolean)
     */
    @Override
    public void setNspireSupportedOnly(final boolean nspireSupportedOnly) {
        this.nspireSupportedOnly = nspireSupportedOnly;

    }

    @Override
    public void refreshDeviceExplorer() {
        // Delegates to the DeviceExplorer singleton on the caller's thread.
        DeviceExplorer.getInstance().refresh();
    }

    @Override
    public void addFilterByListener(final FilterByListener listener) {
        filterByListenerList.add(FilterByListener.class, listener);
    }

    @Override
    public void fireFilterByUpdated(final ActionEvent e) {
        // Hands the same ActionEvent to every FilterByListener in the separate registry.
        final FilterByListener[] listeners = filterByListenerList.getListeners(FilterByListener.class);

        for (int i = 0; i < listeners.length; i++) {
            listeners[i].filterUpdated(e);
        }
    }

    @Override
    public boolean isCXCDeviceConnected() {
        // Returns false when no device is selected instead of dereferencing null.
        if ((mConnectedDevice != null) && mConnectedDevice.isCXCDevice()) {
            return true;
        }
        return false;
    }

    public DeviceInfo setDummyDevice(final DeviceInfo deviceInfoDummy) {
        // Fixed values for the mock proxy: 320 by 240 at 4 bits per pixel gives 320*240*4/8 =
        // 38400 bytes, which matches the display size set below.
        deviceInfoDummy.setRam(64000);
        deviceInfoDummy.setRamAvailable(32000);
        deviceInfoDummy.setBatteryLevel(100);
        deviceInfoDummy.setImageBitsPerPixel(4);
        deviceInfoDummy.setImageWidth(320);
        deviceInfoDummy.setImageHeight(240);
        deviceInfoDummy.setDisplaySize(38400);
        return deviceInfoDummy;
    }

    /**
     * Not synchronized, unlike installOS, and targets the selected device; a non-responsive
     * exception flags that device, and the finally block clears the in-progress flag in every
     * case.
     */
    @Override
    public void installDictionary(final String fileName, final IProgressListener progressListener) {
        try {

            getCommProxy().installDictionary(mConnectedDevice.getINodeID(), fileName, progressListener);
        } catch (final NodeNotResponsiveException e) {
            progressListener.setError(e.getMessage());
            connectedDevice().setNonResponsive();
        } catch (final NodeCommException e) {
            progressListener.setError(e.getMessage());
        } finally {
            progressListener.setOpInProgress(false);
        }
    }
}

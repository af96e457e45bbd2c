/*
 * Adapts the NavNet comm proxy to IConnectivityAPI as a singleton that is built on first use. The
 * constructor initializes the proxy unless the external API already did so, takes the shared proxy
 * instance and registers itself for node connect and disconnect callbacks. Those callbacks go
 * through deviceConnectionEvent, which updates the connected-device list and then notifies every
 * registered DeviceConnectionListener; a newly added listener is first replayed all devices
 * already connected. File and device operations forward to the proxy and turn a non-responsive
 * node into DeviceException("Error.DeviceNotResponse") and any other NodeCommException into a
 * DeviceException carrying the proxy's message.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.FileAttributesProxy;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides device connectivity through the NavNet comm proxy.
 */
@Deprecated public class NavnetConnectivityAPI implements IConnectivityAPI, INodeConnectionListener {

    /**
     * Holder pattern for the Singleton instance.
     */
    private static class SingletonHolderHelper {
        /** The Singleton instance */
        private static final IConnectivityAPI INSTANCE = new NavnetConnectivityAPI();
    }

/************************************************************************
 * STATIC VARIABLES
 ********************************************************************** */

    private static final Logger LOG = Logger.getLogger(NavnetConnectivityAPI.class.getName());

/************************************************************************
 * MEMBER VARIABLES
 ********************************************************************** */

    /**
     * Maximum length in bytes of a legal file or directory name.
     */
    protected final int MAX_NAME_LENGTH = 512;

    /**
     * Holds the source path of each sendFile and getFile call, appended only after the proxy call
     * returns without throwing; the history methods ignore their node argument, so this one list
     * is shared by all devices.
     */
    protected List<String> mSentFileHistory = new ArrayList<String>();

    /** device connection listeners */
    private List<DeviceConnectionListener> deviceConnectionListenerList = new ArrayList<DeviceConnectionListener>();

    /** set of all connected devices */
    private List<INodeID> connectedDevices = Collections.synchronizedList(new ArrayList<INodeID>());

    /** interface to the native functions */
    private NavNetCommProxy navNetCommProxy = null;

/************************************************************************
 * BEHAVIOR
 ********************************************************************** */

    /**
     * Get the Singleton instance. Implemented using the Initialization Demand Holder (IODH) idiom.
     *
     * @return The singleton instance
     */
    public static IConnectivityAPI getInstance() {
        // Logged on every call; the return below is what first loads SingletonHolderHelper, and
        // the JVM initializes that class once, so concurrent first calls still get the same
        // instance.
        LOG.log(Level.CONFIG, "java.library.path = " + System.getProperty("java.library.path"));

        return SingletonHolderHelper.INSTANCE;
    }

    /**
     * Private (singleton) constructor.
     */
    private NavnetConnectivityAPI() {

        // attach to the navnet subsystem unless the external API already did
        if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
            // Skipped when the external API reports it was initialized, so the proxy is not set up
            // a second time here; getLogFiles creates the log directory as a side effect of
            // building the arguments.
            NavNetCommProxy.init("PXConnect", getLogFiles(), 5, 0, null, null);
        }
        // Must come after init, since getInstance hands back the proxy that init configured.
        this.navNetCommProxy = NavNetCommProxy.getInstance();

        // register for connect/disconnect events
        this.navNetCommProxy.addNodeConnectionListener(this);
    }

    /**
     * Method that returns the location for the log files, it'll search for the log directory and it
     * will create it in any case that it does not exist.
     *
     * @return String directory where the logs should be located.
     */
    private String getLogFiles() {
        String logPath = null;
        // Solving for MacOS and PXConnect Logs directory location
        if (PlatformManagement.isMac()) {
            // new File("") resolves to the working directory, so from /Users/x/app this gives
            // /Users/x/app/pxconnectlogs.
            logPath = new File("").getAbsolutePath() + "/" + "pxconnectlogs";
        } else {
            // new File(".") keeps the dot, so from C:\app this gives C:\app\.\pxconnectlogs, which
            // still names the same directory.
            logPath = new File(".").getAbsolutePath() + "\\" + "pxconnectlogs";
        }
        // mkdirs also creates missing parents; its result is not checked, so the path is returned
        // even if the directory could not be made.
        if (!new File(logPath).exists()) {
            new File(logPath).mkdirs();
        }
        return logPath;
    }

    /**
     * Callbacks run while this instance's lock is held, so a listener must not add or remove
     * listeners from inside its callback, since the list is being iterated at that moment.
     */
    protected synchronized void fireDeviceConnectionEvent(INodeID deviceID, boolean connected) {
        LOG.log(Level.FINER, " FIRE DEVICE CONNECTION CONNECTIVITY API");
        for (DeviceConnectionListener deviceConnectionListener : deviceConnectionListenerList) {
            deviceConnectionListener.deviceConnectionEvent(deviceID, connected);
        }
    }

    @Override
    public synchronized void shutdown() {
        // Only the proxy is shut down; this object stays registered as its node listener and keeps
        // its listener and device lists.
        this.navNetCommProxy.shutdown();
    }

    /**
     * Runs under the same lock as deviceConnectionEvent, so no connect or disconnect can slip in
     * between registering and the replay below; adding the same listener twice makes it receive
     * each event twice.
     */
    @Override public synchronized void addNodeNotificationListener(DeviceConnectionListener listener) {
        LOG.log(Level.FINER, " ADD NOTIFICATION LISTENER CONNECTIVITY API");
        this.deviceConnectionListenerList.add(listener);

        // trigger all the connected devices
        for (INodeID deviceID : this.connectedDevices) {
            // The replay goes only to the new listener, with connected=true, so it starts out
            // knowing every device that connected before it registered.
            listener.deviceConnectionEvent(deviceID, true);
        }
    }

    @Override public synchronized void removeNodeNotificationListener(DeviceConnectionListener listener) {
        LOG.log(Level.FINER, " REMOVE NOTIFICATION LISTENER CONNECTIVITY API");
        // Removes one occurrence; a listener added twice stays registered once.
        this.deviceConnectionListenerList.remove(listener);
    }

    @Override public synchronized String getUserDataPath(INodeID deviceID) throws DeviceException {
        // Same root for every device; rename uses this string as the path separator when splitting
        // off the directory.
        return "/";
    }

    /**
     * Get device display buffer and return as a byte array.
     */
    @Override
    public synchronized byte[] getDeviceDisplayDataArray(INodeID deviceID, int bufferLength,
                                                         IProgressListener status, Rectangle rect) throws DeviceException {
        byte[] displayBuffer = new byte[bufferLength];

        try {
            // The proxy fills and returns its own array of the requested length.
            return this.navNetCommProxy.getDeviceDisplayDataArray(deviceID, bufferLength, status, rect);
        } catch(NodeNotResponsiveException ex) {
            // Every operation below maps errors the same way: a non-responsive node becomes this
            // fixed key and other comm failures keep the proxy's message.
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException ex) {
            throw new DeviceException(ex.getMsg());
        }
    }

    @Override public synchronized void getDeviceInfo(INodeID nodeID, DeviceInfo deviceCheckResult) throws DeviceException {
        // A null node is a no-op and leaves the DeviceInfo untouched; otherwise the proxy's cached
        // node info is copied in.
        if (null != nodeID) {
            deviceCheckResult.setNodeInfo(this.navNetCommProxy.getNodeInfoCached(nodeID));
        }
    }

    @Override
    public synchronized boolean isDeviceStillResponsive(INodeID id) {
        // Always reports responsive without contacting the device.
        return true;
    }

    @Override
    public synchronized FileAttributes[] enumDirectory(INodeID nodeID, String path) throws DeviceException {
        FileAttributes fileAttribute = null;
        Vector<FileAttributes> fileList = new Vector<FileAttributes>();
        try {
            Vector<FileAttributesProxy> fileListProxy = this.navNetCommProxy.enumDirectory(nodeID, path);

            // Each proxy entry is copied into a new FileAttributes with date, folder flag, decoded
            // name and size.
            for (int i = 0; i < fileListProxy.size(); i++) {
                fileAttribute = new FileAttributes();

                fileAttribute.setDate(fileListProxy.get(i).getDate());
                fileAttribute.setIsFolder(fileListProxy.get(i).isDirectory());

                try {
                    // names come as null-terminated UTF-8 byte buffers
                    String name = new String(fileListProxy.get(i).getNameAsBytes(), "UTF-8");
                    // The name ends at the first NUL, so bytes "a.tns\0\0" give "a.tns"; a buffer
                    // with no NUL makes indexOf return -1 and substring throw
                    // StringIndexOutOfBoundsException, which propagates unwrapped.
                    fileAttribute.setName(name.substring(0, name.indexOf('\0')));
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    LOG.log(Level.SEVERE, "UnsupportedEncodingException at dirEnumNext " + unsupportedEncodingException.getMessage());
                    // UTF-8 is a charset every Java platform must support, so this fallback to an
                    // empty name is not reached in practice.
                    fileAttribute.setName("");
                }

                fileAttribute.setSize(fileListProxy.get(i).getSize());
                fileList.add(fileAttribute);

                LOG.log(Level.FINE, "    enumerated item name: " + fileAttribute.getName());

            }
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }

        // An empty directory yields an empty array, never null.
        return fileList.toArray(new FileAttributes[fileList.size()]);
    }

    @Override public synchronized FileAttributes getFileAttributes(INodeID nodeID, String filename) throws DeviceException {
        FileAttributes attributes = null;

        try {
            // The navnet FileAttributes is converted to this package's type; only date, folder
            // flag and size are copied, so the name stays unset.
            com.ti.eps.navnet.FileAttributes fileAttrs = this.navNetCommProxy.getFileAttributes(nodeID, filename);
            attributes = new FileAttributes();
            attributes.setDate(fileAttrs.getDate());
            attributes.setIsFolder(fileAttrs.isDirectory());
            attributes.setSize(fileAttrs.getSize());
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }

        return attributes;
    }

    @Override public synchronized void installOS(INodeID nodeID, String fromFile, IProgressListener progress) throws DeviceException {
        try {
            this.navNetCommProxy.installOS(nodeID, fromFile, progress);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override public synchronized void sendFile(INodeID nodeID, String fromPath, String toPath, IProgressListener progressStream) throws DeviceException {
        try {
            this.navNetCommProxy.sendFile(nodeID, fromPath, toPath, progressStream);
            // Recorded only on success, since a thrown exception skips this line.
            this.mSentFileHistory.add(fromPath);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override public synchronized void getFile(INodeID nodeID, String srcFile, String destFile, IProgressListener progressStream) throws DeviceException {
        try {
            this.navNetCommProxy.getFile(nodeID, srcFile, destFile, progressStream);
            // The device-side source path goes into the same history as sent files.
            this.mSentFileHistory.add(srcFile);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override public synchronized void copyFile(INodeID nodeID, String fromPath, String toPath, IProgressListener progressStream) throws DeviceException {
        try {
            this.navNetCommProxy.copyFile(nodeID, fromPath, toPath, progressStream);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override public synchronized void mkDir(INodeID nodeID, String pathname) throws DeviceException {
        try {
            this.navNetCommProxy.mkDir(nodeID, pathname);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override public synchronized void delete(INodeID nodeID, String pathname) throws DeviceException {
        try {
            this.navNetCommProxy.deleteFileFromNode(nodeID, pathname);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override public synchronized void rename(INodeID nodeID, String path, String newName) throws DeviceException {
        // Keeps path up to and including its last "/": "/docs/old.tns" with newName "new.tns"
        // gives basePath "/docs/" and fullNewPath "/docs/new.tns"; a path with no "/" gives
        // lastIndexOf -1, an empty basePath, and fullNewPath equal to newName.
        String basePath = path.substring(0, path.lastIndexOf(getUserDataPath(nodeID)) + 1);
        String fullNewPath = basePath + newName;

        // A separator in newName would put the file in another directory, so names containing "/"
        // or "\" are refused before the device is contacted.
        if (newName.contains("/") || newName.contains("\\")) {
            throw new RenameFileException("Error.RenameBadChars");
        } else {
            try {
                // The proxy receives both the bare new name and the full new path built above.
                this.navNetCommProxy.rename(nodeID, path, newName, fullNewPath);
            } catch (NodeNotResponsiveException connex) {
                throw new DeviceException("Error.DeviceNotResponse");
            } catch (NodeCommException connex) {
                throw new DeviceException(connex.getMsg());
            }
        }
    }

    @Override public synchronized void rmDir(INodeID nodeID, String pathname) throws DeviceException {
        try {
            this.navNetCommProxy.rmDir(nodeID, pathname);
        } catch (NodeNotResponsiveException connex) {
            throw new DeviceException("Error.DeviceNotResponse");
        } catch (NodeCommException connex) {
            throw new DeviceException(connex.getMsg());
        }
    }

    @Override
    public void clearSentFileHistory(INodeID nodeID) {
        // Clears the shared history for all devices, whatever node is passed.
        this.mSentFileHistory.clear();
    }

    @Override
    public List<String> getSentFileHistory(INodeID nodeID) {
        // Returns the live list rather than a copy, so callers see later additions and their own
        // changes alter the history.
        return this.mSentFileHistory;
    }
    /*************************************************
     *  Methods from NavNetCommProxy to Connectivity API support
     * **********************************************/
    /**
     * Called when a device node is connected.
     *
     * <p /> Part of the implementation of <code>INodeConnectionListener</code>.
     *
     * @param nodeID The node connected.
     */
    public void nodeConnected(INodeID nodeID) {
        LOG.log(Level.FINER, " NODE CONNECTED CONNECTIVITY API");
        // Not synchronized itself; the lock is taken inside deviceConnectionEvent.
        deviceConnectionEvent(nodeID, true);
    }

    /**
     * Called when a device node is disconnected.
     *
     * <p /> Part of the implementation of <code>INodeConnectionListener</code>.
     *
     * @param nodeID The node disconnected.
     */

    public void nodeDisconnected(INodeID nodeID) {
        LOG.log(Level.FINER, " NODE DISCONNECTED CONNECTIVITY API");
        deviceConnectionEvent(nodeID, false);
    }
    /**
     * Unsupported nodes are neither tracked in connectedDevices nor passed on to listeners.
     */
    public void unsupportedNodeConnected(IUnsupportedNodeID id) {

    }


    public void unsupportedNodeDisconnected(IUnsupportedNodeID id) {

    }


    /**
     * Called when a device node is either connected or disconnected, after receiving this
     * information reference stored within this class are updated.
     *
     * @param nodeID The node connected or disconnected.
     * @param connected <code>true</code> if the node was connected,
     *                  <code>false</code> if the node was disconnected.
     */
    public synchronized void deviceConnectionEvent(INodeID nodeID, boolean connected) {
        LOG.log(Level.FINER, " DEVICE CONNECTION EVENT CONNECTIVITY API");
        // The flag is always true, so the update and the notification below run for every event.
        boolean hieProtocol = true;

        if (hieProtocol) {
            if (connected) {
                // The contains check keeps each node in the list once by equals, but a repeated
                // connect event is still passed on to listeners.
                if (!this.connectedDevices.contains(nodeID)) {
                    this.connectedDevices.add(nodeID);
                }
            } else {
                // Removing a node that was never listed changes nothing, yet a disconnected event
                // is still fired.
                this.connectedDevices.remove(nodeID);
            }

            // Fired after the list is updated and under the same lock, so a listener added
            // meanwhile cannot receive the same device both as a replayed connect and as this
            // event.
            this.fireDeviceConnectionEvent(nodeID, connected);
        }
    }

    /**
     * Does nothing; events already flow because the constructor registered this object with the
     * proxy.
     */
    public void startListeningDeviceConnectionEvents() {
    }

    /**
     * Identifies the device
     * @param deviceID the device to identify
     */
    public void identifyDevice(final INodeID deviceID) {
        // Always asks the proxy to identify with true; failures are logged instead of thrown,
        // unlike the file operations.
        if (null == deviceID) {
            throw new IllegalArgumentException("INodeID can not be null !!!");
        }

        try {
            this.navNetCommProxy.identifyNode(deviceID, true);
        } catch(NodeNotResponsiveException e) {
            LOG.log(Level.SEVERE, "Error identifying node", e);
        } catch(NodeCommException e) {
            LOG.log(Level.SEVERE, "Error identifying node", e);
        }
    }

    @Override
    public void identifyDevice(INodeID deviceID, boolean identify) {
        if (null == deviceID) {
            throw new IllegalArgumentException("INodeID can not be null !!!");
        }

        // The inner catch logs a comm failure with its message, and the outer catch logs a
        // non-responsive node along with its ID; neither reaches the caller.
        try {
            try {
                this.navNetCommProxy.identifyNode(deviceID, identify);
            } catch(NodeCommException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        } catch(NodeNotResponsiveException e) {
            LOG.log(Level.SEVERE, "NodeNotResponsiveException while calling identifyDevice for device : "
                    + deviceID);
        }
    }
}

/*
 * Declares the operations a connectivity back end offers on connected devices. Each device call
 * names its target device by INodeID, so one back end can serve several devices at once. Callers
 * learn of connections and disconnections through the registered DeviceConnectionListeners.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;

import java.util.List;

/**
 * Device operations of a connectivity back end (real link, mock or null).
 * Failures are reported as DeviceException whose message is a resource key.
 */
public interface IConnectivityAPI {
    void shutdown();

    /**
     * Each registered listener gets deviceConnectionEvent with the node and whether it was
     * connected or disconnected.
     */
    void addNodeNotificationListener(DeviceConnectionListener listener);

    void removeNodeNotificationListener(DeviceConnectionListener listener);

    boolean isDeviceStillResponsive(INodeID nodeID);

    void identifyDevice(INodeID nodeID, boolean identify);

    void getDeviceInfo(INodeID nodeID, DeviceInfo info) throws DeviceException;

    String getUserDataPath(INodeID nodeID) throws DeviceException;

    byte[] getDeviceDisplayDataArray(INodeID nodeID, int bufferLength, IProgressListener progressListener, Rectangle area)
            throws DeviceException;

    void installOS(INodeID nodeID, String sourcePath, IProgressListener progressListener) throws DeviceException;

    FileAttributes[] enumDirectory(INodeID nodeID, String folder) throws DeviceException;

    FileAttributes getFileAttributes(INodeID nodeID, String path) throws DeviceException;

    /**
     * hostSrc is a path on the computer and deviceDest a path on the device; getFile takes them
     * the other way round, and copyFile keeps both paths on the device.
     */
    void sendFile(INodeID nodeID, String hostSrc, String deviceDest, IProgressListener progressListener)
            throws DeviceException;

    void getFile(INodeID nodeID, String deviceSrc, String hostDest, IProgressListener progressListener)
            throws DeviceException;

    void copyFile(INodeID nodeID, String deviceSrc, String deviceDest, IProgressListener progressListener)
            throws DeviceException;

    void mkDir(INodeID nodeID, String folder) throws DeviceException;

    void delete(INodeID nodeID, String path) throws DeviceException;

    void rename(INodeID nodeID, String path, String newName) throws DeviceException;

    void rmDir(INodeID nodeID, String folder) throws DeviceException;

    /**
     * @return the host paths of the files sent or fetched so far
     */
    List<String> getSentFileHistory(INodeID nodeID);

    /**
     * Empties the history that getSentFileHistory reports for this node.
     */
    void clearSentFileHistory(INodeID nodeID);
}

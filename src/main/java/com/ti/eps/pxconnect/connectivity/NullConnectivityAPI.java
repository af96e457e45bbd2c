/*
 * Stands in for a device connection when no handheld can be reached. Every device operation either
 * throws a DeviceException carrying a message key, returns a fixed value, or does nothing. One
 * shared, stateless instance is reached through getInstance, so any call on it reads as a report
 * that no device answered.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;

import java.util.List;

/**
 * Null Connectivity API
 * 
 */
public class NullConnectivityAPI implements IConnectivityAPI {

	/**
	 * Returns the single instance. The holder class below is loaded on the first call here, so the
	 * instance is created lazily, and class loading ensures it is created only once even under
	 * several threads.
	 */
	public static IConnectivityAPI getInstance() {
		return SingletonHolderHelper.INSTANCE;
	}

    // ========================================================================
	// Singleton Handling code
	
	private NullConnectivityAPI() {}
	
	/**
	 * Keeping the instance in a nested class delays its construction until SingletonHolderHelper
	 * is first touched, and only getInstance touches it.
	 */
	private static class SingletonHolderHelper {
		private static final IConnectivityAPI INSTANCE = new NullConnectivityAPI();
	}
	
	// ========================================================================
	// Implementation of IConnectivityAPI
	
	@Override
	public void shutdown() {
	}
	
	@Override
	public void installOS(INodeID nodeID, String sourcePath, IProgressListener progressListener) 
			throws DeviceException {
		// Fails at once without using the progress listener, so the listener receives no callbacks
		// before the exception.
		throw new DeviceException("Error.DeviceNotResponse");
	}

	public void installDictionary(DeviceAddress deviceAddress,
			String dictSrcFileName,
			PXStatus status)
			throws DeviceException {
		// Dictionary install and screen capture report "Error.DeviceNotConnected", while the other
		// failing operations here report "Error.DeviceNotResponse".
		throw new DeviceException("Error.DeviceNotConnected");
	}

	@Override
	public byte[] getDeviceDisplayDataArray(INodeID nodeID, int screenNumber, IProgressListener progressListener, Rectangle area) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}
	
	@Override
	public String getUserDataPath(INodeID nodeID) {
		// Returns the root path instead of throwing, so callers that build paths from it get "/"
		// as their base.
		return "/";
	}

	/**
	 * There is no state to guard, so synchronized here only makes concurrent callers take turns on
	 * the shared instance's lock.
	 */
	@Override
	public synchronized FileAttributes[] enumDirectory(INodeID nodeID, String folder) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized FileAttributes getFileAttributes(INodeID nodeID, String filename) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void clearSentFileHistory(INodeID nodeID) {
	}

	@Override
	public synchronized List<String> getSentFileHistory(INodeID nodeID) {
		// Returns null rather than an empty list, so a caller that iterates the history has to
		// check for null first.
		return null;
	}

	@Override
	public synchronized void sendFile(INodeID nodeID, String src, String dest, IProgressListener progressListener) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void getFile(INodeID nodeID, String src, String dest, IProgressListener progressListener) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void copyFile(INodeID nodeID, String src, String dest, IProgressListener progressListener) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void mkDir(INodeID nodeID, String folder) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void delete(INodeID nodeID, String filename) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public void rename(INodeID nodeID, String oldFilename, String newFilename) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public synchronized void rmDir(INodeID nodeID, String folder) 
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public void getDeviceInfo(INodeID nodeID, DeviceInfo di) throws DeviceException {
		throw new DeviceException("Error.DeviceNotResponse");
	}

	@Override
	public boolean isDeviceStillResponsive(INodeID nodeID) {
		// Always false, so any responsiveness check treats the device as gone.
		return false;
	}

	@Override
	public synchronized void addNodeNotificationListener(DeviceConnectionListener inListener) {
	}
	
	/**
	 * Adding and removing listeners both do nothing, since no listener is kept, so none is ever
	 * told of connection changes.
	 */
	@Override
	public synchronized void removeNodeNotificationListener(DeviceConnectionListener inListener) {
	}

	/**
	 * Ignores both the node and the flag.
	 */
	@Override
	public void identifyDevice(INodeID nodeID, boolean flag) {
	}	
}

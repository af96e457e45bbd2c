package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.fileConversion.exports.IFileConversionAPI;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * Application-level access to connected devices and their files.
 */
public interface IPXConnectApp
{

    /**
     * Set the NavNetCommProxy instance that will be used for application-wide communication
     * @param io NavNetCommProxy instance
     */
    public void setCommProxy(NavNetCommProxy io);

    /**
     * Get the NavNetCommProxy instance used as the one-and-only connection to the hardware
     * for application-level communication.
     * @return instance or null if none set
     */
    public NavNetCommProxy getCommProxy();

    /**
     * Set the instance to use for interacting with the GUI level
     * @param uiInfoAndPrompt instance of IUserInfoAndPrompt
     */
    public void setUserInfoAndPrompt(IUserInfoAndPrompt uiInfoAndPrompt);

    /**
     * Retrieve the instance to use for interacting with the user at 
     *  the GUI level (for info and prompting)
     * @return instance of IUserInfoAndPrompt
     */
    public IUserInfoAndPrompt getUserInfoAndPrompt();

    /**
     * Get a list of all available handhelds and/or the host
     * @return array of PXDevice
     */
    public PXDevice [] enumerateConnectedDevices();
    
    /**
     * Connect to a handheld / host.  Will not switch views automatically
     * @param deviceToConnectTo PXDevice to connect to
     */
    public void connect(PXDevice deviceToConnectTo);

    /**
     * Connect to a handheld / host.
     * @param deviceToConnectTo PXDevice to connect to
     * @param changeView True to update the GUI level to reflect the new device
     */
    public void connect(PXDevice deviceToConnectTo, boolean changeView);

    /**
     * Determines if the connect routines can switch to WYSIWYG when this operation is invoked.
     * 
     * @return true if this component CAN hand-off the WYSIWYG selection during a connect request.
     */
    public boolean canChangeViewOnConnect();    

    /**
     * Sets whether a handheld connection change implies the WYSIWYG view should change.
     * 
     * @param shouldChange - true if the UI should change when a device is connected
     */
    public void setChangeViewOnConnect(boolean shouldChange);

    /**
     * Get the PXDevice that is currently connected
     * @return PXDevice instance or null if no current instance
     */
    public PXDevice connectedDevice();

    /**
     * Get the IPXDevice type that represents the host.  This is 
     *  not interchangeable with the PXDevice type and is NOT 
     *  returned by enumerateConnectedDevices(), and thus is not
     *  available to GUI objects not in the underlying implementation tier
     * @return IPXDevice instance for host or null if no current 
     *                                             instance
     */
    public IPXDevice hostAsDevice();

    /**
     * Get a listing of files and directories.
     * @param root PXFile to get the listing for, or null to get the device root
     * @param progress IProgressListener instance
     * @return array of IPXFile
     */
    public IPXFile [] dirListing(
                                IPXFile root,
                                IProgressListener progress);

    /**
     *  Rename the given PXFile
     * @param target PXFile to rename
     * @param newName new name of file
     * @param progress IProgressListener instance
     */
    public void renameFile(IPXFile target,
                            String newName, 
                            IProgressListener progress);

    /**
     * Create a uniquely named full path directory under the given parent
     * @param root directory to create the new one under
     * @param slashDelimitedPath slash delimited path of subdirs
     *      to the full path directory
     * @param progress IProgressListener instance
     * @return the full path of the new dir
     */
    public IPXFile mkUniqueChildDir(
                                    IPXFile root, 
                                    String slashDelimitedPath,
                                    IProgressListener progress);

    /**
     * Create a uniquely named lesson bundle under the given root.
     * @param root parent into which to add the lesson bundle
     * @param lessonBundle name of lesson + .tns suffix
     * @param progress IProgressListener instance
     * @return the full path directory IPXFile
     */
    public IPXFile mkUniqueLessonBundle(
                                IPXFile root, 
                                String lessonBundle,
                                IProgressListener progress);

    /**
     * Copy source to target
     * @param source PXFile to copy
     * @param target new PXFile location
     * @param progress IProgressListener instance
     */
    public void copyFile(
                        IPXFile source, 
                        IPXFile target,
                        IProgressListener progress);

    /**
     * Copy source to target with new name 
     * @param source PXFile to copy
     * @param targetName new file name
     * @param parentDir directory to copy into
     * @param progress IProgressListener instance
     */
    public void copyFileWithNewName(
            IPXFile source, 
            String targetName,
            IPXFile parentDir,
            IProgressListener progress);

    /**
     * Install an OS on the current device; throws if the installation fails.
     * @param path of source unit
     * @param progress IProgressListener instance
     */
    public void installOS(
            String path,
            IProgressListener progress);
    
    /**
     * Install an OS on the given node.
     * @param nodeID
     * @param path
     * @param progressListener
     */
    public void installOS(
            INodeID nodeID,
            String path,
            IProgressListener progressListener);

    /**
     * Capture the screen of the device
     * @param progress IProgressListener instance
     * @return BufferedImage of current screen view
     */
    public BufferedImage 
                getScreenCaptureImage(IProgressListener progress);

    /**
     * Get the DeviceInfo associated with the current device
     * @param progress IProgressListener instance
     * @return DeviceInfo
     */
    @Deprecated
    public DeviceInfo getDeviceInfo(IProgressListener progress);

    /**
     * Perform whatever operations are required to know that the 
     *  current device is still connected.  This is a method that 
     *  is called periodically so that the application can force
     *  non-responsive devices to be recognized as such.
     */
    public void checkDeviceStillResponsive();

    /**
     * Perform an update of all application level status; this is for situations where
     * the application does not themselves generate or trigger the events that cause
     * the GUI to change state.  This would be good for when events happen from the
     * device itself, such as battery level changing or data files being added.
     */
    public void updateStatus();

    /**
     * Add a listener for status changes
     * @param listener UpdateStatusListener instance
     */
    public void addUpdateStatusListener(UpdateStatusListener listener);

    /**
     * Remove a listener for status changes
     * @param listener UpdateStatusListener instance previously
     *                                added with addUpdateStatusListener
     */
    public void removeUpdateStatusListener(UpdateStatusListener listener);

    /**
     * Add a listener for status of device communication failing
     * @param listener DeviceNonResponsiveListener instance
     */
    public void addDeviceNonResponsiveListener(
                                            DeviceNonResponsiveListener listener);

    /**
     * Remove a listener for status of device communication failing
     * @param listener DeviceNonResponsiveListener instance previously
     *                            added with addDeviceNonResponsiveListener
     */
    public void removeDeviceNonResponsiveListener(
                                            DeviceNonResponsiveListener listener);
    
    /**
     * Add a listener for changes to the device list and their connectedness
     * @param l ConnectedDevicesChangedListener instance
     */
    public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

    /**
     * Remove a listener for changes to the device list and their connectedness
     * @param l ConnectedDevicesChangedListener instance
     */
    public void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener l);

    /**
     * Add a listener for changes to the selected device through
     *  communication terminating (all connected devices gone) or 
     *  detection of a new connected device.
     * @param listener AppSelectedDeviceChangedListener instance
     */
    public void addAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener listener);

    /**
     * Remove a listener for changes to the selected device through
     *  communication terminating (all connected devices gone) or 
     *  detection of a new connected device.
     * @param listener AppSelectedDeviceChangedListener instance
     */
    public void removeAppSelectedDeviceChangedListener(AppSelectedDeviceChangedListener listener);

    /**
     * Adds a listener for notification of capture selection made on the Home Tab Device Explorer
     * @param l {@link ICaptureSelectedHandheldListener} listener
     */
    public void addICaptureSelectedHandheldListener(
    	ICaptureSelectedHandheldListener l);
    
    /**
     * Removes a listener provided by an outside module for notification of capture selection on the
     * Home Tab Device Explorer
     * @param l {@link ICaptureSelectedHandheldListener} listener
     */
    public void removeICaptureSelectedHandheldListener( 
    	ICaptureSelectedHandheldListener l);

    /**
     * Tells the ICaptureSelectedHandheldListeners that a capture of the selected handheld was asked for.
     */
    public void fireICaptureSelectedHandheldEvent();
    
    /**
     * Perform any shutdown time operations & release run time resources
     */
    public void shutDown();


    /**
     * @return the currentOperationStatus
     */
    public IProgressListener getCurrentOperationStatus();


    /**
     * @param currentOperationStatus the currentOperationStatus to set
     */
    public void setCurrentOperationStatus(
    				IProgressListener currentOperationStatus);
    
    /**
     * Boolean used to determine if the handheld or all detected handhelds 
     * matched the same device type
     * @return true if all devices are alike, else false
     */
    public boolean isSameDeviceTypeConnected();
    
    /**
     * Auxiliary service necessary for import/export/save-as tasks.
     * @param fileConversionAPI
     */
    public void setFileConversionAPI(
    		IFileConversionAPI fileConversionAPI);
    
    /**
     * Auxiliary service necessary for import/export/save-as
     * @return fileConversionAPI
     */
    public IFileConversionAPI getFileConversionAPI();
    
    /**
     * Marks that a device update check has been performed
     * @param device
     */
    public void deviceUpdateChecked(PXDevice device);

    /**
     * This determines whether the update check has been performed for the handheld
     * @param device PXDevice
     * @return true if the update check has been performed, else false.
     */
    public boolean isDeviceUpdateChecked(PXDevice device);
    
    /**
     * This determines whether the SaveToHandheld dialog is being shown
     * @return true if the dialog is open, else false.
     */
    public boolean isSaveToHandheldOpen();
    
    /**
     * This allows the SaveToHandheld dialog to set its mark as open
     * @param isOpen
     */
    public void setIsSaveToHandheldOpen (boolean isOpen);

    /**
     * This stores the previous connected handheld
     * @param device PXDevice
     */
    public void setPreviousConnectedHandheld(PXDevice device);
    
    /**
     * Get the most recent connected handheld.
     * @return device
     */
    public PXDevice getPreviousConnectedHandheld();

    /**
     * This is the counterpart of setPreviousConnectedHandheld. The interface keeps this record
     * apart from the STHH variant below, which has its own set, get and clear methods.
     */
    public void clearPreviousConnectedHandheld();
    
    /**
     * This stores the previous connected handheld
     * @param device PXDevice
     */
    public void setPreviousConnectedHandheldSTHH(PXDevice device);
    
    /**
     * Get the most recent connected handheld.
     * @return device
     */
    public PXDevice getPreviousConnectedHandheldSTHH();

    /**
     * Clears the record kept by setPreviousConnectedHandheldSTHH. It is separate from
     * clearPreviousConnectedHandheld and the plain previous-handheld record.
     */
    public void clearPreviousConnectedHandheldSTHH();

    /**
     * Adds a listener for when content is changed on an IPXDevice implementation
     */
    public void addContentChangedListener(ContentChangedListener l);

    /**
     * Remove a listener for when content is changed on an IPXDevice implementation
     */
    public void removeContentChangedListener(ContentChangedListener l);

    /**
     * notify listeners that the content has changed on an IPXDevice
     */
    public void notifyContentChanged();
    
    /**
     * This determines if only Nspire family units are considered, that is, CX type devices are ignored.
     * @return true if only Nspire family units are supported
     */
    public boolean isNspireSupportedOnly();
    
    /**
     * Sets whether CX type devices are ignored in the DeviceExplorer.
     */
    public void setNspireSupportedOnly(boolean isNspireSupportedOnly);
     
    /**
     * This signaling to any component/listener that a refresh device list is to be performed.
     */
    public void refreshDeviceExplorer();

    /**
     * Registers a listener for the events sent through fireFilterByUpdated. The interface declares
     * no matching remove method, so a listener added here cannot be taken off through
     * IPXConnectApp.
     */
    public void addFilterByListener(FilterByListener l);
    /**
     * This sends event message to any component/listener that the combo-box has been pressed.
     * @param e ActionEvent dummy event object just to satisfy listener interface.
     */
    public void fireFilterByUpdated(ActionEvent e);

    /**
     * This tests to see if a CXC device has been connected to the host.
     * @return a boolean true if a CXC is detected, false if some non-CXC is detected
     */
    public boolean isCXCDeviceConnected();
    
    /**
     * Install a dictionary file on the device.
     * @param path - source path to dictionary file
     * @param progress - callback for progress indicator
     */
    public void installDictionary(String path,
                                IProgressListener progress);
}

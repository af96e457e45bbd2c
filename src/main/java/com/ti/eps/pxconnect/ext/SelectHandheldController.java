/*
 * Keeps the handheld selection UI in step with the app's connected device. It registers as a
 * connected-devices listener and, on each change, updates the status label and the enable state of
 * the select and save-as actions. connectADevice connects a chosen device. While the Save To
 * Handheld dialog is open it notifies only the second listener list; otherwise it checks the
 * device, refreshes the explorer, toggles the busy state and notifies the first list. init must
 * follow construction so the label starts in sync.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class SelectHandheldController implements ConnectedDevicesChangedListener{
	
	private SelectHandheldAction selectHandheldAction = null;
	/**
	 * Listeners told after a device is connected while the Save To Handheld dialog is closed.
	 */
	List<SelectHandheldControllerListener> list = new ArrayList<SelectHandheldControllerListener>();
	/**
	 * Listeners told only while the Save To Handheld dialog is open; see notifyStHOnlyListener.
	 */
	List<SelectHandheldControllerListener> list2 = new ArrayList<SelectHandheldControllerListener>();

	public SelectHandheldController(SelectHandheldAction selectHandheldAction) {
		this.selectHandheldAction = selectHandheldAction;
	}

	public interface SelectHandheldControllerListener {
		
		public void catchSelectHandheldControllerEvent(boolean updateNeeded);
		
	}
	
	public void init(){
		
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
		// Runs the handler once so the label and actions match the device state at registration,
		// not only after later changes.
		connectedDevicesChanged();
	}
	
	public void addSelectHandheldControllerListener(SelectHandheldControllerListener listener){
		
		list.add(listener);
	}

	public void notifySelectHandheldControllerListener(boolean updateNeeded) {
			
		for (SelectHandheldControllerListener l : list) {
			l.catchSelectHandheldControllerEvent(updateNeeded);
		}		
	}
	
	// Listeners notified only while the Save To Handheld dialog is open.
	public void addListenerStHOnly(SelectHandheldControllerListener listener){
		
		list2.add(listener);
	}

	
	public void notifyStHOnlyListener(boolean updateNeeded) {
			
		for (SelectHandheldControllerListener l : list2) {
			l.catchSelectHandheldControllerEvent(updateNeeded);
			
		}		
	}

	
	@Override
	public void connectedDevicesChanged() {
		// The label gets the active device plus the number of enumerated connected devices.
		selectHandheldAction.getSelectHandheldStatusLabel().update(PXConnectApp.getInstance().connectedDevice(), PXConnectApp.getInstance().enumerateConnectedDevices().length );			
		updateEnableState();
	}
	
	
	public void connectADevice(PXDevice device){
		
		// Picking the device that is already connected does nothing, and no listener is notified.
		if (PXConnectApp.getInstance().connectedDevice().equals(device)){
			return;

		}

        PXConnectApp.getInstance().connect(device, true);

		// Records the choice made inside the dialog; null and the dummy device are not recorded.
		if(PXConnectApp.getInstance().isSaveToHandheldOpen() && device != null && !device.equals(PXDevice.getDummyNonResponsiveDevice())){
			PXConnectApp.getInstance().setPreviousConnectedHandheldSTHH(device);
		}

		if (!PXConnectApp.getInstance().isSaveToHandheldOpen()) {
			CheckDeviceThread.checkDevice(device);
        	// Busy is set here and cleared in the else branch below, which runs under the same
        	// dialog-closed condition.
        	MainFrame.busy(true);

		    PXConnectApp.getInstance().checkDeviceStillResponsive();
		    
		    if (DeviceExplorer.getInstance() != null) {
		        SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
		                DeviceExplorer.getInstance().refresh();
		            }
		        });
		    }
		}
		

		if (PXConnectApp.getInstance().isSaveToHandheldOpen()){
			notifyStHOnlyListener(true);
		}
		
		else {
			selectHandheldAction.getSelectHandheldStatusLabel().update(PXConnectApp.getInstance().connectedDevice(), PXConnectApp.getInstance().enumerateConnectedDevices().length );			
			updateEnableState();
	    	MainFrame.busy(false);
			notifySelectHandheldControllerListener(true);			
		}
	}
	
	private void updateEnableState(){
		
		selectHandheldAction.updateEnableState();
		// Also updates the save-as action held by the external API singleton, so both actions
		// follow the device.
		PXConnectExternalAPI.getInstance().getSaveAsToHandheldAction().updateEnableState();
	}
	
}

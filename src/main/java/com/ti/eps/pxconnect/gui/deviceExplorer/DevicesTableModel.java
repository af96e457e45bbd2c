/*
 * Table model that holds one row per connected handheld and rebuilds all rows whenever the
 * connected handhelds change. Each row's value is a DeviceValueHolder, which takes the handheld's
 * details once when the rows are read.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.table.AbstractTableModel;

/**
 * The connected handhelds, one row each (a DeviceValueHolder), for the
 * handheld side's table of all connected handhelds.
 */
public class DevicesTableModel extends AbstractTableModel implements ConnectedDevicesChangedListener {
    private static final long serialVersionUID = 1L;

    /**
     * Empty until the first refresh, so the table starts with zero rows.
     */
    private DeviceValueHolder[] mDevices = new DeviceValueHolder[0];

    public DevicesTableModel() {
    }

    public void connectedDevicesChanged() {
        // Called on each change to the connected handhelds; every change rereads the whole list.
        refresh();
    }

    /**
     * Reads the connected handhelds again.
     */
    public void refresh() {
        PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();
        DeviceValueHolder[] holders = new DeviceValueHolder[devices.length];
        for (int i = 0; i < devices.length; i++) {
            holders[i] = new DeviceValueHolder(devices[i]);
        }
        // The new array replaces the old one as a whole before listeners are notified. The rows
        // are never edited in place.
        mDevices = holders;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return mDevices.length;
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return ResourceManagement.getString("DevicesTable.ColumnName.Handheld");
    }

    public Object getValueAt(int row, int column) {
        // The table has a single column, so the column index is ignored and the row's holder is
        // returned.
        return mDevices[row];
    }
}

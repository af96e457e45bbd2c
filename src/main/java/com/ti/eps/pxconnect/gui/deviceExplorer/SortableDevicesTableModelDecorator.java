package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * Sorts the connected handhelds table and tells the handheld of a table row.
 */
public class SortableDevicesTableModelDecorator extends SortableTableModelDecorator {
    private static final long serialVersionUID = 1L;

    public SortableDevicesTableModelDecorator(DevicesTableModel tableModel) {
        super(tableModel);
    }

    /**
     * @param row a row of the table (view index)
     * @return the electronic ID of the handheld in the row, or null when there is no such row
     */
    public String getElectronicIDAt(int row) {
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        return ((DeviceValueHolder) getValueAt(row, 0)).getElectronicID();
    }
}

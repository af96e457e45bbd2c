package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

/**
 * Model of the dictionary table in the Install Dictionary dialog: one row of
 * type icon (a JLabel), name, electronic ID of the handheld and size.
 */
class SetupTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 1L;

    public SetupTableModel()
    {
        super(new Object[] {
                "",
                ResourceManagement.getString("InstallDictionary.Table.Name"),
                ResourceManagement.getString("InstallDictionary.Table.ElectronicID"),
                ResourceManagement.getString("InstallDictionary.Table.Size") }, 0);
    }

    /**
     * The icon column holds JLabels, so the JLabel renderer of the table draws them.
     */
    @Override
    public Class<?> getColumnClass(int column)
    {
        return (column == 0) ? JLabel.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}

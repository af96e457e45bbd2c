package com.ti.eps.pxconnect.gui.util;

import javax.swing.ListModel;

/**
 * The model of a {@link JEditableList}: says which cells may be edited and takes the
 * edited values.
 */
@SuppressWarnings("rawtypes")
public interface EditableListModel extends ListModel {
	/**
	 * @param index the index of the cell
	 * @return true when the cell may be edited
	 */
	boolean isCellEditable(int index);

	/**
	 * Takes the value the editor returned when editing stopped.
	 * @param value the edited value
	 * @param index the index of the edited cell
	 */
	void setValueAt(Object value, int index);
}

package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * A list whose cells can be edited in place, as the cells of a table are. The list
 * shares the table's cell editor: the editor gets the list cell's value, with a null
 * table and column 0, so it must not need the table. Editing starts only through
 * {@link #editCellAt(int, EventObject)}, and only when the model (an
 * {@link EditableListModel}) and the editor allow it. When the editor stops, its value
 * goes to the model's setValueAt; Escape cancels the edit.
 */
public class JEditableList extends JList<Object> implements CellEditorListener {
	private static final long serialVersionUID = 1L;
	private static final String CANCEL_EDITING = "JEditableList.cancelEditing";

	private TableCellEditor mCellEditor = null;
	private Component mEditorComponent = null;
	private int mEditingIndex = -1;

	@SuppressWarnings("unchecked")
	public JEditableList(@SuppressWarnings("rawtypes") ListModel dataModel) {
		super(dataModel);
		setLayout(null);
		// Escape in the editor cancels the edit, as in a table
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				CANCEL_EDITING);
		getActionMap().put(CANCEL_EDITING, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isEnabled() {
				// leaves Escape to others while no cell is edited
				return isEditing();
			}

			public void actionPerformed(ActionEvent e) {
				mCellEditor.cancelCellEditing();
			}
		});
	}

	/**
	 * @param cellEditor the editor of the cells
	 */
	public void setCellEditor(TableCellEditor cellEditor) {
		mCellEditor = cellEditor;
	}

	/**
	 * @return true while a cell is being edited
	 */
	public boolean isEditing() {
		return mEditorComponent != null;
	}

	/**
	 * Starts editing the cell at the given index.
	 * @param index the index of the cell
	 * @param e the event that starts the edit (the editor decides whether it does)
	 * @return true when editing started
	 */
	public boolean editCellAt(int index, EventObject e) {
		if (mCellEditor == null || index < 0 || index >= getModel().getSize()) {
			return false;
		}
		if (isEditing() && !mCellEditor.stopCellEditing()) {
			return false;
		}
		if (getModel() instanceof EditableListModel && !((EditableListModel) getModel()).isCellEditable(index)) {
			return false;
		}
		if (!mCellEditor.isCellEditable(e)) {
			return false;
		}
		Component component = mCellEditor.getTableCellEditorComponent(null, getModel().getElementAt(index),
				isSelectedIndex(index), index, 0);
		if (component == null) {
			return false;
		}
		ensureIndexIsVisible(index);
		component.setBounds(getCellBounds(index, index));
		add(component);
		component.validate();
		mEditorComponent = component;
		mEditingIndex = index;
		mCellEditor.addCellEditorListener(this);
		repaint();
		component.requestFocusInWindow();
		return true;
	}

	/**
	 * The editor stopped: the model takes the edited value.
	 */
	public void editingStopped(ChangeEvent e) {
		Object value = mCellEditor.getCellEditorValue();
		int index = mEditingIndex;
		removeEditor();
		if (getModel() instanceof EditableListModel && index < getModel().getSize()) {
			((EditableListModel) getModel()).setValueAt(value, index);
		}
	}

	/**
	 * The editor was cancelled: the cell keeps its value.
	 */
	public void editingCanceled(ChangeEvent e) {
		removeEditor();
	}

	private void removeEditor() {
		mCellEditor.removeCellEditorListener(this);
		if (mEditorComponent != null) {
			Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			boolean editorHadFocus = focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, this);
			remove(mEditorComponent);
			mEditorComponent = null;
			mEditingIndex = -1;
			repaint();
			if (editorHadFocus) {
				requestFocusInWindow();
			}
		}
	}
}

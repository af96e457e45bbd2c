package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.JEditableList;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ListUI;

/**
 * A JEditableList used for dragging multiple files into the <code>FileTable</code>.
 */
public class DragMultipleList extends JEditableList {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Supported log.
	 */
	private static final Logger LOG =
		Logger.getLogger(DragMultipleList.class.getName());
	
	/**
	 * Constructor
	 */
	public DragMultipleList(final ListModel dataModel) {
		super(dataModel);
	}


	/**
	 * <code>processMouseEvent</code> is overwritten to disable dragging.
	 */
	protected void processMouseEvent(final MouseEvent event) {

		LOG.log(Level.FINER, "DragMultipleList.processMouseEvent(" + event + ")");
		int id = event.getID();
		// disable drag for lists
		switch (id) {
		case MouseEvent.MOUSE_PRESSED:

			// Macintosh specific code
			//
			// On Mac, Shift and Command clicks are passed on to the
			// JComponent, else disable the list.
			boolean mac = PlatformManagement.isMac();
			// On a Mac, a non-right-button press with Shift or Command goes straight to default
			// handling, so multi-selection keeps working.
			if (mac
					&& event.getButton() != MouseEvent.BUTTON3
					&& (event.getModifiers() & (InputEvent.SHIFT_MASK
							| InputEvent.META_MASK)) != 0) {

				super.processMouseEvent(event);
			} else {
				// On Windows, you can use the Ctrl and Shift keys to enable
				// multi selecting, so just pass those events on to the
				// JComponent.
				if (!mac
						&& (event.getModifiers() & (InputEvent.SHIFT_MASK
								| InputEvent.CTRL_MASK)) != 0) {

					super.processMouseEvent(event);
				} else {
					// if the click is on the current selection, consume the mouse event
					ListUI ui = this.getUI();
					// The index nearest the click, or -1 for an empty list.
					int rowThatWouldHaveBeenSelected = ui.locationToIndex(this,
							event.getPoint());
					int[] rows = this.getSelectedIndices();
					boolean shouldConsume = false;
					for (int i = 0; i < rows.length; i++) {
						if (rows[i] == rowThatWouldHaveBeenSelected) {
							shouldConsume = true;
						}
					}
					if (!hasFocus()) {
						requestFocus();
					}
					// The event is still dispatched below, but marked consumed, so a press on a
					// selected row keeps a multi-row selection for dragging.
					if (shouldConsume) {
						// keep the current selection
						event.consume();
					} else {
						// A right-click on an unselected row selects only that row before popup
						// handling sees the event.
						if (SwingUtilities.isRightMouseButton(event)) {
							ListSelectionModel selectionModel = getSelectionModel();
							selectionModel.clearSelection();
							selectionModel.addSelectionInterval(
									rowThatWouldHaveBeenSelected,
									rowThatWouldHaveBeenSelected);
						}
					}
					super.processMouseEvent(event);
				}
			}
			break;
		default:
			super.processMouseEvent(event);
		}

	}

	/**
	 * <code>processMouseMotionEvent</code> is overwritden to disable dragging.
	 */
	protected void processMouseMotionEvent(final MouseEvent event) {

		// disable drag for lists
		switch (event.getID()) {
		case MouseEvent.MOUSE_DRAGGED:
			// Consumed before dispatch, so dragging does not extend the selection.
			event.consume();
			super.processMouseMotionEvent(event);
			break;
		default:
			super.processMouseMotionEvent(event);
		}
	}

}

package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A JTable used for dragging multiple files into the <code>FileTable</code>.
 */
public class DragMultipleTable extends JTable {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Used to determine if Popup menu was selected.
	 */
	private boolean popUp = false;
	
	/**
	 * Selected row pressed on, to be selected alone if no drag follows.
	 */
	private int rowThatWouldHaveBeenSelected = -1;
	
	
	/**
	 * Constructor
	 */
	public DragMultipleTable(final TableModel dm) {
		super(dm);
	}
	
	 /**
     * @see javax.swing.JComponent#processMouseEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseEvent(final MouseEvent event) {
    	// disable drag for lists
        boolean mac = PlatformManagement.isMac();

        // Computed for every event; -1 when the point is off all rows.
        int rowToSelectIfNoDrag = this.rowAtPoint(event.getPoint());
        
    	switch(event.getID()) {
    	case MouseEvent.MOUSE_PRESSED:
    	
    		// Macintosh specific code
    		//
    		// On Mac, Shift and Command clicks are passed on to the
    		// JComponent, else disable the list.
    		
    		popUp = event.isPopupTrigger();
			
			// On a Mac, a non-right-button press with Shift or Command goes to default handling
			// for multi-selection.
			if (mac && event.getButton() != MouseEvent.BUTTON3 &&
					(event.getModifiers() & (InputEvent.SHIFT_MASK |
					InputEvent.META_MASK)) != 0) {
								
		        super.processMouseEvent(event);				
			} else {
				// On Windows, you can use the Ctrl and Shift keys to enable
				// multi selecting, so just pass those events on to the
				// JComponent.
				if (! mac && (event.getModifiers() & (InputEvent.SHIFT_MASK |
						InputEvent.CTRL_MASK)) != 0) {
					
					super.processMouseEvent(event);
				} else {
					int[] rows = this.getSelectedRows();
					boolean shouldConsume= false;
					for (int i=0; i<rows.length; i++) {
						if ( rows[i] ==  rowToSelectIfNoDrag) {
							shouldConsume = true;
						}
					}
					if (!this.hasFocus()) {
						this.requestFocus();
					}
					if (shouldConsume) {
						// This row is currently selected, so 
						// select after the drag
				    	this.rowThatWouldHaveBeenSelected = rowToSelectIfNoDrag;
						// Consuming keeps the multi-row selection for a drag. The remembered row
						// lets a release on the same row reduce the selection to that row alone.
						event.consume();
					} else {
						// On a Mac, Ctrl-click counts as a right-click: only the pressed row is
						// selected before the popup.
						if (SwingUtilities.isRightMouseButton(event) ||
								(PlatformManagement.isMac() && 
										(event.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
					        ListSelectionModel selectionModel = 
					        	this.getSelectionModel();
					        selectionModel.clearSelection();
					        selectionModel.addSelectionInterval(
					        		rowToSelectIfNoDrag, rowToSelectIfNoDrag);
						}
					}
					super.processMouseEvent(event);
				}
			}
    		break;
    	case MouseEvent.MOUSE_RELEASED:
    		
    		// On a Mac the popup trigger comes with the press, so the matching release is
    		// swallowed.
    		if (mac && popUp) {  
    			event.consume();
    		} else if (!event.isPopupTrigger() && this.rowThatWouldHaveBeenSelected >= 0
    				&& this.rowThatWouldHaveBeenSelected == rowToSelectIfNoDrag) {
    			// a simple click (no drag) has taken place on an originally
    			// selected row, so select only this row
	        	ListSelectionModel selectionModel = this.getSelectionModel();
	        	selectionModel.clearSelection();
	        	selectionModel.addSelectionInterval(rowToSelectIfNoDrag,
				        		rowToSelectIfNoDrag);
    		} else {
    			super.processMouseEvent(event);
    		}
			// Cleared on every release, so a pending row never carries over to a later click.
			rowThatWouldHaveBeenSelected = -1;
    		break;
    	default:
    		super.processMouseEvent(event);
    		break;
    	}
    }
    
    /**
     * Disable dragging of rows.
     */
	protected void processMouseMotionEvent(final MouseEvent event) {
        // disable drag for lists
    	switch(event.getID()) {
    	case MouseEvent.MOUSE_DRAGGED:
    		event.consume();
    		super.processMouseMotionEvent(event);
			break;
		default:
			super.processMouseMotionEvent(event);
    	}
    }
	
	/**
	 * The row pending single selection after a press on a selected row; -1 when none.
	 */
	public int getRowThatWouldHaveBeenSelected() {
		return this.rowThatWouldHaveBeenSelected;
	}

}

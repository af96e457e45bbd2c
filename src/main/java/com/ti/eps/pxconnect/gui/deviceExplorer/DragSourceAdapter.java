/*
 * Supplies shared drag-source behaviour for the device explorer, leaving gesture recognition and
 * most drag events abstract for subclasses. Subclasses can call isLeftMouseDrag to accept only
 * button-1 drags. The one concrete drag callback, dragExit, resets the drag cursor on Mac once the
 * pointer leaves the main frame's rectangle.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * DragSourceAdapter
 * 
 * This class provides drag source behavior.
 * 
 * 
 */
public abstract class DragSourceAdapter implements DragSourceListener, DragGestureListener {

    public abstract void dragGestureRecognized(DragGestureEvent e);

    /**
     * Returns true only when the gesture was triggered by a mouse event whose button is BUTTON1;
     * any other trigger or button gives false.
     */
    protected boolean isLeftMouseDrag(DragGestureEvent e) {
        InputEvent triggerEvent = e.getTriggerEvent();
        if (triggerEvent instanceof MouseEvent) {
            if (((MouseEvent)triggerEvent).getButton() == MouseEvent.BUTTON1) {
                return true;
            }
        }
        return false;
    }
    
    public abstract void dragEnter(DragSourceDragEvent e);
    
    /**
     * Compares the exit point with the main frame's bounds, counting edge points as outside.
     * Example: frame at (100,50), size 800x600 gives corner (900,650); exit at (900,300) resets
     * the cursor on Mac, exit at (500,300) keeps it.
     */
    public void dragExit(DragSourceEvent dse) {
    	Point pos = dse.getLocation();
    	JFrame jframe = MainFrame.getJFrame();
    	Point windowPosition = jframe.getLocation();
        Dimension windowSize = jframe.getSize();

        // On Mac, when mouse goes out of main window we have to set the cursor to
        // be default.
        int rightCornerX = windowPosition.x + windowSize.width;
        int rightCornerY = windowPosition.y + windowSize.height;

        DragSourceContext dsc = dse.getDragSourceContext();
        if((pos.x >= rightCornerX || pos.x <= windowPosition.x || pos.y <= windowPosition.y || pos.y >= rightCornerY) && PlatformManagement.isMac()){
        	dsc.setCursor(Cursor.getDefaultCursor());
        }	
    }
    public abstract void dragOver(DragSourceDragEvent dsde);
    public abstract void dropActionChanged(DragSourceDragEvent dsde);
    public abstract void dragDropEnd(DragSourceDropEvent dsde);
    
}

package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The drag source of the file views (table, list, tree): drags files; the drag's own events need nothing.
 */
abstract class FileDragSource extends DragSourceAdapter {
    private static final Logger LOG = Logger.getLogger(FileDragSource.class.getName());

    /**
     * Starts dragging the files.
     * @param e the gesture that starts the drag
     * @param files the files (IPXFile) to drag
     */
    protected void startDrag(DragGestureEvent e, List<?> files) {
        try {
            e.startDrag(DragSource.DefaultCopyDrop, TransferableFactory.createIPXFileListTransferable(files), this);
        } catch (InvalidDnDOperationException ex) {
            LOG.log(Level.FINE, ex.getMessage(), ex);
        }
    }

    @Override
    public void dragEnter(DragSourceDragEvent e) {
    }

    @Override
    public void dragOver(DragSourceDragEvent e) {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent e) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
    }
}

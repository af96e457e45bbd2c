package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

/**
 * Drags the selected files of a file list (left mouse button, started on a
 * selected item).
 */
public class ListDragSource extends FileDragSource {
    private final JList mList;
    private final FileListModel mModel;

    /**
     * @param list the list
     * @param model the list's files
     * @param actions the drag actions (DnDConstants)
     */
    public ListDragSource(JList list, FileListModel model, int actions) {
        mList = list;
        mModel = model;
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(mList, actions, this);
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        Point origin = e.getDragOrigin();
        int index = mList.locationToIndex(origin);
        if (!isLeftMouseDrag(e) || index < 0 || !mList.isSelectedIndex(index)) {
            return;
        }
        Rectangle bounds = mList.getCellBounds(index, index);
        if (null == bounds || !bounds.contains(origin)) {
            return;
        }

        int[] selected = mList.getSelectedIndices();
        List<Object> files = new ArrayList<Object>(selected.length);
        for (int i = 0; i < selected.length; i++) {
            files.add(mModel.getElementAt(selected[i]));
        }

        startDrag(e, files);
    }
}

package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drags the selected folder of a tree panel (left mouse button, started on
 * the selected node).
 */
public class TreeDragSource extends FileDragSource {
    private final JTree mTree;
    private final TreePanel mTreePanel;

    /**
     * @param tree the tree of the panel
     * @param treePanel the panel
     * @param actions the drag actions (DnDConstants)
     */
    public TreeDragSource(JTree tree, TreePanel treePanel, int actions) {
        mTree = tree;
        mTreePanel = treePanel;
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(mTree, actions, this);
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent e) {
        Point origin = e.getDragOrigin();
        TreePath path = mTree.getPathForLocation(origin.x, origin.y);
        IPXFile folder = mTreePanel.getSelectedFolder();
        if (!isLeftMouseDrag(e) || mTree.isEditing() || null == path || null == folder
                || !path.equals(mTree.getSelectionPath())) {
            return;
        }

        List<IPXFile> files = new ArrayList<IPXFile>(1);
        files.add(folder);
        startDrag(e, files);
    }
}

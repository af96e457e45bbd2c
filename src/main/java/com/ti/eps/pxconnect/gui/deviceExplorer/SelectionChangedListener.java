package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

import javax.swing.tree.TreeNode;

/**
 * Notified when another folder node is selected in a tree panel.
 */
public interface SelectionChangedListener extends EventListener {
    /**
     * @param selected the newly selected folder node (a <code>FileNode</code>)
     */
    public void selectionChanged(TreeNode selected);
}

package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a folder node of a tree panel with the icon of its file.
 */
public class FileTreeCellRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The default renderer sets the text, colours and default icon first, so only the icon is
        // replaced below.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Nodes that are not FileNodes keep the default look.
        if (value instanceof FileNode) {
            try {
                setIcon(((FileNode) value).getFile().getIcon());
            } catch (DeviceException e) {
                // the handheld is gone: keep the default folder icon
            }
        }
        // The renderer itself is returned, as DefaultTreeCellRenderer expects.
        return this;
    }
}

package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Renames the folder of a tree node in place. Starts only on a triple click
 * (or the rename action, which sends one), never on the root. The edited
 * value is the node itself: the tree panel refreshes when editing ends.
 */
public class FileTreeCellEditor extends DefaultCellEditor {
    private static final long serialVersionUID = 1L;

    private static final int CLICK_COUNT_TO_EDIT = 3;

    /** The node being edited; stays the editor's value after editing. */
    private FileNode mNode = null;

    /** True from the start of an edit until it is stopped or cancelled. */
    private boolean mEditing = false;

    public FileTreeCellEditor() {
        super(new ValidPathTextField());
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (!(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() < CLICK_COUNT_TO_EDIT
                || !(e.getSource() instanceof JTree)) {
            return false;
        }
        TreePath path = ((JTree) e.getSource()).getSelectionPath();
        return null != path && !((FileNode) path.getLastPathComponent()).isRoot();
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        mNode = (FileNode) value;
        mEditing = true;
        JTextField field = (JTextField) getComponent();
        field.setText(mNode.getFile().getRenameablePortionOfName());
        field.selectAll();
        return field;
    }

    /**
     * @return the edited node
     */
    @Override
    public Object getCellEditorValue() {
        return mNode;
    }

    @Override
    public boolean stopCellEditing() {
        if (mEditing) {
            mEditing = false;
            String newName = ((JTextField) getComponent()).getText();
            if (!newName.equals(mNode.getFile().getRenameablePortionOfName())) {
                ProgressStatus status = new ProgressStatus();
                PXConnectApp.getInstance().renameFile(mNode.getFile(), newName, status);
                if (status.errorOccured()) {
                    PXConnectApp.getInstance().getUserInfoAndPrompt()
                            .displayError(ResourceManagement.getRes().getString(status.getError()));
                }
            }
        }
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        mEditing = false;
        super.cancelCellEditing();
    }
}

/*
 * Tree UI for the panel's folder tree that shows the panel's popup menu, ends edits on a mouse
 * press or on Escape, and turns a completed, uncancelled edit into a rename notification. The
 * constructor attaches its listeners to the panel's tree, so that tree must exist before
 * construction. mCancelled is reset whenever editing starts and is set by cancelEditing;
 * completeEditing reads it to choose between announcing a rename and dropping the edit. Painting
 * is skipped while the panel's mDontPaint flag is set.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * A BasicTreeUI that adds popup menu handling, rename notification on
 * completed editing and paint suppression for the owning TreePanel.
 */
class MyTreeUI extends BasicTreeUI {
    
    /**
     * Read by completeEditing to skip the rename path; it is false from each start of editing
     * until cancelEditing runs.
     */
    private boolean mCancelled = false;
    private JTree mTree = null;
    private TreePanel mTreePanel = null;
    
    public MyTreeUI(TreePanel panel) {
        super();
        mTreePanel = panel;     
        mTree = mTreePanel.mTree;
                
        mTree.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent evt) {
                    // A right button press or a platform popup trigger first focuses the tree and
                    // moves the selection to the folder under the pointer, so the popup acts on
                    // that folder.
                    if (SwingUtilities.isRightMouseButton(evt) || evt.isPopupTrigger()) {
                        // make sure the tree is focused
                        mTree.requestFocus();
                        mTreePanel.selectFolderAtPoint(evt.getPoint());
                    }
                    // On Mac the popup trigger arrives on press, so the menu is shown here and the
                    // event consumed; on other platforms it is shown on release in mouseReleased.
                    if (evt.isPopupTrigger() && PlatformManagement.isMac()) {
                        evt.consume();
                        mTreePanel.fireCurrentPanelChanged();
                        mTreePanel.getComponentPopupMenu().show(mTree, evt.getX(), evt.getY());
                    }
                    super.mousePressed(evt);
                    // A press while an edit is open ends it with stopEditing rather than a cancel,
                    // so mCancelled stays false and completeEditing can take the rename path.
                    if (MyTreeUI.this.isEditing(mTree)) {
                        MyTreeUI.this.stopEditing(mTree);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (e.isPopupTrigger() && !PlatformManagement.isMac()) {
                        mTreePanel.getComponentPopupMenu().show(mTree, e.getX(), e.getY());
                    }
                    super.mouseReleased(e);
                }
            });
        
        mTree.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                super.keyPressed(evt);
                // JTree.cancelEditing delegates to this UI's cancelEditing, which sets mCancelled
                // before the editor is torn down.
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    mTree.cancelEditing();
                }
            }
        });    
    }
    
    @Override
    public void startEditingAtPath(JTree tree, TreePath path) {
        /* the editor reports no cancel status, so the flag is reset here;
         * it becomes TRUE only through MyTreeUI.cancelEditing
         */
        mCancelled = false;
        // need to show editor
        tree.scrollPathToVisible(path);
        // A null path, or one still not visible after scrolling, starts no edit.
        if (path == null || !tree.isVisible(path)) {
            return;
        }
        // Editing is started with a made-up MOUSE_CLICKED event at (0,0) with a click count of 3,
        // and that is the event the editor's checks receive.
        startEditing(path, new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0L, 0, 0, 0, 3, false));
    }
    
    @Override
    protected boolean startEditing(TreePath path, MouseEvent event) {
        mCancelled = false;
        boolean retValue = super.startEditing(path, event);
        if (retValue) {
            // this is needed because editor will be sized to fit text by super 
            Rectangle bounds = editingComponent.getBounds();
            // Widens the editor to at least 75 pixels: a 40-pixel editor becomes 75, a 120-pixel
            // one keeps 120.
            bounds.width = Math.max(75, bounds.width);
            editingComponent.setBounds(bounds);
            editingComponent.validate();
        }
        return retValue;
    }
    
    // here editor cancels itself, it does not return any status so store it!
    @Override
    public void cancelEditing(JTree tree) {
        mCancelled = true;
        super.cancelEditing(tree);
    }
    
    @Override
    protected void completeEditing(boolean messageStop,
            boolean messageCancel, boolean messageTree) {
        // Work is done only while an editor component is shown; a second call after teardown does
        // nothing.
        if (stopEditingInCompleteEditing && editingComponent != null) {
            Component oldComponent = editingComponent;
            TreePath oldTreePath = editingPath;
            TreeCellEditor editor = cellEditor;
            Rectangle dirty = getPathBounds(tree, editingPath);
            boolean hadFocus = (tree != null && (tree.hasFocus() || (SwingUtilities.findFocusOwner(
                    editingComponent) != null)));

            // The editing fields are cleared before the editor is messaged, so a call back into
            // completeEditing from the editor's listeners finds editingComponent null and returns
            // at once.
            editingComponent = null;
            editingPath = null;

            if (messageStop) {
                editor.stopCellEditing();
            } else if (messageCancel) {
                editor.cancelCellEditing();
            }
            tree.remove(oldComponent);
            // If editor and renderer sizes differ, the cached row bounds are dropped and the tree
            // resized; otherwise only the edited row's full-width stripe is repainted.
            if (editorHasDifferentSize) {
                treeState.invalidatePathBounds(oldTreePath);
                updateSize();
            } else {
                // otherwise just repaint stripe along row in witch editor was happen
                dirty.x = 0;
                dirty.width = tree.getSize().width;
                tree.repaint(dirty);
            }
            if (hadFocus) {
                tree.requestFocus();
            }
            // An uncancelled edit is announced as a rename: mRenaming is true only while the
            // model's nodeChanged event and the status update run, and the panel is refreshed
            // afterwards. The editor's value must be a FileNode.
            if (!mCancelled) {
                // this is notification for folder's rename event
                mTreePanel.mRenaming = true;
                FileNode node = (FileNode) editor.getCellEditorValue();
                ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
                PXConnectApp.getInstance().updateStatus();          
                mTreePanel.mRenaming = false;
                mTreePanel.refresh();
            }
        }
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        // While the panel's mDontPaint flag is set, nothing of the tree is painted.
        if (!mTreePanel.mDontPaint) {
            super.paint(g, c);
        }        
    }
    
}

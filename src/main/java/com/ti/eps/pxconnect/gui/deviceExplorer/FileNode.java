package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder of a device (computer or handheld) in a tree panel. The tree
 * children are the sub folders (lesson bundles included); they are read when
 * the node is explored. All files of the folder, as the file views show them,
 * are read through PXConnectApp.dirListing so the "TI-Nspire files only"
 * filter applies.
 */
public class FileNode extends DefaultMutableTreeNode implements ExplorableTreeNode {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(FileNode.class.getName());

    private final IPXFile mFile;
    private boolean mExplored = false;
    private IPXFile[] mAllChildren = null;

    public FileNode(IPXFile file) {
        super(file);
        mFile = file;
    }

    public IPXFile getFile() {
        return mFile;
    }

    /**
     * @return the display names from the root down to this node, separated by "/".
     *         A "/" in the root's name (the computer's root on Linux and Mac) is left out.
     */
    public String getHierarchy() {
        if (isRoot()) {
            return toString().replace("/", "");
        }
        return ((FileNode) getParent()).getHierarchy() + "/" + toString();
    }

    /**
     * The tree shows and matches nodes by this name.
     */
    @Override
    public String toString() {
        return mFile.getDisplayName();
    }

    /**
     * A node not explored yet may have children.
     */
    @Override
    public boolean isLeaf() {
        return mExplored && getChildCount() == 0;
    }

    public void explore() {
        removeAllChildren();
        IPXFile[] children = getFreshAllChildren();
        for (int i = 0; i < children.length; i++) {
            try {
                if (children[i].isFolder()) {
                    add(new FileNode(children[i]));
                }
            } catch (DeviceException e) {
                LOG.log(Level.FINE, e.getMessage(), e);
            }
        }
        mExplored = true;
    }

    public void unExplore() {
        removeAllChildren();
        mExplored = false;
    }

    public boolean isExplored() {
        return mExplored;
    }

    /**
     * @return the files and folders of this folder, as read the last time
     */
    public IPXFile[] getAllChildren() {
        if (null == mAllChildren) {
            return getFreshAllChildren();
        }
        return mAllChildren;
    }

    /**
     * @return the files and folders of this folder, read again (sorted, folders first);
     *         empty when the folder cannot be read
     */
    public IPXFile[] getFreshAllChildren() {
        ProgressStatus status = new ProgressStatus();
        IPXFile[] children = PXConnectApp.getInstance().dirListing(mFile, status);
        if (status.errorOccured()) {
            LOG.log(Level.FINE, "Listing of " + mFile.getFullPath() + " failed: " + status.getError());
        }
        Arrays.sort(children);
        mAllChildren = children;
        return children;
    }
}

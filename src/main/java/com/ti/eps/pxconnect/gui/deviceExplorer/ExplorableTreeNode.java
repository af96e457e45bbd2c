package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A tree node whose children are read only when it is expanded.
 */
public interface ExplorableTreeNode {
    /** Reads the children (again). */
    public void explore();

    /** Drops the children; they are read again by the next explore(). */
    public void unExplore();

    public boolean isExplored();
}

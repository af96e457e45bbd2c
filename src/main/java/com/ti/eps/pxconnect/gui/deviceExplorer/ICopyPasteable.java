package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A panel whose selection can be copied to the clipboard and into which the
 * clipboard content can be pasted.
 */
public interface ICopyPasteable {
    public boolean canCopy();

    public void copy();

    public boolean canPaste();

    public void paste();
}

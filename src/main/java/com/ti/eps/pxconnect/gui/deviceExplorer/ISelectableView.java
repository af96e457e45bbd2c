package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A panel of a file browser that can be the current (selected) panel of the
 * Device Explorer: the tree panel and the file views.
 */
public interface ISelectableView {
    /**
     * Shows the panel as selected or not selected.
     * @param selected true when the panel becomes the current one
     */
    public void selectView(boolean selected);

    /** @return true when the panel is the current one */
    public boolean isViewSelected();

    /** @return the file browser that holds the panel */
    public FileBrowser getFileBrowser();

    /** @return true when the shown folder has a parent to go to */
    public boolean canGoToParentFolder();

    /** Shows the parent of the shown folder. */
    public void toParentFolder();

    public void addCurrentPanelListener(CurrentPanelListener l);

    public void removeCurrentPanelListener(CurrentPanelListener l);
}

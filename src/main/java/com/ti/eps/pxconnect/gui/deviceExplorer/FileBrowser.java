package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * One side of the Device Explorer: the files of the computer or of the
 * handheld. A tree panel of the folders beside the files of the selected
 * folder, shown as a table (detail view) or a list (list view). The header
 * shows the title, the icon and the selected folder.
 */
public class FileBrowser extends JPanel implements IRefreshable {
    private static final long serialVersionUID = 1L;

    /** Value of the initial view for the detail view (also the detail view action's id). */
    private static final String DETAIL_VIEW = "DetailView";
    private static final String LIST_VIEW = "ListView";

    private final DeviceExplorer mDeviceExplorer;
    private final String mTitle;
    private final Icon mIcon;

    private final TreePanel mTreePanel;
    private final FileTable mTableView;
    private final FileList mListView;
    private IFileView mCurrentView = null;

    private final JPanel mViewsPanel;
    private final JSplitPane mSplitPane;

    /**
     * @param deviceExplorer the Device Explorer
     * @param device the computer or the handheld
     * @param title the header title
     * @param icon the header icon
     * @param rootVisible true to show the device's root folder in the tree
     * @param initView "DetailView" or "ListView"
     * @param isSaveToHHDialog true when the browser is part of the save to handheld dialog
     */
    public FileBrowser(DeviceExplorer deviceExplorer, IPXDevice device, String title, Icon icon,
            boolean rootVisible, String initView, boolean isSaveToHHDialog) {
        mDeviceExplorer = deviceExplorer;
        mTitle = title;
        mIcon = icon;

        setLayout(new BorderLayout());
        setDescription("");

        // the views read the tree panel's device and name while they are built
        mTreePanel = new TreePanel(this, device, rootVisible);
        mTreePanel.setName("Host".equalsIgnoreCase(device.getTypeName()) ? "host" : "device");

        mTableView = new FileTable(this, mTreePanel, isSaveToHHDialog);
        mListView = new FileList(this, mTreePanel);
        mTreePanel.addSelectionChangedListener(mTableView);
        mTreePanel.addSelectionChangedListener(mListView);

        mViewsPanel = new JPanel(new CardLayout());
        mViewsPanel.add(mTableView, DETAIL_VIEW);
        mViewsPanel.add(mListView, LIST_VIEW);

        mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mTreePanel, mViewsPanel);
        mSplitPane.setResizeWeight(0.3);
        add(mSplitPane, BorderLayout.CENTER);

        if (LIST_VIEW.equals(initView)) {
            switchToListView();
        } else {
            switchToDetailView();
        }
    }

    /**
     * Selects a folder in the tree.
     * @param hierarchicalPath display names from the root, separated by "/" (see FileNode.getHierarchy())
     */
    public void selectFolderNode(String hierarchicalPath) {
        mTreePanel.selectFolderNode(hierarchicalPath);
    }

    /**
     * @return the folder selected in the tree, or null
     */
    public FileNode getSelectedFolderNode() {
        return mTreePanel.getSelectedFolderNode();
    }

    /**
     * Reads the folders and files again.
     */
    public void refresh() {
        mTreePanel.refresh();
        mTableView.refresh();
        mListView.refresh();
    }

    public void persistUserSettings() {
        mTableView.persistUserSettings();
        mListView.persistUserSettings();
    }

    public void switchToListView() {
        showView(mListView, LIST_VIEW);
    }

    public void switchToDetailView() {
        showView(mTableView, DETAIL_VIEW);
    }

    /**
     * Shows a view; the new view becomes the current panel when the old one was.
     */
    private void showView(IFileView view, String card) {
        boolean wasSelected = null != mCurrentView && mCurrentView.isViewSelected() && mCurrentView != view;
        mCurrentView = view;
        ((CardLayout) mViewsPanel.getLayout()).show(mViewsPanel, card);
        if (wasSelected) {
            mCurrentView.fireCurrentPanelChanged();
        }
    }

    /**
     * Shows or hides the tree panel; the views take the whole width without it.
     */
    public void showTreePanel(boolean visible) {
        remove(mSplitPane);
        remove(mViewsPanel);
        if (visible) {
            mSplitPane.setRightComponent(mViewsPanel);
            add(mSplitPane, BorderLayout.CENTER);
        } else {
            add(mViewsPanel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /**
     * @return the shown view: the FileTable or the FileList
     */
    public IFileView getCurrentView() {
        return mCurrentView;
    }

    public JComponent getCurrentViewPanel() {
        return (JComponent) mCurrentView;
    }

    public ISelectableView getTreePanel() {
        return mTreePanel;
    }

    public TreePanel getmTreePanel() {
        return mTreePanel;
    }

    public IFileView getmTableView() {
        return mTableView;
    }

    public IFileView getmListView() {
        return mListView;
    }

    /**
     * Registers the listener on the tree panel and both views.
     */
    public void addCurrentViewListener(CurrentPanelListener listener) {
        mTreePanel.addCurrentPanelListener(listener);
        mTableView.addCurrentPanelListener(listener);
        mListView.addCurrentPanelListener(listener);
    }

    /**
     * @return the shown device; the handheld side follows the connected handheld
     */
    public IPXDevice getDevice() {
        return mTreePanel.mDevice;
    }

    public DeviceExplorer getDeviceExplorer() {
        return mDeviceExplorer;
    }

    /**
     * Enables the Device Explorer's actions for the current state; nothing to
     * do while the Device Explorer is still building its actions.
     */
    public void updateActionState() {
        if (null != mDeviceExplorer.getOpenAction()) {
            mDeviceExplorer.updateActionState();
        }
    }

    /**
     * Shows a description (the selected folder) after the title in the header.
     */
    public void setDescription(String description) {
        String title = (description.length() > 0) ? mTitle + " " + description : mTitle;
        setBorder(new IconAndTitleBorder(BorderFactory.createEtchedBorder(), title, mIcon));
        repaint();
    }
}

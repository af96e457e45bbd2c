package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * What the file views (FileTable, FileList) share: the mouse handling
 * (current panel, context menu, open on double-click, lesson bundle flyout),
 * the in-place rename editor, and creating folders and lesson bundles in the
 * shown folder.
 */
public class FileViewCommon {
    private static final Logger LOG = Logger.getLogger(FileViewCommon.class.getName());

    /** Clicks that start the rename editor with the mouse; rename() passes this count too. */
    private static final int CLICK_COUNT_TO_EDIT = 3;

    private final IFileView mView;
    private final MouseListener mMouseAdapter;
    private final FileViewCellEditor mCellEditor;

    public FileViewCommon(IFileView view) {
        mView = view;
        mMouseAdapter = new FileViewMouseAdapter();
        mCellEditor = new FileViewCellEditor();
    }

    public MouseListener getFileViewMouseAdapter() {
        return mMouseAdapter;
    }

    /**
     * @return the editor that renames the file of a table or list cell
     */
    public DefaultCellEditor getFileViewCellEditor() {
        return mCellEditor;
    }

    /**
     * Creates a uniquely named folder in the shown folder, selects it and
     * starts renaming it.
     * @throws DeviceHierarchyException when the handheld allows no folder there
     */
    public void createFolder() throws DeviceHierarchyException {
        final IPXFile parent = mView.getFolderNode().getFile();
        IPXDevice device = parent.getDevice();

        if (!device.isNestedFoldersSupported()) {
            // without nested folder support, folders are made only in the root
            if (parent instanceof PXFile && !parent.equals(device.getRoot())) {
                throw new DeviceHierarchyException("Error.DeviceHirarchyRule");
            }
        }

        final ProgressStatus status = new ProgressStatus();
        final IPXFile[] created = new IPXFile[1];
        (new CouldTakeAwhile(new Runnable() {
            public void run() {
                created[0] = PXConnectApp.getInstance().mkUniqueChildDir(parent,
                        ResourceManagement.getRes().getString("CreateFolder.NewFolderName"), status);
            }
        })).start();

        if (status.errorOccured()) {
            PXConnectApp.getInstance().getUserInfoAndPrompt()
                    .displayError(ResourceManagement.getRes().getString(status.getError()));
            PXConnectApp.getInstance().updateStatus();
        } else {
            selectAndRename(created[0]);
        }
    }

    /**
     * Creates a uniquely named lesson bundle in the shown folder, selects it
     * and starts renaming it.
     */
    public void createLessonBundle() {
        IPXFile bundle = makeLessonBundle();
        if (null != bundle) {
            selectAndRename(bundle);
        }
    }

    /**
     * Creates a lesson bundle in the shown folder that holds copies of the
     * given files, selects it and starts renaming it.
     * @param files computer files
     */
    public void createLBFromSelected(IPXFile[] files) {
        IPXFile bundle = makeLessonBundle();
        if (null != bundle) {
            for (IPXFile file : files) {
                LessonBundleAPI.addFileToBundle(bundle, new File(file.getFullPath()), true);
            }
            selectAndRename(bundle);
        }
    }

    /**
     * Lets the user choose files and adds them to the lesson bundle.
     * @param lbfile the lesson bundle
     */
    public void addFilesToLBAction(IPXFile lbfile) {
        if (lbfile.isBundle()) {
            JFileChooser chooser = new JFileChooser();
            chooser.setMultiSelectionEnabled(true);
            chooser.setApproveButtonText(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Accept"));
            chooser.setDialogTitle(ResourceManagement.getRes().getString("LessonBundle.SelectFile.Title"));
            int ret = chooser.showOpenDialog((Component) mView);
            if (ret == JFileChooser.APPROVE_OPTION) {
                File[] files = chooser.getSelectedFiles();
                for (File f : files) {
                    LessonBundleAPI.addFileToBundle(lbfile, f, true);
                }
            }
        }
    }

    /**
     * Copies the files to the handheld folder.
     * @param target the handheld folder; a file stands for the folder it is in
     * @param files the files to send
     * @param refreshable refreshed when the copy is done
     */
    public void sendToHandheld(IPXFile target, IPXFile[] files, IRefreshable refreshable) {
        try {
            if (!target.isFolder() && !target.isBundle()) {
                target = target.getParent();
            }
            SendProcessing.getInstance().doSendProcessing(files, target, refreshable);
        } catch (DeviceException e) {
            LOG.log(Level.WARNING, e.getMessage(), e);
        }
    }

    /**
     * Makes a uniquely named lesson bundle in the shown folder.
     * @return the bundle, or null after an error was shown
     */
    private IPXFile makeLessonBundle() {
        final IPXFile parent = mView.getFolderNode().getFile();
        final ProgressStatus status = new ProgressStatus();
        final IPXFile[] created = new IPXFile[1];
        (new CouldTakeAwhile(new Runnable() {
            public void run() {
                created[0] = PXConnectApp.getInstance().mkUniqueLessonBundle(parent,
                        ResourceManagement.getRes().getString("LessonBundle.NewBundleName"), status);
            }
        })).start();

        if (status.errorOccured()) {
            PXConnectApp.getInstance().getUserInfoAndPrompt()
                    .displayError(ResourceManagement.getRes().getString(status.getError()));
            PXConnectApp.getInstance().updateStatus();
            return null;
        }
        return created[0];
    }

    /**
     * Shows the new file in the view and starts renaming it.
     */
    private void selectAndRename(final IPXFile file) {
        mView.getFileBrowser().refresh();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (mView.selectFile(file)) {
                    mView.rename();
                }
            }
        });
    }

    /**
     * Renames the file, reports an error, and shows the result.
     */
    private void renameFile(IPXFile file, String newName) {
        ProgressStatus status = new ProgressStatus();
        PXConnectApp.getInstance().renameFile(file, newName, status);
        if (status.errorOccured()) {
            PXConnectApp.getInstance().getUserInfoAndPrompt()
                    .displayError(ResourceManagement.getRes().getString(status.getError()));
        }
        // the tree shows renamed folders too
        mView.getFileBrowser().refresh();
        mView.selectFile(file);
    }

    /**
     * Mouse handling of a file view's table or list.
     */
    private class FileViewMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            mView.fireCurrentPanelChanged();
            if (e.isPopupTrigger()) {
                showContextMenu(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                showContextMenu(e);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            IPXFile file = mView.getFileAtPoint(e.getPoint());
            if (e.getClickCount() == 2) {
                if (!mView.openFolderAtPoint(e.getPoint()) && null != file) {
                    ((IOpenable) mView).open();
                }
            } else if (e.getClickCount() == 1 && null != file && file.isBundle()
                    && mView instanceof FileTable && mView.getSelectedFiles().length == 1) {
                LessonBundleAPI.showFlyout((Component) mView, file);
            }
        }

        private void showContextMenu(MouseEvent e) {
            JPopupMenu menu = ((JComponent) mView).getComponentPopupMenu();
            if (null != menu && !mView.getFileBrowser().getDevice().isNonResponsive()) {
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Renames the file of a table or list cell. Starts only on a triple click
     * (or the rename action, which sends one); the name is edited without its
     * extension.
     */
    private class FileViewCellEditor extends DefaultCellEditor {
        private static final long serialVersionUID = 1L;

        /** The file being renamed, null when not editing. */
        private IPXFile mFile = null;

        FileViewCellEditor() {
            super(new ValidPathTextField());
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            return (e instanceof MouseEvent) && ((MouseEvent) e).getClickCount() >= CLICK_COUNT_TO_EDIT;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            mFile = (IPXFile) value;
            final JTextField field = (JTextField) getComponent();
            field.setText(mFile.getRenameablePortionOfName());
            field.selectAll();
            // the table adds the field after this call
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    field.requestFocusInWindow();
                }
            });
            return field;
        }

        @Override
        public boolean stopCellEditing() {
            IPXFile file = mFile;
            String newName = ((JTextField) getComponent()).getText();
            mFile = null;

            boolean stopped = super.stopCellEditing();
            if (null != file && !newName.equals(file.getRenameablePortionOfName())) {
                renameFile(file, newName);
            }
            return stopped;
        }

        @Override
        public void cancelCellEditing() {
            mFile = null;
            super.cancelCellEditing();
        }
    }
}

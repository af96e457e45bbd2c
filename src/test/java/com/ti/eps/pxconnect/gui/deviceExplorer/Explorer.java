package com.ti.eps.pxconnect.gui.deviceExplorer;

import static org.junit.Assert.assertEquals;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.Dialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTable;

/**
 * Test fixture: the main window built as ApplicationMain builds it, with a computer folder (user.home)
 * and simulated handhelds of the test's own, and the Device Explorer driven as the user drives it.
 */
final class Explorer {
    /**
     * Shared by await() and awaitSendDone().
     */
    private static final long TIMEOUT_MS = 15000;

    /** The computer folder the explorer starts in (user.home) */
    static File sHome;
    static MainFrame sFrame;
    static DeviceExplorer sExplorer;

    private Explorer() {
    }

    /**
     * Lays out the handhelds (see Handhelds.setUp) and a home folder (user.home) before any program class loads.
     */
    static void setUp(String... handhelds) throws Exception {
        // sHome is only valid after this call.
        Handhelds.setUp(handhelds);
        sHome = Handhelds.home();
    }

    /** Connects the handhelds and builds the main window as ApplicationMain does */
    static void open() throws Exception {
        // Connected before the frame is built, since the frame chooses a handheld as it starts.
        Handhelds.connect();
        // text of this program's own on the clipboard: the explorer reads the clipboard at each selection
        // (Paste enabled?), which without an owner means a slow round trip to the X server each time
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
        sFrame = onEdt(() -> {
            MainFrame f = new MainFrame();
            f.setVisible(true);
            return f;
        });
        // The explorer is fetched only after the frame's queued events are processed.
        Handhelds.flushEvents();
        sExplorer = onEdt(() -> sFrame.getTabbedView().getDeviceExplorer());
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        return Dialogs.onEdt(call);
    }

    /** Waits until the condition (checked on the event thread) holds */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    static File write(File folder, String name, String text) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    static String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Waits until the file exists with the text */
    static void awaitCopy(File f, String text) throws Exception {
        // File length counts bytes and text.length() counts characters; they agree only when every
        // character takes one UTF-8 byte. Waiting for the full length keeps the text check from
        // reading a partial copy.
        await(f.getPath(), () -> f.isFile() && f.length() == text.length());
        assertEquals(text, text(f));
    }

    /** Waits until the copy in progress (and the refresh after it) is over */
    static void awaitSendDone() throws Exception {
        // The flush lets the refresh queued after the copy run before the test reads the browsers.
        SendProcessing.getInstance().waitForSendProcessingToFinish(TIMEOUT_MS);
        Handhelds.flushEvents();
    }

    static FileBrowser computer() {
        return sExplorer.getComputerFileBrowser();
    }

    static FileBrowser handheld() {
        return sExplorer.getDeviceFileBrowser();
    }

    static FileTable table(FileBrowser browser) {
        return (FileTable) browser.getmTableView();
    }

    /**
     * Shows the folder (hierarchy as in FileNode.getHierarchy) in the browser and makes its table the current
     * panel, as a click into the table does, and waits until the table has the focus.
     */
    static void show(FileBrowser browser, String hierarchy) throws Exception {
        // Actions work on the current panel, which fireCurrentPanelChanged() sets to this table.
        onEdt(() -> {
            browser.selectFolderNode(hierarchy);
            table(browser).fireCurrentPanelChanged();
            return null;
        });
        // the focus comes back to the main window after a dialog (there is no window manager to give it)
        await("focus", () -> {
            if (table(browser).getTable().isFocusOwner()) {
                return true;
            }
            sFrame.toFront();
            table(browser).getTable().requestFocus();
            return false;
        });
        Handhelds.flushEvents();
    }

    /** The computer hierarchy of a folder on disk */
    static String hierarchy(File folder) {
        // Computer hierarchies are absolute paths.
        return folder.getAbsolutePath();
    }

    /** Names shown in the browser's table */
    static List<String> names(FileBrowser browser) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<String>();
            JTable t = table(browser).getTable();
            for (int i = 0; i < t.getRowCount(); i++) {
                // The name cell holds the IPXFile itself.
                names.add(((IPXFile) t.getValueAt(i, FileTable.FILE_NAME_COLUMN)).getName());
            }
            return names;
        });
    }

    /** Selects the rows of the named files in the browser's table (after show()) */
    static void select(FileBrowser browser, String... names) throws Exception {
        onEdt(() -> {
            JTable t = table(browser).getTable();
            // The old selection is cleared first. Every row whose name matches is added, and a
            // name with no row fails.
            t.clearSelection();
            for (String name : names) {
                boolean found = false;
                for (int i = 0; i < t.getRowCount(); i++) {
                    if (((IPXFile) t.getValueAt(i, FileTable.FILE_NAME_COLUMN)).getName().equals(name)) {
                        t.addRowSelectionInterval(i, i);
                        found = true;
                    }
                }
                if (!found) {
                    throw new AssertionError(name + " not shown");
                }
            }
            return null;
        });
    }

    /** The middle of the named file's row in the browser's table */
    static Point cell(FileBrowser browser, String name) throws Exception {
        return onEdt(() -> {
            JTable t = table(browser).getTable();
            for (int i = 0; i < t.getRowCount(); i++) {
                if (((IPXFile) t.getValueAt(i, FileTable.FILE_NAME_COLUMN)).getName().equals(name)) {
                    // With spacing included, the point lies inside the row's full cell.
                    Rectangle r = t.getCellRect(i, FileTable.FILE_NAME_COLUMN, true);
                    return new Point((int) r.getCenterX(), (int) r.getCenterY());
                }
            }
            throw new AssertionError(name + " not shown");
        });
    }

    /** The drag of the files selected in the browser's table, built as TableDragSource builds it */
    static Transferable drag(FileBrowser browser) throws Exception {
        return onEdt(() -> TransferableFactory.createIPXFileListTransferable(
                Arrays.asList(table(browser).getSelectedFiles())));
    }

    /** Drops the drag on the component at the point, through the component's drop target */
    static void drop(JComponent target, Point at, Transferable drag) throws Exception {
        onEdt(() -> {
            DropTarget dt = target.getDropTarget();
            // With no real drag session, the event's accept, reject and complete calls do nothing.
            // The drop offers copy as both the action and the source actions.
            dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), at, DnDConstants.ACTION_COPY,
                    DnDConstants.ACTION_COPY) {
                private static final long serialVersionUID = 1L;

                @Override
                public Transferable getTransferable() {
                    return drag;
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return drag.isDataFlavorSupported(flavor);
                }

                @Override
                public void acceptDrop(int action) {
                }

                @Override
                public void rejectDrop() {
                }

                @Override
                public void dropComplete(boolean success) {
                }
            });
            return null;
        });
    }

    /** Clicks the button or menu item with the given component name in the main window, its menus or the context menu */
    static void click(String name) throws Exception {
        onEdt(() -> {
            // Searched in order: content pane, each menu's popup, then the context menu; the first
            // match wins.
            AbstractButton b = find(sFrame.getContentPane(), name);
            for (int i = 0; b == null && i < sFrame.getJMenuBar().getMenuCount(); i++) {
                b = find(sFrame.getJMenuBar().getMenu(i).getPopupMenu(), name);
            }
            if (b == null) {
                b = find(sExplorer.getContextualMenu(), name);
            }
            // doClick() on a disabled button does nothing, so this fails at once instead of later.
            if (b == null || !b.isEnabled()) {
                throw new AssertionError(name + (b == null ? " not found" : " is disabled"));
            }
            b.doClick();
            return null;
        });
    }

    private static AbstractButton find(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && name.equals(child.getName())) {
                return (AbstractButton) child;
            }
            AbstractButton b = null;
            if (child instanceof JMenu) {
                // A JMenu's items live in its popup menu, not among its components.
                b = find(((JMenu) child).getPopupMenu(), name);
            } else if (child instanceof Container) {
                b = find((Container) child, name);
            }
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Runs the action as its menu item or button does, on the event thread, and waits for it */
    static void run(Action action) throws Exception {
        onEdt(() -> {
            if (!action.isEnabled()) {
                throw new AssertionError(action.getValue(Action.NAME) + " is disabled");
            }
            // The event comes from the explorer, with id 0 and no command.
            action.actionPerformed(new ActionEvent(sExplorer, 0, null));
            return null;
        });
    }
}

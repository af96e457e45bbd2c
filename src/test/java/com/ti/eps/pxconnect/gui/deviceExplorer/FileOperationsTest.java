/*
 * Drives Device Explorer file operations on the computer and on handheld 0 with the same steps for
 * each side. Index 0 means the computer and 1 the handheld in sFolders, sHierarchies and
 * browser(). setUpClass writes the same five small files into an ops folder on each side, plus two
 * files on the handheld only for opening, then builds the main window. The tests show a folder,
 * select rows and run the explorer's actions on the event thread. They check the disk, the table
 * rows and the last message in Handhelds.SHOWN, while queued Handhelds.ANSWERS decide
 * confirmations. Each test works on its own file names because all of them share the folders.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static com.ti.eps.pxconnect.gui.deviceExplorer.Explorer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device Explorer: open a handheld file, create folder, rename, delete (with confirmation), select all,
 * on the computer and the handheld.
 */
public class FileOperationsTest {
    /** The folder "ops" on the computer and on the handheld */
    private static File[] sFolders;
    /**
     * Computer folders are named by absolute path, the handheld folder by "My Documents/ops".
     */
    private static String[] sHierarchies;
    /** Handheld files to open, a document and one of another type; their copies go to the computer's temporary folder */
    private static final String[] OPEN_NAMES = { "open" + System.nanoTime() + ".tns", "open" + System.nanoTime() + ".txt" };

    @BeforeClass
    public static void setUpClass() throws Exception {
        setUp("");
        sFolders = new File[] { new File(sHome, "ops"), new File(Handhelds.files(0), "ops") };
        for (File folder : sFolders) {
            write(folder, "old.tns", "o");
            write(folder, "gone.tns", "g");
            write(folder, "quiz.tns", "quiz text");
            write(folder, "one.tns", "1");
            write(folder, "two.tns", "2");
        }
        for (String name : OPEN_NAMES) {
            write(sFolders[1], name, "open me");
        }
        open();
        sHierarchies = new String[] { hierarchy(sFolders[0]), "My Documents/ops" };
    }

    private static FileBrowser browser(int side) {
        return side == 0 ? computer() : handheld();
    }

    private static String lastShown() {
        // The message most recently shown by the program; this fails if none has been shown yet.
        return Handhelds.SHOWN.get(Handhelds.SHOWN.size() - 1);
    }

    /** Types the name into the table's rename editor and ends the editing, as Enter does */
    private static void typeName(FileBrowser browser, String name) throws Exception {
        // The rename editor opens asynchronously, so its text field is only touched once editing
        // has started.
        await("rename editor", () -> table(browser).isEditing());
        onEdt(() -> {
            JTable t = table(browser).getTable();
            ((JTextField) t.getEditorComponent()).setText(name);
            // stopCellEditing commits the typed name the way Enter does, which starts the rename.
            return t.getCellEditor().stopCellEditing();
        });
    }

    @Test
    public void opensComputerFileWithThePlatformOpener() throws Exception {
        show(computer(), sHierarchies[0]);
        select(computer(), "quiz.tns");
        run(sExplorer.getOpenAction());
        // A computer file is opened in place, with its own path and no copy.
        Dialogs.awaitOpened(new File(sFolders[0], "quiz.tns").getPath());
    }

    @Test
    public void opensHandheldFilesThroughCopyOnComputer() throws Exception {
        show(handheld(), sHierarchies[1]);
        File temp = new File(PXHost.getInstance().getTempFolder().getFullPath());
        for (String name : OPEN_NAMES) {
            select(handheld(), name);
            run(sExplorer.getOpenAction());
            final File[] copy = new File[1];
            await("copy of " + name, () -> {
                // Copies land in sub folders of the temporary folder, so each sub folder is
                // searched for the name.
                for (File dir : temp.listFiles()) {
                    File f = new File(dir, name);
                    // 7 is the byte length of "open me", so a copy still being written is not
                    // accepted.
                    if (f.isFile() && f.length() == 7) {
                        copy[0] = f;
                    }
                }
                return copy[0] != null;
            });
            assertEquals("open me", text(copy[0]));
            Dialogs.awaitOpened(copy[0].getPath());
        }
    }

    @Test
    public void createsFolderAndRenamesFile() throws Exception {
        // The default name of a new folder; the created folder's name only has to start with it.
        String newFolder = ResourceManagement.getRes().getString("CreateFolder.NewFolderName");
        for (int side = 0; side < 2; side++) {
            final FileBrowser b = browser(side);
            show(b, sHierarchies[side]);
            run(sExplorer.getCreateFolderAction());
            // the new folder is shown and its name edited at once
            await("rename editor", () -> table(b).isEditing());
            // The row being edited is the newly created folder, which is how its actual name is
            // found.
            String created = onEdt(() -> ((IPXFile) table(b).getTable().getValueAt(table(b).getTable().getEditingRow(),
                    FileTable.FILE_NAME_COLUMN)).getName());
            assertTrue(created.startsWith(newFolder));
            assertTrue(new File(sFolders[side], created).isDirectory());
            typeName(b, "made");
            assertTrue(new File(sFolders[side], "made").isDirectory());
            assertTrue(names(b).contains("made"));

            select(b, "old.tns");
            run(sExplorer.getRenameAction());
            // The editor offers the name without .tns, and typing "new" yields new.tns, so the
            // extension is kept.
            assertEquals("old", onEdt(() -> ((JTextField) table(b).getTable().getEditorComponent()).getText()));
            typeName(b, "new");
            assertTrue(new File(sFolders[side], "new.tns").isFile());
            assertFalse(new File(sFolders[side], "old.tns").exists());
            assertTrue(names(b).contains("new.tns"));
        }
    }

    @Test
    public void renameRefusesNameInUseAndBadCharacters() throws Exception {
        // The computer and the handheld report a name in use with different messages, picked by
        // side.
        String[] inUse = { "Error.RenameFailedOnHost", "Error.RenameAlreadyExists" };
        String badChars = ResourceManagement.getFormattedString("Error.RenameBadChars",
                new String[] { ValidPathTextField.BAD_CHARS });
        for (int side = 0; side < 2; side++) {
            final FileBrowser b = browser(side);
            show(b, sHierarchies[side]);
            select(b, "one.tns");
            run(sExplorer.getRenameAction());
            // Renaming one.tns to "two" collides with two.tns; both files must keep their contents
            // afterwards.
            typeName(b, "two");
            assertEquals(ResourceManagement.getRes().getString(inUse[side]), lastShown());
            assertEquals("1", text(new File(sFolders[side], "one.tns")));
            assertEquals("2", text(new File(sFolders[side], "two.tns")));

            select(b, "one.tns");
            run(sExplorer.getRenameAction());
            // "a:b" is expected to be refused with the bad-characters message, which is formatted
            // with ValidPathTextField.BAD_CHARS.
            typeName(b, "a:b");
            assertEquals(badChars, lastShown());
            assertTrue(new File(sFolders[side], "one.tns").isFile());
        }
    }

    @Test
    public void deletesAfterConfirmation() throws Exception {
        for (int side = 0; side < 2; side++) {
            File gone = new File(sFolders[side], "gone.tns");
            final FileBrowser b = browser(side);
            show(b, sHierarchies[side]);
            select(b, "gone.tns");
            String confirm = ResourceManagement.getFormattedString("DeleteFile.Confirmation",
                    new String[] { onEdt(() -> table(b).getSelectedFiles()[0].getDisplayName()) });
            Handhelds.ANSWERS.add(1); // No
            run(sExplorer.getDeleteAction());
            assertEquals(confirm, lastShown());
            // After the declined confirmation the file must still exist.
            assertTrue(gone.exists());

            select(b, "gone.tns");
            run(sExplorer.getDeleteAction()); // Yes
            // Deletion and the table refresh are awaited rather than asserted at once, since they
            // can finish after the action returns.
            await("delete", () -> !gone.exists());
            await("table refresh", () -> !names(b).contains("gone.tns"));
        }
    }

    @Test
    public void selectsAll() throws Exception {
        show(handheld(), sHierarchies[1]);
        select(handheld(), "quiz.tns");
        // Select All starts from a single selected row and must end with every row selected.
        run(sExplorer.getSelectAllAction());
        JTable t = table(handheld()).getTable();
        assertEquals(onEdt(() -> t.getRowCount()), onEdt(() -> t.getSelectedRowCount()));
        // The browser's selected files must match the selected rows, not only the table's own
        // selection.
        assertEquals(onEdt(() -> t.getRowCount()), onEdt(() -> table(handheld()).getSelectedFiles().length));
    }
}

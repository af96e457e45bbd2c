/*
 * Checks that Device Explorer on a handheld set to OS version 1.7.0 keeps folders one level deep,
 * both when creating a folder and when pasting one from the computer. setUpClass builds the
 * fixtures once before opening the explorer. It puts a folder "unit" with one file on the
 * handheld, and on the computer a folder "flat" holding only a file and a folder "deep" holding a
 * subfolder. Both tests share this static state. Each test runs an explorer action, reads the last
 * message the simulated handheld recorded in Handhelds.SHOWN, and then inspects the handheld's
 * folder on disk.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static com.ti.eps.pxconnect.gui.deviceExplorer.Explorer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device Explorer on a handheld with OS 1.7, which has no folders inside folders: the code's own messages.
 */
public class FolderDepthRuleTest {
    /**
     * Folder on disk behind the first handheld's "My Documents"; the tests read it to see what the
     * explorer really created.
     */
    private static File sFiles;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // The settings string gives the simulated handheld the OS version whose folder rule is
        // under test.
        setUp("osVersion=1.7.0");
        sFiles = Handhelds.files(0);
        // "unit" is already one level down on the handheld, so any folder made inside it would be
        // a second level.
        write(new File(sFiles, "unit"), "u.tns", "u");
        write(new File(sHome, "flat"), "f.tns", "f");
        // "deep" carries a subfolder and so cannot be pasted under the rule, while "flat" above
        // holds only a file.
        write(new File(sHome, "deep/sub"), "d.tns", "d");
        // The explorer is opened only after every fixture file is written.
        open();
    }

    private static String lastShown() {
        // Newest entry of SHOWN; List.get(-1) throws if nothing has been shown yet.
        return Handhelds.SHOWN.get(Handhelds.SHOWN.size() - 1);
    }

    @Test
    public void createsFoldersOnlyAtTheRoot() throws Exception {
        // Creating a folder while inside "unit" must be refused with the hierarchy message.
        show(handheld(), "My Documents/unit");
        run(sExplorer.getCreateFolderAction());
        assertEquals(ResourceManagement.getRes().getString("Error.DeviceHirarchyRule"), lastShown());
        // One entry means "unit" still holds only u.tns, so the refused action made nothing.
        assertEquals(1, new File(sFiles, "unit").list().length);

        show(handheld(), "My Documents");
        run(sExplorer.getCreateFolderAction());
        // At the root the action opens the name editor for the new folder; the test waits for it
        // and then cancels the edit.
        await("rename editor", () -> table(handheld()).isEditing());
        onEdt(() -> {
            table(handheld()).getTable().getCellEditor().cancelCellEditing();
            return null;
        });
        String newFolder = ResourceManagement.getRes().getString("CreateFolder.NewFolderName");
        // Exactly one entry starting with the default new-folder name: the folder exists even
        // though its rename was cancelled.
        assertEquals(1, sFiles.list((dir, name) -> name.startsWith(newFolder)).length);
    }

    @Test
    public void pastesOneFolderLevelOnly() throws Exception {
        // Copying "deep" to the handheld root must be refused with the version hierarchy message
        // and leave no folder behind.
        show(computer(), hierarchy(sHome));
        select(computer(), "deep");
        run(sExplorer.getCopyAction());
        show(handheld(), "My Documents");
        // Selecting nothing sends the paste into the folder the handheld view shows.
        select(handheld());
        run(sExplorer.getPasteAction());
        // The message is read only after awaitSendDone returns, once the paste has finished.
        awaitSendDone();
        assertEquals(ResourceManagement.getRes().getString("Error.DeviceVersionHirarchyRule"), lastShown());
        assertFalse(new File(sFiles, "deep").exists());

        show(computer(), hierarchy(sHome));
        select(computer(), "flat");
        run(sExplorer.getCopyAction());
        show(handheld(), "My Documents");
        select(handheld());
        run(sExplorer.getPasteAction());
        // "flat" is a single level, so it goes over with its file.
        awaitCopy(new File(sFiles, "flat/f.tns"), "f");
        awaitSendDone();
        assertTrue(names(handheld()).contains("flat"));
    }
}

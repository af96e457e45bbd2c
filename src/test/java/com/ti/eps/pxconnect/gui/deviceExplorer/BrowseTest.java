/*
 * Tests Device Explorer browsing of a computer folder and a handheld folder by driving its
 * actions, menu items and buttons through the static helpers of Explorer. Class setup builds one
 * fixture and opens the explorer once, so every test shares it and first shows the folder it
 * needs. The fixture is a lessons folder holding a .tns file, a .txt file and an empty sub folder,
 * plus a class folder with quiz.tns among the first handheld's files. Reads of Swing state go
 * through onEdt so they run on the event thread.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static com.ti.eps.pxconnect.gui.deviceExplorer.Explorer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.IPXFile;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device Explorer: browsing the computer and the handheld (tree, table, list), to parent folder,
 * refresh, show/hide tree, list/details view, and the TI-Nspire files only filter.
 */
public class BrowseTest {
    /**
     * Shared by all tests as the computer-side folder under test; holds a.tns, notes.txt and the
     * folder sub.
     */
    private static File sLessons;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // setUp runs first, the fixture is written next under sHome and Handhelds.files(0), and
        // open() runs last so the explorer starts with these files already on disk.
        setUp("");
        sLessons = new File(sHome, "lessons");
        write(sLessons, "a.tns", "a");
        write(sLessons, "notes.txt", "n");
        // sub stays empty and is the only folder in lessons, so the tree of lessons lists just
        // ["sub"].
        new File(sLessons, "sub").mkdirs();
        // Gives the handheld's My Documents a single child folder, class, with one file in it.
        write(new File(Handhelds.files(0), "class"), "quiz.tns", "q");
        open();
    }

    /** The names of the sub folders the tree shows when the browser's selected folder is expanded */
    private static List<String> treeFolders(FileBrowser browser) throws Exception {
        // Reads the children in node order, so callers compare whole ordered lists.
        return onEdt(() -> {
            JTree tree = browser.getmTreePanel().getTree();
            tree.expandPath(tree.getSelectionPath());
            FileNode node = browser.getSelectedFolderNode();
            String[] names = new String[node.getChildCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = node.getChildAt(i).toString();
            }
            return Arrays.asList(names);
        });
    }

    /**
     * For the handheld's root folder the name is empty, as the last check of
     * browsesComputerAndHandheldFolders expects.
     */
    private static String shownFolder(FileBrowser browser) throws Exception {
        return onEdt(() -> browser.getSelectedFolderNode().getFile().getName());
    }

    @Test
    public void browsesComputerAndHandheldFolders() throws Exception {
        show(computer(), hierarchy(sLessons));
        // Folders come before files here: sub, then a.tns and notes.txt.
        assertEquals(Arrays.asList("sub", "a.tns", "notes.txt"), names(computer()));
        assertEquals(Collections.singletonList("sub"), treeFolders(computer()));
        // open a folder of the table (Enter / double click), then back to its parent
        select(computer(), "sub");
        run(sExplorer.getOpenAction());
        assertEquals("sub", shownFolder(computer()));
        run(sExplorer.getToParentFolderAction());
        assertEquals("lessons", shownFolder(computer()));

        show(handheld(), "My Documents");
        assertTrue(names(handheld()).contains("class"));
        assertEquals(Collections.singletonList("class"), treeFolders(handheld()));
        select(handheld(), "class");
        run(sExplorer.getOpenAction());
        assertEquals("class", shownFolder(handheld()));
        assertEquals(Collections.singletonList("quiz.tns"), names(handheld()));
        run(sExplorer.getToParentFolderAction());
        // Back at the handheld's top folder, whose file name is "".
        assertEquals("", shownFolder(handheld()));
    }

    @Test
    public void refreshShowsFilesAddedOnDisk() throws Exception {
        show(computer(), hierarchy(sHome));
        show(handheld(), "My Documents");
        // Written after both views are listed, so only the refresh below can make them appear.
        write(sHome, "new.tns", "n");
        write(Handhelds.files(0), "new.tns", "n");
        run(sExplorer.getRefreshAction());
        assertTrue(names(computer()).contains("new.tns"));
        assertTrue(names(handheld()).contains("new.tns"));
    }

    @Test
    public void showsAndHidesTreeAndSwitchesListAndDetailsView() throws Exception {
        show(computer(), hierarchy(sLessons));
        click("menuDEShowHideTree");
        // One menu item hides or shows the trees of both browsers together.
        assertFalse(onEdt(() -> computer().getmTreePanel().isShowing() || handheld().getmTreePanel().isShowing()));
        click("menuDEShowHideTree");
        assertTrue(onEdt(() -> computer().getmTreePanel().isShowing() && handheld().getmTreePanel().isShowing()));

        click("tbutDEListView");
        assertTrue(onEdt(() -> computer().getCurrentView() instanceof FileList
                && handheld().getCurrentView() instanceof FileList && computer().getCurrentViewPanel().isShowing()));
        List<String> listed = onEdt(() -> {
            ListModel<?> model = ((FileList) computer().getCurrentView()).getmList().getModel();
            String[] names = new String[model.getSize()];
            for (int i = 0; i < names.length; i++) {
                names[i] = ((IPXFile) model.getElementAt(i)).getName();
            }
            return Arrays.asList(names);
        });
        // The list view must show the same names in the same order as the details view.
        assertEquals(names(computer()), listed);

        // opening a bundle deleted on disk refreshes the list, and leaves no selection past its end
        FileList list = (FileList) computer().getCurrentView();
        // A folder named as a bundle; after the refresh it lands in the last row, as the check
        // that follows confirms.
        File bundle = new File(sLessons, "zz.tilb");
        bundle.mkdir();
        run(sExplorer.getRefreshAction());
        onEdt(() -> {
            list.setSelectedRows(new int[] { list.getmList().getModel().getSize() - 1 });
            return null;
        });
        assertEquals("zz.tilb", onEdt(() -> list.getSelectedFiles()[0].getName()));
        // Deleted on disk with no refresh, so the list still holds the row when it is opened.
        bundle.delete();
        onEdt(() -> {
            list.open();
            return null;
        });
        // After the list shrinks, the old last index would be past its end; no row may stay
        // selected.
        assertEquals(0, onEdt(() -> list.getSelectedFiles().length).intValue());
        click("butnDEDetailView");
        assertTrue(onEdt(() -> computer().getCurrentView() instanceof FileTable
                && handheld().getCurrentView() instanceof FileTable && table(computer()).isShowing()));
    }

    @Test
    public void filtersTINspireFilesOnly() throws Exception {
        show(computer(), hierarchy(sLessons));
        // The Nspire-only filter hides notes.txt but keeps a.tns; Show All brings notes.txt back.
        click("rbutDENspireOnly");
        assertFalse(names(computer()).contains("notes.txt"));
        assertTrue(names(computer()).contains("a.tns"));
        click("rbutDEShowAll");
        assertTrue(names(computer()).contains("notes.txt"));
    }
}

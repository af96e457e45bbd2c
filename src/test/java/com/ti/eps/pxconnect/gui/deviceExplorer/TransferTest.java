/*
 * Exercises Device Explorer moving files between the computer folder "xfer" under sHome and the
 * handheld folder "xfer": copy and paste in both directions and within one side, the Send to
 * Handheld menu item, the replace prompt and drag and drop. setUpClass writes every fixture once
 * before opening the explorer, and all tests share those files and the open explorer. Each
 * transfer is checked with awaitCopy on a target file's content and then awaitSendDone, so the
 * next step starts only after the send has finished.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static com.ti.eps.pxconnect.gui.deviceExplorer.Explorer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device Explorer: copy and paste between computer and handheld and within one side, Send to handheld,
 * the replace prompt on a name clash, and drag and drop.
 */
public class TransferTest {
    /**
     * Computer-side working folder.
     */
    private static File sComputer;
    /**
     * Handheld-side working folder, inside the first handheld's files.
     */
    private static File sHandheld;

    @BeforeClass
    public static void setUpClass() throws Exception {
        setUp("");
        sComputer = new File(sHome, "xfer");
        sHandheld = new File(Handhelds.files(0), "xfer");
        write(sComputer, "send.tns", "send");
        write(new File(sComputer, "unit"), "u.tns", "u");
        write(sComputer, "give.tns", "give");
        write(sComputer, "clash.tns", "new");
        write(sComputer, "drag.tns", "drag");
        new File(sHome, "back").mkdirs();
        new File(sHome, "dropped").mkdirs();
        write(sHandheld, "hh.tns", "hh");
        // The handheld clash.tns holds "old" and the computer one holds "new", so the content
        // shows which side won.
        write(sHandheld, "clash.tns", "old");
        new File(sHandheld, "inner").mkdirs();
        write(new File(sHandheld, "hfold"), "h.tns", "h");
        write(new File(sComputer, "cfold"), "c.tns", "c");
        // "cfold2" begins with "cfold", for the paste into a sibling whose name starts with the
        // copied folder's name.
        new File(sComputer, "cfold2").mkdirs();
        open();
    }

    @Test
    public void copiesAndPastesBetweenComputerAndHandheld() throws Exception {
        show(computer(), hierarchy(sComputer));
        // A file and a folder are selected together, so both a plain file and a folder's contents
        // must cross.
        select(computer(), "send.tns", "unit");
        run(sExplorer.getCopyAction());
        show(handheld(), "My Documents/xfer");
        run(sExplorer.getPasteAction());
        awaitCopy(new File(sHandheld, "send.tns"), "send");
        awaitCopy(new File(sHandheld, "unit/u.tns"), "u");
        awaitSendDone();
        // The handheld table is awaited on its own, apart from the files on disk.
        await("handheld table", () -> names(handheld()).contains("unit") && names(handheld()).contains("send.tns"));

        select(handheld(), "hh.tns", "hfold");
        run(sExplorer.getCopyAction());
        // With nothing selected the handheld items are pasted into the computer's "back" folder.
        show(computer(), hierarchy(new File(sHome, "back")));
        run(sExplorer.getPasteAction());
        awaitCopy(new File(sHome, "back/hh.tns"), "hh");
        awaitCopy(new File(sHome, "back/hfold/h.tns"), "h");
        awaitSendDone();
        await("computer table", () -> names(computer()).contains("hh.tns"));
    }

    @Test
    public void copiesAndPastesWithinOneSide() throws Exception {
        // into the same folder: copies named "Copy of ..."
        show(computer(), hierarchy(sComputer));
        // Pasting into the folder the items came from, with nothing selected, is expected to give
        // "Copy of" names.
        select(computer(), "send.tns", "cfold");
        run(sExplorer.getCopyAction());
        select(computer());
        run(sExplorer.getPasteAction());
        awaitCopy(new File(sComputer, "Copy of send.tns"), "send");
        awaitCopy(new File(sComputer, "Copy of cfold/c.tns"), "c");
        awaitSendDone();
        // cfold still holds only c.tns, so the copy did not land inside the original.
        assertEquals(1, new File(sComputer, "cfold").list().length);

        // into a sibling folder whose name begins with the copied folder's name
        select(computer(), "cfold");
        run(sExplorer.getCopyAction());
        // With cfold2 selected the copy goes inside it and keeps the name cfold.
        select(computer(), "cfold2");
        run(sExplorer.getPasteAction());
        awaitCopy(new File(sComputer, "cfold2/cfold/c.tns"), "c");
        awaitSendDone();

        show(handheld(), "My Documents/xfer");
        select(handheld(), "hfold");
        run(sExplorer.getCopyAction());
        // The handheld side behaves the same: hfold pasted into its own folder becomes "Copy of
        // hfold".
        select(handheld());
        run(sExplorer.getPasteAction());
        awaitCopy(new File(sHandheld, "Copy of hfold/h.tns"), "h");
        awaitSendDone();

        // into the selected folder
        select(handheld(), "hh.tns");
        run(sExplorer.getCopyAction());
        // With a folder row selected, hh.tns is pasted into "inner" under its own name.
        select(handheld(), "inner");
        run(sExplorer.getPasteAction());
        awaitCopy(new File(sHandheld, "inner/hh.tns"), "hh");
        awaitSendDone();
    }

    @Test
    public void sendsToHandheld() throws Exception {
        // The handheld view is set to xfer first, and the sent file is expected there.
        show(handheld(), "My Documents/xfer");
        show(computer(), hierarchy(sComputer));
        select(computer(), "give.tns");
        // Send to Handheld is started from the menu item named "menuDESendtoHH".
        click("menuDESendtoHH");
        awaitCopy(new File(sHandheld, "give.tns"), "give");
        awaitSendDone();
    }

    @Test
    public void nameClashAsksBeforeReplacing() throws Exception {
        File clash = new File(sHandheld, "clash.tns");
        // The expected prompt uses the display name that hostAsDevice gives the computer file, so
        // it can be compared exactly with the shown text.
        String prompt = ResourceManagement.getFormattedString("SendFile.AlreadyPresent.Message",
                new String[] { PXConnectApp.getInstance().hostAsDevice()
                        .getFile(new File(sComputer, "clash.tns").getPath()).getDisplayName() });
        show(computer(), hierarchy(sComputer));
        select(computer(), "clash.tns");
        run(sExplorer.getCopyAction());
        show(handheld(), "My Documents/xfer");
        select(handheld()); // none: paste into the shown folder
        // The queued answer 1 (No) is used by the replace prompt of this paste.
        Handhelds.ANSWERS.add(1); // No
        run(sExplorer.getPasteAction());
        awaitSendDone();
        assertEquals(prompt, Handhelds.SHOWN.get(Handhelds.SHOWN.size() - 1));
        // After No the handheld file keeps "old".
        assertEquals("old", text(clash));

        // No answer is queued this time; the same prompt is shown and the file ends up with "new".
        run(sExplorer.getPasteAction()); // Yes
        awaitSendDone();
        assertEquals(prompt, Handhelds.SHOWN.get(Handhelds.SHOWN.size() - 1));
        awaitCopy(clash, "new");
    }

    @Test
    public void dragsAndDropsBetweenComputerAndHandheld() throws Exception {
        show(computer(), hierarchy(sComputer));
        select(computer(), "drag.tns");
        // The drag data is kept and later dropped back on the computer view.
        Transferable fromComputer = drag(computer());
        // onto a folder row: into that folder
        show(handheld(), "My Documents/xfer");
        // cell gives the position of the "inner" row, so the drop targets that folder.
        drop(table(handheld()).getTable(), cell(handheld(), "inner"), fromComputer);
        awaitCopy(new File(sHandheld, "inner/drag.tns"), "drag");
        awaitSendDone();

        select(handheld(), "hh.tns");
        Transferable fromHandheld = drag(handheld());
        show(computer(), hierarchy(new File(sHome, "dropped")));
        // Dropping at the table's top-left corner puts hh.tns into the folder the computer view
        // shows.
        drop(table(computer()).getTable(), new Point(5, 5), fromHandheld);
        awaitCopy(new File(sHome, "dropped/hh.tns"), "hh");
        awaitSendDone();

        // dropped back where it came from: nothing to do
        show(computer(), hierarchy(sComputer));
        // Dropping computer data onto its own source folder must produce no "Copy of" file.
        drop(table(computer()), new Point(5, 5), fromComputer); // the view's own drop target
        awaitSendDone();
        assertFalse(new File(sComputer, "Copy of drag.tns").exists());
    }
}

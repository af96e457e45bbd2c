/*
 * Tests the Lesson Bundle window and the bundle flyout by sending key and mouse events to their
 * tables and answering the dialogs they open. Class setup runs once: it sets up Handhelds,
 * installs the file conversion API, configures the bundle factory with a new JFrame, and swaps the
 * platform helper so a file being opened is only recorded in OPENED. Each test builds its bundles
 * as plain folders in a fresh temporary folder. The common pattern is to change state on the event
 * thread with Dialogs.onEdt, queue keys with Dialogs.later, then call Handhelds.flushEvents or
 * Dialogs.await before asserting on the window or on disk.
 */
package com.ti.et.lb.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.PlatformManagementHelper;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.fileConversion.implementation.FileConversionAPI;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.factory.LBFileRefreshMgmtPXImp;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.factory.PXDragAndDropHelper;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Lesson Bundle window and flyout of a computer bundle, driven by their keys and clicks.
 */
public class LessonBundleWindowTest {
    /** The files the platform was asked to open */
    private static final List<File> OPENED = new ArrayList<File>();

    /**
     * A new temporary folder for each test, so bundles of one test never meet those of another.
     */
    @Rule
    public TemporaryFolder mHost = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        Handhelds.setUp("");
        PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.getInstance());
        // the bundle windows centre on the main frame, which PXConnect gives the factory
        LessonBundlePXFactory.getInstance().configure(Dialogs.onEdt(() -> new JFrame()), null, null,
                LBFileRefreshMgmtPXImp.getInstance(), new PXDragAndDropHelper());
        // Files passed to open are only recorded; OPENED is static and grows across tests, so
        // checks read only its last entry.
        PlatformManagement.setPlatformManagementHelper(new PlatformManagementHelper() {
            @Override
            public void open(File f) {
                OPENED.add(f);
            }
        });
    }

    /**
     * Each call makes its own parent folder, so two tests or two bundles may reuse a name such as
     * Unit.tilb.
     */
    private File bundle(String name, String... members) throws IOException {
        File bundle = new File(mHost.newFolder(), name);
        bundle.mkdir();
        for (String member : members) {
            // Each member's content is its own name, so later byte checks can tell which original
            // a file came from, for example renamed.tns still holding "a.tns".
            Files.write(new File(bundle, member).toPath(), member.getBytes("UTF-8"));
        }
        return bundle;
    }

    /** Opens the window as the file views do */
    private static LessonBundleWindow open(File bundle) throws Exception {
        // createLessonBundleWindow returns the already open window for the same bundle, as
        // windowListsMembersAndOpensThem checks.
        LessonBundleWindow window = Dialogs.onEdt(() -> {
            LessonBundleWindow w = LessonBundleWindow.createLessonBundleWindow(new PXHostFile(bundle));
            w.setVisible(true);
            return w;
        });
        // keys typed while the focus moves to a new window wait for it
        Dialogs.await("the window to take the focus", () -> window.isFocused());
        return window;
    }

    /** The names of the files the window lists; the last row must be the link */
    private static TreeSet<String> files(LessonBundleWindow w) throws Exception {
        return Dialogs.onEdt(() -> {
            TreeSet<String> names = new TreeSet<String>();
            // Rows before the last are files; the last row is checked to hold the link text, and a
            // TreeSet makes the result ignore row order.
            int last = w.fileTable.getRowCount() - 1;
            for (int row = 0; row < last; row++) {
                names.add(((File) w.fileTable.getValueAt(row, 0)).getName());
            }
            assertEquals(ResourceManagement.getString("LessonBundle.LessonBundleWindow.link"), w.fileTable.getValueAt(last, 0));
            return names;
        });
    }

    private static TreeSet<String> names(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    /** Selects the row of the file name, or the link row for null */
    private static void select(LessonBundleWindow w, String name) throws Exception {
        Dialogs.onEdt(() -> {
            for (int row = 0; row < w.fileTable.getRowCount(); row++) {
                Object value = w.fileTable.getValueAt(row, 0);
                // For a null name the match is the row whose value is a String, which is the link
                // row; if nothing matches, the selection is left as it was.
                if ((name == null) ? value instanceof String : (value instanceof File && ((File) value).getName().equals(name))) {
                    w.fileTable.changeSelection(row, 0, false, false);
                }
            }
            return null;
        });
    }

    /** Presses a key in a component, without waiting for a dialog it opens */
    private static void press(Component c, int keyCode, int modifiers) {
        // Queued rather than run with onEdt, so a modal dialog opened by the key does not block
        // the test thread; only KEY_PRESSED is sent, with no typed character.
        Dialogs.later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
                keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Answers the option dialog of the window with the option at the index */
    private static void answer(int option) throws Exception {
        JOptionPane pane = Dialogs.awaitDialogWith(JOptionPane.class);
        Dialogs.onEdt(() -> {
            // A pane with no custom options takes the index itself as its Integer value, as in
            // YES_OPTION; otherwise the option at that index is chosen.
            pane.setValue((pane.getOptions() == null) ? Integer.valueOf(option) : pane.getOptions()[option]);
            return null;
        });
    }

    /** Open: the window lists the members and the link; it follows files added from the file views; Enter opens a file */
    @Test
    public void windowListsMembersAndOpensThem() throws Exception {
        File bundle = bundle("Unit.tilb", "a.tns", "b.tns");
        LessonBundleWindow w = open(bundle);
        assertTrue(w.isShowing());
        assertEquals("Unit", w.getTitle());
        assertEquals(names("a.tns", "b.tns"), files(w));
        assertSame(w, LessonBundleWindow.createLessonBundleWindow(new PXHostFile(bundle)));

        File added = new File(mHost.newFolder(), "c.tns");
        Files.write(added.toPath(), new byte[] { 1 });
        // Adding through the API, as the file views do, must update the open window without
        // reopening it.
        LessonBundleAPI.addFileToBundle(new PXHostFile(bundle), added, true);
        assertEquals(names("a.tns", "b.tns", "c.tns"), files(w));

        select(w, "b.tns");
        press(w.fileTable, KeyEvent.VK_ENTER, 0);
        // The Enter press is queued, so events are flushed before OPENED is read.
        Handhelds.flushEvents();
        assertEquals(new File(bundle, "b.tns"), OPENED.get(OPENED.size() - 1));
    }

    /** F2 renames the file in place; the extension is kept */
    @Test
    public void renameKeepsTheExtension() throws Exception {
        File bundle = bundle("Unit.tilb", "a.tns", "b.tns");
        LessonBundleWindow w = open(bundle);
        select(w, "a.tns");
        press(w.fileTable, KeyEvent.VK_F2, 0);
        Handhelds.flushEvents();
        // F2 starts editing the name cell; the editor shows the base name "a" without the
        // extension.
        JTextField editor = Dialogs.onEdt(() -> (JTextField) w.fileTable.getEditorComponent());
        assertEquals("a", editor.getText());
        Dialogs.onEdt(() -> {
            editor.setText("renamed");
            return null;
        });
        press(editor, KeyEvent.VK_ENTER, 0);
        Handhelds.flushEvents();

        assertEquals(names("b.tns", "renamed.tns"), new TreeSet<String>(Arrays.asList(bundle.list())));
        assertEquals(names("b.tns", "renamed.tns"), files(w));
        // Content "a.tns" shows the file was renamed, not recreated.
        assertEquals("a.tns", new String(Files.readAllBytes(new File(bundle, "renamed.tns").toPath()), "UTF-8"));
    }

    /** Ctrl-C / Ctrl-V copy files between bundles; pasting a file into its own bundle, overwriting, keeps it whole; cut moves a file */
    @Test
    public void copyAndPaste() throws Exception {
        File from = bundle("From.tilb", "a.tns", "b.tns");
        File to = bundle("To.tilb");
        LessonBundleWindow source = open(from);
        LessonBundleWindow target = open(to);

        select(source, "a.tns");
        press(source.fileTable, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        press(target.fileTable, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        Handhelds.flushEvents();
        assertEquals(names("a.tns"), files(target));
        assertEquals("a.tns", new String(Files.readAllBytes(new File(to, "a.tns").toPath()), "UTF-8"));

        // Pasting a.tns into the bundle that already holds it asks about overwriting; answering
        // yes must leave its content intact.
        press(source.fileTable, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        answer(JOptionPane.YES_OPTION);
        Handhelds.flushEvents();
        assertEquals(names("a.tns", "b.tns"), files(source));
        assertEquals("a.tns", new String(Files.readAllBytes(new File(from, "a.tns").toPath()), "UTF-8"));

        // a cut file leaves its bundle, and the paste still finds it
        select(source, "b.tns");
        Dialogs.onEdt(() -> {
            // cutToClipboard is called directly; the paste into the target must still find the
            // file after it leaves the source.
            source.cutToClipboard();
            return null;
        });
        press(target.fileTable, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        Handhelds.flushEvents();
        assertEquals(names("a.tns"), files(source));
        assertEquals(names("a.tns", "b.tns"), files(target));
        assertEquals("b.tns", new String(Files.readAllBytes(new File(to, "b.tns").toPath()), "UTF-8"));
    }

    /** Delete asks first: No keeps the file, Yes deletes it */
    @Test
    public void deleteAsksFirst() throws Exception {
        File bundle = bundle("Unit.tilb", "a.tns", "b.tns");
        LessonBundleWindow w = open(bundle);
        select(w, "b.tns");
        press(w.fileTable, KeyEvent.VK_DELETE, 0);
        // Index 0 keeps the file; index 1 below deletes it, as the checks show.
        answer(0);
        Handhelds.flushEvents();
        assertTrue(new File(bundle, "b.tns").exists());

        select(w, "b.tns");
        press(w.fileTable, KeyEvent.VK_DELETE, 0);
        answer(1);
        Handhelds.flushEvents();
        assertFalse(new File(bundle, "b.tns").exists());
        assertEquals(names("a.tns"), files(w));
    }

    /** The link row adds the files chosen in a file chooser, which starts next time in the same folder */
    @Test
    public void linkRowAddsChosenFiles() throws Exception {
        File bundle = bundle("Unit.tilb", "a.tns");
        File picked = bundle("picked", "x.tns", "y.tns");
        LessonBundleWindow w = open(bundle);
        select(w, null);
        // Enter on the link row opens a file chooser instead of opening a file.
        press(w.fileTable, KeyEvent.VK_ENTER, 0);
        JFileChooser chooser = Dialogs.awaitDialogWith(JFileChooser.class);
        Dialogs.onEdt(() -> {
            chooser.setCurrentDirectory(picked);
            chooser.setSelectedFiles(new File[] { new File(picked, "x.tns"), new File(picked, "y.tns") });
            chooser.approveSelection();
            return null;
        });
        Handhelds.flushEvents();

        assertEquals(names("a.tns", "x.tns", "y.tns"), files(w));
        // The chooser's folder is remembered as the next starting path.
        assertEquals(picked, LessonBundlePXFactory.getInstance().getResourceManagement().getAddFileDialogStartingPath());
    }

    /** The flyout lists six members and the link; the link opens the window, a member opens the file */
    @Test
    public void flyoutOpensWindowOrFile() throws Exception {
        // Seven members, one more than the flyout shows, so its rows are six members plus the link
        // at row 6.
        File bundle = bundle("Seven.tilb", "1.tns", "2.tns", "3.tns", "4.tns", "5.tns", "6.tns", "7.tns");
        JTable host = Dialogs.onEdt(() -> {
            // A one-row host table in its own frame stands in for the file table the flyout
            // normally hangs off.
            JTable table = new JTable(new Object[][] { { "Seven" } }, new Object[] { "Name" });
            JFrame frame = new JFrame();
            frame.add(table);
            frame.pack();
            frame.setVisible(true);
            table.changeSelection(0, 0, false, false);
            return table;
        });

        FlyoutTable flyout = showFlyout(host, bundle);
        assertEquals(7, flyout.getRowCount());
        assertEquals(ResourceManagement.getString("LessonBundle.flyoutLink"), flyout.getValueAt(6, 0));
        click(flyout, 6);
        // Clicking the link opens the bundle window, registered under the bundle's path, and hides
        // the flyout.
        Dialogs.await("the bundle window", () -> LessonBundleWindow.getBundleWindows().containsKey(bundle.getPath())
                && LessonBundleWindow.getBundleWindows().get(bundle.getPath()).isShowing());
        Dialogs.await("the flyout to hide", () -> !LessonBundleAPI.isFlyoutVisible());

        flyout = showFlyout(host, bundle);
        // Row 2 holds a member File; clicking it must open that file and hide the flyout.
        File member = (File) flyout.getValueAt(2, 0);
        click(flyout, 2);
        Dialogs.await("the flyout to hide", () -> !LessonBundleAPI.isFlyoutVisible());
        assertEquals(member, OPENED.get(OPENED.size() - 1));

        flyout = showFlyout(host, bundle);
        // Esc only reaches the flyout once it is visible and holds the focus.
        Dialogs.await("the flyout to take the focus",
                () -> LessonBundleAPI.isFlyoutVisible() && LessonBundleAPI.isFlyoutHasFocus());
        press(flyout, KeyEvent.VK_ESCAPE, 0);
        Dialogs.await("Esc to hide the flyout", () -> !LessonBundleAPI.isFlyoutVisible());
    }

    /** Shows the flyout as the file table does while it has the focus */
    private static FlyoutTable showFlyout(JTable host, File bundle) throws Exception {
        // The host's frame is brought forward and focused first, because the flyout is shown as
        // the file table does while it has the focus.
        Window frame = SwingUtilities.getWindowAncestor(host);
        Dialogs.onEdt(() -> {
            frame.toFront();
            host.requestFocus();
            return null;
        });
        Dialogs.await("the file table to take the focus", () -> frame.isFocused());
        Dialogs.onEdt(() -> {
            LessonBundlePXFactory.getInstance().getLessonBundleUI().showFlyout(host, new LessonBundlePXHostFile(bundle));
            return null;
        });
        Dialogs.await("the flyout", () -> LessonBundleAPI.isFlyoutVisible());
        // The flyout's table is looked up in the open windows and returned for clicks and key
        // presses.
        return Dialogs.awaitDialogWith(FlyoutTable.class);
    }

    private static void click(JTable table, int row) throws Exception {
        Dialogs.onEdt(() -> {
            table.changeSelection(row, 0, false, false);
            // The click lands 2 pixels inside the cell, a single left-button MOUSE_CLICKED after
            // the row is already selected.
            Rectangle cell = table.getCellRect(row, 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }
}

package com.ti.eps.pxconnect.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.ext.gui.SaveToHandheldDialog;
import com.ti.eps.pxconnect.gui.actions.Dialogs;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ExternalAPITestApp over a simulated handheld: its test frame with the computer and handheld browsers,
 * selecting the handheld, saving a document of the host to it, opening files, the OS update check and
 * closing.
 */
public class ExternalAPITestAppTest
{
    private static final IPXConnectExternalAPI API = PXConnectExternalAPI.getInstance();

    /** The files the platform was asked to open */
    private static final List<File> OPENED = new CopyOnWriteArrayList<File>();

    private static TestMainFrame sFrame;
    private static File sTemp;

    /**
     * Starts the External API test program over simulated handhelds (see Handhelds.setUp), with its
     * preferences in a temporary folder of the test's own, and returns its frame.
     */
    static TestMainFrame startTestApp(String... handhelds) throws Exception
    {
        File temp = new File(Handhelds.setUp(handhelds)[0].getParentFile(), "tmp");
        temp.mkdirs();
        System.setProperty("java.io.tmpdir", temp.getPath());
        ExternalAPITestApp.main(new String[0]);
        final TestMainFrame[] frame = new TestMainFrame[1];
        Dialogs.await("the test frame", () ->
        {
            for (Frame f : Frame.getFrames())
            {
                if (f instanceof TestMainFrame && f.isShowing())
                {
                    frame[0] = (TestMainFrame) f;
                }
            }
            return frame[0] != null;
        });
        return frame[0];
    }

    @BeforeClass
    public static void startApp() throws Exception
    {
        sFrame = startTestApp("");
        sTemp = new File(System.getProperty("java.io.tmpdir"));
        PlatformManagement.setPlatformManagementHelper(new ConfigurablePlatformManagementHelper(
                new File(PlatformManagement.getApplicationPreferencesFolder()))
        {
            @Override
            public void open(File f)
            {
                OPENED.add(f);
            }
        });
    }

    /** Waits for the handheld and selects it as the user does in the handheld list */
    private static PXDevice selectHandheld() throws Exception
    {
        Dialogs.await("the handheld", () -> PXConnectApp.getInstance().enumerateConnectedDevices().length == 1);
        final PXDevice device = PXConnectApp.getInstance().enumerateConnectedDevices()[0];
        Dialogs.onEdt(() ->
        {
            API.getSelectHandheldAction().getSelectHanheldController().connectADevice(device);
            return null;
        });
        return device;
    }

    /** The frame starts; the External API leaves the Null link for the handheld link and sees the handheld */
    @Test
    public void frameStartsAndSeesTheHandheld() throws Exception
    {
        Dialogs.await("the handheld", () -> PXConnectApp.getInstance().enumerateConnectedDevices().length == 1);
        Handhelds.flushEvents();
        assertTrue(API.getComputerFileBrowser().isShowing());
        assertTrue(API.getHandheldFileBrowser().isShowing());
        assertTrue(API.getSelectHandheldAction().isEnabled());
        assertTrue(API.getSelectHandheldAction().getSelectHandheldStatusLabel().isShowing());
    }

    /** Select Handheld connects it: the label names it and Save As to Handheld is enabled */
    @Test
    public void selectHandheldConnectsIt() throws Exception
    {
        PXDevice device = selectHandheld();
        assertEquals(device, API.getActiveHandheld());
        assertTrue(API.getSelectHandheldAction().getSelectHandheldStatusLabel().getText()
                .startsWith(ResourceManagement.getString("ConnectionStatus.ConnectedDeviceLabel")));
        assertTrue(API.getSaveAsToHandheldAction().isEnabled());
    }

    /** Save As to Handheld writes the host's document to the handheld picked in the dialog; Cancel writes nothing */
    @Test
    public void saveAsToHandheld() throws Exception
    {
        PXDevice device = selectHandheld();
        SaveToHandheldDialog dialog = startSaveAs();
        // the dialog starts with no handheld selected: Save asks for one first
        Dialogs.later(() -> Dialogs.find(dialog, JButton.class,
                b -> ResourceManagement.getString("SaveToHandheldDialog.Save").equals(b.getText())).doClick());
        assertEquals(ResourceManagement.getString("SaveToHandheldDialog.NoHandheldSelected"),
                Dialogs.answerOptionPane(JOptionPane.OK_OPTION));
        Handhelds.flushEvents();
        assertTrue(dialog.isShowing());
        Dialogs.onEdt(() ->
        {
            API.getSelectHandheldAction().getSelectHanheldController().connectADevice(device);
            return null;
        });
        Dialogs.click(dialog, ResourceManagement.getString("SaveToHandheldDialog.Save"));
        Handhelds.flushEvents();
        SendProcessing.getInstance().waitForSendProcessingToFinish(10000);
        String[] saved = Handhelds.files(0).list();
        assertEquals(1, saved.length);
        assertTrue(saved[0], saved[0].matches("TestDocument\\d+\\.tns"));
        assertEquals(device, API.getActiveHandheld());

        Dialogs.click(startSaveAs(), ResourceManagement.getString("Prompt.Cancel"));
        Handhelds.flushEvents();
        SendProcessing.getInstance().waitForSendProcessingToFinish(10000);
        assertEquals(Arrays.asList(saved), Arrays.asList(Handhelds.files(0).list()));
        assertEquals(device, API.getActiveHandheld());
    }

    private static SaveToHandheldDialog startSaveAs() throws Exception
    {
        Action saveAs = API.getSaveAsToHandheldAction();
        Dialogs.later(() -> saveAs.actionPerformed(new ActionEvent(sFrame, ActionEvent.ACTION_PERFORMED, "")));
        SaveToHandheldDialog[] found = new SaveToHandheldDialog[1];
        Dialogs.await("the Save to Handheld dialog", () ->
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof SaveToHandheldDialog && w.isShowing())
                {
                    found[0] = (SaveToHandheldDialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A handheld file opens from a copy on the computer; a computer file opens as it is */
    @Test
    public void openHandheldAndComputerFiles() throws Exception
    {
        PXDevice device = selectHandheld();
        Files.write(new File(Handhelds.files(0), "hand.tns").toPath(), "from the handheld".getBytes("UTF-8"));
        DeviceFileList handheldFiles = new DeviceFileList(Arrays.asList(new PXFile(device, "/hand.tns")));
        assertTrue(API.isTransferableValid(handheldFiles));
        assertTrue(API.openFiles(handheldFiles));
        Dialogs.await("the handheld file to open", () -> !OPENED.isEmpty());
        assertEquals("hand.tns", OPENED.get(0).getName());
        assertEquals("from the handheld", new String(Files.readAllBytes(OPENED.get(0).toPath()), "UTF-8"));

        File computerFile = new File(sTemp, "computer.tns");
        Files.write(computerFile.toPath(), new byte[] { 1 });
        assertTrue(API.openComputerFiles(new String[] { computerFile.getPath() }));
        assertEquals(computerFile, OPENED.get(1));
    }

    /** Check OS Update asks for the selected handheld's OS and says it is up to date */
    @Test
    public void checkOSUpdate() throws Exception
    {
        PXDevice device = selectHandheld();
        Action check = API.getCheckOSUpdateAction();
        Dialogs.later(() -> check.actionPerformed(new ActionEvent(sFrame, ActionEvent.ACTION_PERFORMED, "")));
        String message = Dialogs.answerOptionPane(JOptionPane.OK_OPTION);
        assertTrue(message, message.endsWith(device.getOSSoftwareVersion() + " is up to date."));
    }

    /** Closing the frame stores the browser settings in the preferences */
    @Test
    public void closingPersistsTheSettings() throws Exception
    {
        File preferences = new File(PlatformManagement.getApplicationPreferencesFolder(), "CLinkPreferences.properties");
        assertTrue(preferences.getPath(), preferences.getPath().startsWith(sTemp.getPath()));
        preferences.delete();
        Dialogs.onEdt(() ->
        {
            for (WindowListener l : sFrame.getWindowListeners())
            {
                l.windowClosing(new WindowEvent(sFrame, WindowEvent.WINDOW_CLOSING));
            }
            return null;
        });
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(preferences))
        {
            stored.load(in);
        }
        assertTrue(stored.toString(), stored.containsKey("DeviceExplorerSplitterLoc") && stored.containsKey("FileViewType"));
    }
}

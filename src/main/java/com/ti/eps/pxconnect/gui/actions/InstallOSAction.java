/*
 * Lets the user install an operating system file on a connected handheld, in one of three ways:
 * through a TransferTool loaded by reflection, through a file chooser, or through a device
 * selection dialog. action() reads the last OS folder, then picks a path from the event's modifier
 * bits and the set of connected devices. The chooser path filters the file extension by the
 * device's node type code and checks it again before calling installOS. installOS asks the user to
 * confirm, then runs the install on an operation thread. An observer thread polls the shared
 * ProgressStatus every 25 ms, forwards cancellation from the ProgressDialog and reports the result
 * on the Swing event thread. The action also listens for node connections, so its enabled state
 * follows the connected NavNet nodes and whether the TransferTool is open.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.InstallOSDialog;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.navnetcommproxy.NavNetNodeID;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Registered as a node connection listener in the constructor; connect and disconnect events both
 * only recompute the enabled state.
 */
public class InstallOSAction
        extends ACAction
        implements INodeConnectionListener {

    private static final long serialVersionUID = 1L;

    protected static final String ACTIONID = "InstallOS";

    /**
     * Device type strings compared case-insensitively with getDeviceType() in installOS(String);
     * each one is paired there with exactly one file extension.
     */
    protected static final String CASCOLORDEVICE = "CasColor";

    protected static final String NONCASCOLORDEVICE = "NonCasColor";

    protected static final String CASCMDEVICE = "CasCM";

    protected static final String NONCASCMDEVICE = "NonCasCM";

    protected static final String LABCRADLE = "NspireLabCradle";

    /**
     * Resource keys for the four strings in params, in the order the TransferTool receives them.
     */
    private static final String RESKEYTTDLGTITLE = "InstallOS.Dialog.TT.title";

    private static final String RESKEYTTDLGSTARTTRANSF = "InstallOS.Accept.Text";

    private static final String RESKEYTTDLGSTARTTRANSFMNM = "InstallOs.Dialog.TT.strartTransfer.Mnemonic";

    private static final String RESKEYTTDLGADDFILES = "InstallOS.Dialog.TT.addFiles.Text";

    /**
     * Devices handed to the TransferTool; the whole list is replaced by
     * setMultipleSelectedDevices. At runtime it must be an ArrayList, because
     * launchTransferToolInMode is looked up with an ArrayList parameter and Method.invoke throws
     * IllegalArgumentException for any other List, which is then only logged.
     */
    private List<INodeID> multipleSelectedDevices = new ArrayList<INodeID>();

    /**
     * Resolved once per instance when the action is built: title, start button text, its mnemonic
     * and add-files text, passed as the String[] argument of launchTransferToolInMode.
     */
    private final String[] params = { com.ti.eps.pxconnect.util.ResourceManagement.getRes()
            .getString(RESKEYTTDLGTITLE), com.ti.eps.pxconnect.util.ResourceManagement.getRes()
            .getString(RESKEYTTDLGSTARTTRANSF), com.ti.eps.pxconnect.util.ResourceManagement
            .getRes().getString(RESKEYTTDLGSTARTTRANSFMNM), com.ti.eps.pxconnect.util.ResourceManagement
            .getRes().getString(RESKEYTTDLGADDFILES) };

    /**
     * Mode argument passed as the int parameter of launchTransferToolInMode.
     */
    private static final int TT_INSTALL_OS_MODE = 2;

    /**
     * Bit tested in the ActionEvent modifiers; when it is set, action() skips the branch that
     * opens the chooser for the connected device.
     */
    private static final int SHOW_SELECTION_DIALOG_MODIFIER = 16;

    /**
     * When this bit is set in the modifiers, action() goes to the TransferTool before any other
     * check.
     */
    private static final int SHOW_TT_DIALOG_MODIFIER = 32;

    public static final Logger LOG = Logger.getLogger(InstallOSAction.class
            .getName());

    // last folder used for an OS installation; read from the user properties
    // each time the action runs and passed on to the TransferTool.
    protected static String lastOSInstallDir;

    /**
     * Size given to every progress dialog; getWrappedText wraps to the width minus DLG_PADDING, so
     * 410 - 40 = 370 pixels per line.
     */
    private static final int DLG_WIDTH = 410;

    private static final int DLG_HEIGHT = 300;

    private static final int DLG_PADDING = 40;

    private JFrame mParentFrame = null;

    /**
     * Cleared for good the first time the TransferTool class cannot be loaded. After that,
     * isEnabled skips the reflection and action() only logs instead of launching.
     */
    private boolean transferToolAvailable = true;

    public InstallOSAction(JFrame parentFrame) {
        super(ACTIONID, parentFrame);
        mParentFrame = parentFrame;

        CommProxyMux.getInstance().addNodeConnectionListener(this);
    }

    /**
     * Enabled only when the TransferTool is not open and at least one NavNet node is connected. If
     * the class is missing or any reflective step fails, isTTOpen stays false and only the node
     * count decides.
     */
    @Override
    public boolean isEnabled() {

        boolean isTTOpen = false;
        if (transferToolAvailable) {

            try {
                // isTransferToolOpen is static, so invoke gets a null target; the returned Boolean
                // is unboxed by the cast.
                isTTOpen = (boolean) Class
                        .forName(
                                "com.ti.et.transferTool.implementation.TransferTool")
                        .getMethod("isTransferToolOpen").invoke(null, null);
            } catch (ClassNotFoundException e) {

                transferToolAvailable = false;
            } catch (SecurityException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (NoSuchMethodException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (IllegalAccessException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            } catch (InvocationTargetException e) {
                LOG.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return (!isTTOpen && (!getConnectedNodes().isEmpty()));

    }

    /**
     * Works out whether a responsive device is connected, but setEnabled recomputes the state from
     * isEnabled(), so the value passed on here does not decide the result.
     */
    @Override
    protected void updateEnabledState() {
        boolean enabled = false;
        PXDevice connectedDevice = PXConnectApp.getInstance()
                .connectedDevice();
        if (null != connectedDevice) {
            enabled = !connectedDevice.isNonResponsive();

        }
        setEnabled(enabled);
    }

    /**
     * Greedy word wrap by pixel width. The text between <html> and </html> is taken (the +6 skips
     * the six characters of the opening tag) and its <br> tags become spaces. Words are then added
     * to the current line until it would pass the dialog width minus DLG_PADDING, and the line is
     * then closed with <br>. Both tags must be present: without </html> the end index is -1 and
     * substring throws.
     */
    private static String getWrappedText(String unwrappedText,
            ProgressDialog dlgProg) {
        StringBuffer wrapped = new StringBuffer();

        String strSubTextWithTag = unwrappedText.trim();
        String strSubText = strSubTextWithTag.substring(strSubTextWithTag
                .indexOf("<html>")
                + 6,
                strSubTextWithTag.indexOf("</html>")).trim().replaceAll(
                "<br>",
                " ");

        FontMetrics fontMetrics = dlgProg.getFontMetrics(dlgProg.getFont());
        String[] words = strSubText.split(" ");
        String currentPhrase = "";
        for (int i = 0; i < words.length; i++) {
            int currentPhraseLength = fontMetrics.stringWidth(currentPhrase
                    + words[i]);

            // Example with a 410-pixel dialog: the limit is 370. If the current line plus "gamma"
            // measures 380, the current line is emitted with <br> and "gamma" starts the next one.
            // The width is measured without the joining space.
            if (currentPhraseLength > (dlgProg.getWidth() - DLG_PADDING)) {
                // Avoids an empty first line when the first word alone is already too wide; such a
                // word is put on its own line and never split.
                if (!"".equals(currentPhrase)) {
                    wrapped.append(currentPhrase);
                    wrapped.append("<br>");
                }
                currentPhrase = words[i];
            } else {
                // Each word joined here gets a leading space, so the first line begins with a
                // space.
                currentPhrase = currentPhrase + " " + words[i];
            }

        }
        // The last, partly filled line is never flushed inside the loop, so it is added here.
        wrapped.append(currentPhrase);

        wrapped.insert(0, "<html>");
        wrapped.append("</html>");
        return wrapped.toString();
    }

    /**
     * Entry point for a given device: the chooser validates the picked file and then calls
     * installOS(String, INodeID).
     */
    public static void selectOSFile(INodeID nodeId, JFrame mMainFrame) {

        showTIFileChooser(nodeId, mMainFrame);
    }

    /**
     * Installs the given OS file on the given device.
     * 
     * @param osFilePath
     *                path of the OS file to install
     * @param nodeID
     *                the target device
     */
    public static void installOS(String osFilePath, INodeID nodeID) {
        final IPXConnectApp app = PXConnectApp.getInstance();
        final IUserInfoAndPrompt uip = app.getUserInfoAndPrompt();
        final ProgressStatus status = new ProgressStatus();
        final String _osFilePath = osFilePath;
        // The extension is prefixed with a dot so it can be compared with the literals below; for
        // example "os.TCC" gives ".TCC", which equalsIgnoreCase accepts.
        String osFileExtension = "."
                + FileUtility.getExtension(new File(_osFilePath));

        // get the node info of the selected device
        INodeInfo selectedDeviceNodeInfo = null;
        // Exceptions from the lookup are logged at WARNING and not rethrown.
        try {
            selectedDeviceNodeInfo = CommProxyMux.getInstance().getNodeInfo(
                    nodeID);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "installOS exception: " + e.getMessage());
        }
        byte currentDeviceNodeTypeCode = selectedDeviceNodeInfo.getNodeTypeCode();

        // Accepts only the same five extension and node-type pairs the chooser filter uses. Any
        // other combination, such as ".tco" for code 0x0F, reports WrongDeviceType and returns
        // before the user is asked anything.
        if ((!(osFileExtension.equalsIgnoreCase(".tcc") && (currentDeviceNodeTypeCode == (byte) 0x0F)))
                && (!(osFileExtension.equalsIgnoreCase(".tco") && (currentDeviceNodeTypeCode == (byte) 0x1F)))
                && (!(osFileExtension.equalsIgnoreCase(".tmc") && (currentDeviceNodeTypeCode == (byte) 0x10)))
                && (!(osFileExtension.equalsIgnoreCase(".tmo") && (currentDeviceNodeTypeCode == (byte) 0x20)))
                && (!(osFileExtension.equalsIgnoreCase(".tlo") && (currentDeviceNodeTypeCode == (byte) 0x0D)))) {
            status.setError("Error.DeviceInstallOS.WrongDeviceType");
            uip.displayError(ResourceManagement.getRes().getString(
                    status.getError()));
            return;
        }

        // Only a result of 0 lets the install go on; any other answer returns after the dialog is
        // built but before it is shown.
        int res = uip
                .displayYesNoPrompt(ResourceManagement.getRes().getString(
                        "SendFile.UpdateOSConsequence.Message"));

        final ProgressDialog dlgProg = new ProgressDialog(uip.getMainFrame(),
                true, 0, 100, true);
        dlgProg.setIndeterminate(true);
        dlgProg.setCancelable(true);
        dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlgProg.setSize(DLG_WIDTH, DLG_HEIGHT);
        if (0 != res) {
            return;
        }

        String dialogTitle = ResourceManagement.getRes().getString(
                "SendFile.Progress.InstallingOS.Title");
        String dialogMessage = ResourceManagement.getRes().getString(
                "SendFile.Progress.InstallingOS.Message");

        // Wraps the message only when the part before its last <br> is wider than the dialog. The
        // message must contain <br>, because lastIndexOf returning -1 would make substring throw.
        if (dlgProg.getFontMetrics(dlgProg.getFont()).stringWidth(
                dialogMessage.substring(0, dialogMessage.lastIndexOf("<br>"))) > dlgProg.getWidth()) {

            dialogMessage = getWrappedText(dialogMessage, dlgProg);
        }
        dlgProg.setTitle(dialogTitle);
        dlgProg.setMessage(dialogMessage);

        dlgProg.setIndeterminate(false);
        dlgProg.setProgress(0);

        // The observer thread starts the install on its own thread and then watches the shared
        // status, so the event thread stays free to run the dialog.
        new Thread("Install OS Observer Thread") {
            @Override
            public void run() {
                new Thread("Install OS Operation Thread") {
                    @Override
                    public void run() {
                        app.installOS(nodeID, _osFilePath, status);
                    }
                }.start();

                // Polls every 25 ms. A cancel in the dialog is forwarded to status, and each
                // progress value is posted to the event thread because Swing components are
                // updated there.
                while (status.inProgress()) {
                    if (dlgProg.hasBeenCanceled()) {
                        status.cancel();
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dlgProg.setProgress(status.progressPercentage());
                        }
                    });

                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException ex) {
                    }
                }

                // The message is chosen in this order: cancellation wins over any error; the two
                // disk-full keys share one formatted message carrying the error detail; any other
                // error key is looked up directly; success is the default.
                String finalOperationResultMsg;
                finalOperationResultMsg = ResourceManagement.getRes().getString(
                        "SendFile.UpdateOSSuccessful.Message");
                if (status.hasBeenCancelled()) {
                    finalOperationResultMsg = ResourceManagement.getRes().getString(
                            "Error.OperationCancelled");
                } else {
                    if (status.errorOccured()) {
                        if (status.getError()
                                .equals("Error.Rename.DeviceDiskFull")
                                || status.getError().equals(
                                        "Error.DeviceInstallOS.DiskFull")) {
                            finalOperationResultMsg = ResourceManagement.getFormattedString(
                                    "Error.DeviceInstallOS.DiskFull",
                                    new Object[] { status.getErrorDetail() });
                        } else {
                            finalOperationResultMsg = ResourceManagement.getRes().getString(
                                    status.getError());
                        }
                    }
                }

                final String finalOperationResultMsg1 = finalOperationResultMsg;

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Success is recognised by comparing the resolved text with the success
                        // message, not by a status flag.
                        if (finalOperationResultMsg1.equals(ResourceManagement.getRes().getString(
                                "SendFile.UpdateOSSuccessful.Message"))) {
                            PXDevice connectedDevice = PXConnectApp.getInstance().connectedDevice();
                            // The device is marked non-responsive while the file browser refreshes
                            // and the info box is open, and cleared afterwards.
                            connectedDevice.setNonResponsive();
                            if (PXConnectExternalAPI.getInstance()
                                    .wasInitialized()) {
                                ((FileBrowser2) PXConnectExternalAPI.getInstance()
                                        .getHandheldFileBrowser()).refresh();

                            }
                            uip.displayInfo(finalOperationResultMsg1);
                            // the selection may have changed while the message was shown
                            connectedDevice.clearNonResponsive();
                        } else {
                            uip.displayError(finalOperationResultMsg1);
                            // For the skipped-files error, the device stays marked non-responsive
                            // and the app status is refreshed.
                            if (status.getError()
                                    .equals(
                                            "SendFile.UnsupportedFilesSkipped.Message")) {
                                app.connectedDevice().setNonResponsive();
                                app.updateStatus();
                            }
                        }

                        // Waits until the dialog is actually showing, or was cancelled, before
                        // hiding it. If the install ends before setVisible(true) has taken effect,
                        // hiding the dialog earlier would leave it to open afterwards with nothing
                        // to close it.
                        while (!dlgProg.isShowing() && !dlgProg.hasBeenCanceled()) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException ex) {
                            }
                        }

                        dlgProg.setVisible(false);
                    }
                });
            }
        }.start();

        // Shown only after the observer thread has started; that thread's final event-thread task
        // hides the dialog again.
        dlgProg.setVisible(true);
    }

    /**
     * Installs the given OS file on the currently connected device.
     * 
     * @param osFilePath
     *                path of the OS file to install
     */
    public static void installOS(String osFilePath) {
        final IPXConnectApp app = PXConnectApp.getInstance();

        final IUserInfoAndPrompt uip = app.getUserInfoAndPrompt();
        final ProgressStatus status = new ProgressStatus();
        final String _osFilePath = osFilePath;
        // This overload checks against the device type string of the currently connected device,
        // not a node type code.
        final String deviceName = app.connectedDevice().getDeviceInfo()
                .getDeviceType();
        String osFileExtension = "."
                + FileUtility.getExtension(new File(_osFilePath));

        // The same five extensions as the node-based overload, keyed by device type strings; for
        // example ".tmo" is accepted only for NonCasCM.
        if ((!(osFileExtension.equalsIgnoreCase(".tcc") && deviceName
                .equalsIgnoreCase(CASCOLORDEVICE)))
                && (!(osFileExtension.equalsIgnoreCase(".tco") && deviceName.equalsIgnoreCase(NONCASCOLORDEVICE)))
                && (!(osFileExtension.equalsIgnoreCase(".tmo") && deviceName.equalsIgnoreCase(NONCASCMDEVICE)))
                && (!(osFileExtension.equalsIgnoreCase(".tmc") && deviceName.equalsIgnoreCase(CASCMDEVICE)))
                && (!(osFileExtension.equalsIgnoreCase(".tlo") && deviceName.equalsIgnoreCase(LABCRADLE)))) {
            status.setError("Error.DeviceInstallOS.WrongDeviceType");
            uip.displayError(ResourceManagement.getRes().getString(
                    status.getError()));
            return;
        }

        int res = uip
                .displayYesNoPrompt(ResourceManagement.getRes().getString(
                        "SendFile.UpdateOSConsequence.Message"));

        final ProgressDialog dlgProg = new ProgressDialog(uip.getMainFrame(),
                true, 0, 100, true);
        dlgProg.setIndeterminate(true);
        dlgProg.setCancelable(true);
        dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlgProg.setSize(DLG_WIDTH, DLG_HEIGHT);
        if (0 != res) {
            return;
        }
        LOG.log(Level.INFO, "Selected OS File: " + _osFilePath);
        String dialogTitle = ResourceManagement.getRes().getString(
                "SendFile.Progress.InstallingOS.Title");
        String dialogMessage = ResourceManagement.getRes().getString(
                "SendFile.Progress.InstallingOS.Message");

        if (dlgProg.getFontMetrics(dlgProg.getFont()).stringWidth(
                dialogMessage.substring(0, dialogMessage.lastIndexOf("<br>"))) > dlgProg.getWidth()) {

            dialogMessage = getWrappedText(dialogMessage, dlgProg);
        }
        dlgProg.setTitle(dialogTitle);
        dlgProg.setMessage(dialogMessage);

        dlgProg.setIndeterminate(false);
        dlgProg.setProgress(0);

        new Thread("Install OS Observer Thread") {
            @Override
            public void run() {

                // If a device of another type is now connected, the error of the app's current
                // operation is copied into status and no install thread is started. The poll loop
                // below then runs only while that status reports progress.
                if (!app.isSameDeviceTypeConnected()) {

                    status.setError(app.getCurrentOperationStatus().getError());

                } else {

                    new Thread("Install OS Operation Thread") {
                        @Override
                        public void run() {
                            app.installOS(_osFilePath, status);
                        }
                    }.start();
                }

                while (status.inProgress()) {
                    if (dlgProg.hasBeenCanceled()) {
                        status.cancel();
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dlgProg.setProgress(status.progressPercentage());
                        }
                    });

                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException ex) {
                    }
                }

                String finalOperationResultMsg;
                finalOperationResultMsg = ResourceManagement.getRes().getString(
                        "SendFile.UpdateOSSuccessful.Message");
                if (status.hasBeenCancelled()) {
                    finalOperationResultMsg = ResourceManagement.getRes().getString(
                            "Error.OperationCancelled");
                } else {
                    if (status.errorOccured()) {
                        if (status.getError()
                                .equals("Error.Rename.DeviceDiskFull")
                                || status.getError().equals(
                                        "Error.DeviceInstallOS.DiskFull")) {
                            finalOperationResultMsg = ResourceManagement.getFormattedString(
                                    "Error.DeviceInstallOS.DiskFull",
                                    new Object[] { status.getErrorDetail() });
                        } else {
                            finalOperationResultMsg = ResourceManagement.getRes().getString(
                                    status.getError());
                        }
                    }
                }

                final String finalOperationResultMsg1 = finalOperationResultMsg;

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (finalOperationResultMsg1.equals(ResourceManagement.getRes().getString(
                                "SendFile.UpdateOSSuccessful.Message"))) {
                            // Unlike the node-based overload, the connected device is fetched
                            // again for each of these calls.
                            PXConnectApp.getInstance().connectedDevice()
                                    .setNonResponsive();
                            if (PXConnectExternalAPI.getInstance()
                                    .wasInitialized()) {
                                ((FileBrowser2) PXConnectExternalAPI.getInstance()
                                        .getHandheldFileBrowser()).refresh();
                            }
                            uip.displayInfo(finalOperationResultMsg1);
                            PXConnectApp.getInstance().connectedDevice()
                                    .clearNonResponsive();
                        } else {
                            uip.displayError(finalOperationResultMsg1);
                            if (status.getError()
                                    .equals(
                                            "SendFile.UnsupportedFilesSkipped.Message")) {
                                app.connectedDevice().setNonResponsive();
                                app.updateStatus();
                            }
                        }

                        while (!dlgProg.isShowing() && !dlgProg.hasBeenCanceled()) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException ex) {
                            }
                        }

                        dlgProg.setVisible(false);
                    }
                });
            }
        }.start();

        dlgProg.setVisible(true);
    }

    /**
     * Opens in lastOSInstallDir with at most one file filter, chosen from the node type code. For
     * any other code no filter is added, and the accept-all filter is disabled too.
     */
    private static void showTIFileChooser(final INodeID nodeId,
            JFrame mMainFrame) {
        final TIFileChooser chooser = new TIFileChooser(
                InstallOSAction.lastOSInstallDir,
                0,
                PlatformManagement.isMac());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(ResourceManagement.getRes().getString(
                "InstallOS.Dialog.Title"));
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setApproveButtonText(ResourceManagement.getRes().getString(
                "InstallOS.Accept.Text"));
        // The mnemonic is the first character of its resource string, so that string must not be
        // empty.
        chooser.setApproveButtonMnemonic(ResourceManagement.getRes().getString(
                "InstallOS.Accept.Mnemonic").charAt(0));

        String typeDescription = ResourceManagement.getRes().getString(
                "InstallOS.Type.Description");

        INodeInfo selectedDeviceNodeInfo = null;
        try {
            selectedDeviceNodeInfo = CommProxyMux.getInstance().getNodeInfo(
                    nodeId);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "selectOSFile exception: " + e.getMessage());
        }
        byte currentDeviceNodeTypeCode = selectedDeviceNodeInfo.getNodeTypeCode();
        switch (currentDeviceNodeTypeCode) {
        // CAS color OS bundle
        case 0x0F:
            chooser.addFilter(typeDescription, ".tcc");
            break;
        // non-CAS color OS bundle
        case 0x1F:
            chooser.addFilter(typeDescription, ".tco");
            break;
        // CAS CM OS bundle
        case 0x10:
            chooser.addFilter(typeDescription, ".tmc");
            break;
        // non-CAS CM OS bundle
        case 0x20:
            chooser.addFilter(typeDescription, ".tmo");
            break;
        // Lab Cradle OS bundle
        case 0x0D:
            chooser.addFilter(typeDescription, ".tlo");
            break;
        default:
            break;
        }

        // After approval the extension is checked again, since the user can type a file name the
        // filter would not have shown.
        int osFileReturn = chooser.showDialog(mMainFrame);
        if (osFileReturn == JFileChooser.APPROVE_OPTION) {
            // get user selected file
            File fileObject = chooser.getSelectedFile();
            String osFileExtension = "."
                    + FileUtility.getExtension(fileObject);

            if ((!(osFileExtension.equalsIgnoreCase(".tcc") && (currentDeviceNodeTypeCode == (byte) 0x0F)))
                    && (!(osFileExtension.equalsIgnoreCase(".tco") && (currentDeviceNodeTypeCode == (byte) 0x1F)))
                    && (!(osFileExtension.equalsIgnoreCase(".tmc") && (currentDeviceNodeTypeCode == (byte) 0x10)))
                    && (!(osFileExtension.equalsIgnoreCase(".tmo") && (currentDeviceNodeTypeCode == (byte) 0x20)))
                    && (!(osFileExtension.equalsIgnoreCase(".tlo") && (currentDeviceNodeTypeCode == (byte) 0x0D)))) {
                // get current instance
                IPXConnectApp app = PXConnectApp.getInstance();
                ProgressStatus status = new ProgressStatus();
                IUserInfoAndPrompt uip = app.getUserInfoAndPrompt();
                // A non-responsive device is reported as such rather than as a wrong file type.
                if (app.connectedDevice().isNonResponsive()) {
                    status.setError("Error.DeviceNotResponse");
                } else {
                    status.setError("Error.DeviceInstallOS.WrongDeviceType");
                }

                uip.displayError(ResourceManagement.getRes().getString(
                        status.getError()));
            } else {
                LOG.log(Level.INFO, "Selected OS File: "
                        + fileObject.getAbsolutePath());
                installOS(fileObject.getAbsolutePath(), nodeId);
            }

            // Saved after any approved choice, whether or not the file was accepted; cancelling
            // the chooser saves nothing.
            UserPropertyManagement.saveLastFolderSelected(fileObject);
        } // for OK-Action => if-statement

    }

    /**
     * Stored by reference and read only by launchTransferTool.
     */
    public void setMultipleSelectedDevices(
            List<INodeID> multipleSelectedDevices) {
        this.multipleSelectedDevices = multipleSelectedDevices;
    }

    /**
     * Takes the first path that applies: the TransferTool when bit 32 is set; the chooser for the
     * connected device when bit 16 is clear and that device is responsive; the chooser again when
     * the external API is not initialized; the chooser for the only NavNet node when exactly one
     * is connected; otherwise the device selection dialog.
     */
    public void action(ActionEvent e) {

        // read the last used directory from user-property
        lastOSInstallDir = UserPropertyManagement.readLoadLastOSFolder();

        // Example: modifiers 48 has both bits set, so showTT is true and showDlg is false;
        // modifiers 0 gives showTT false and showDlg true.
        boolean showTT = ((e.getModifiers() & SHOW_TT_DIALOG_MODIFIER) == SHOW_TT_DIALOG_MODIFIER);

        boolean showDlg = ((e.getModifiers() & SHOW_SELECTION_DIALOG_MODIFIER) != SHOW_SELECTION_DIALOG_MODIFIER);

        PXDevice connectedDevice = PXConnectApp.getInstance()
                .connectedDevice();

        if (showTT) {
            if (transferToolAvailable) {
                launchTransferTool();
            } else {
                // TT-Package not delivered!
                LOG.log(Level.INFO, "Transfer Tool not available");
            }
        } else if (showDlg && (null != connectedDevice)
                && (!connectedDevice.isNonResponsive())) {
            showTIFileChooser(PXConnectApp.getInstance().connectedDevice()
                    .getINodeID(), mParentFrame);
        } else if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
            showTIFileChooser(PXConnectApp.getInstance().connectedDevice()
                    .getINodeID(), mParentFrame);

        } else if (getConnectedNodes().size() == 1) {
            // if we only have one connected device, then just go ahead and
            // act as if this action was pressed for that specific device
            selectOSFile(getConnectedNodes().get(0), mParentFrame);
        } else {
            // Reached with zero or several NavNet nodes once the earlier branches do not apply;
            // the dialog is centred on the main frame.
            InstallOSDialog osDialog = new InstallOSDialog(mParentFrame, true);
            osDialog.setLocationRelativeTo(mParentFrame);
            osDialog.setVisible(true);
        }
    }

    /**
     * The argument is not consulted: the state always comes from isEnabled(), so every caller,
     * nodeConnected included, only triggers a recomputation.
     */
    @Override
    public void setEnabled(boolean newValue) {
        if (isEnabled()) {
            super.setEnabled(true);
        } else {
            super.setEnabled(false);
        }
    }

    public void unsupportedNodeConnected(IUnsupportedNodeID unsupportedNodeId) {
        // don't care

    }

    public void unsupportedNodeDisconnected(
            IUnsupportedNodeID unsupportedNodeId) {

    }

    /**
     * The enabled update is posted to the Swing event thread rather than run on the listener's
     * calling thread.
     */
    public void nodeConnected(INodeID nodeId) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setEnabled(isEnabled());
            }
        });

    }

    /**
     * Disconnects reuse the same refresh, since isEnabled() counts only the nodes that remain.
     */
    public void nodeDisconnected(INodeID nodeId) {
        nodeConnected(nodeId);

    }

    /**
     * Builds a new list on each call holding only the NavNetNodeID entries from the mux; other
     * node kinds count neither for enabling nor for the single-device shortcut in action().
     */
    public List<INodeID> getConnectedNodes() {
        List<INodeID> navNetNodes = new ArrayList<INodeID>();
        for (INodeID node : CommProxyMux.getInstance().getConnectedNodes()) {
            if (node instanceof NavNetNodeID) {
                navNetNodes.add(node);
            }
        }
        return navNetNodes;
    }

    /**
     * Loads the TransferTool by class name and gets its instance through the static getInstance.
     * It then calls launchTransferToolInMode(int, String[], ArrayList, String) with the install
     * mode, the dialog strings, the selected devices and the last OS folder. Each reflective
     * failure is logged at SEVERE and not rethrown.
     */
    private void launchTransferTool() {
        try {
            Class<?> cTransferTool = Class
                    .forName("com.ti.et.transferTool.implementation.TransferTool");

            Method getInstanceMethod = cTransferTool.getMethod("getInstance");
            Method launchTransferToolInModeMethod = cTransferTool
                    .getMethod("launchTransferToolInMode", Integer.TYPE,
                            String[].class, ArrayList.class, String.class);

            // getInstance is static, so invoke receives a null target.
            Object oTansferTool = getInstanceMethod.invoke(null, null);

            launchTransferToolInModeMethod.invoke(oTansferTool,
                    TT_INSTALL_OS_MODE, params, multipleSelectedDevices,
                    lastOSInstallDir);

        } catch (ClassNotFoundException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (SecurityException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        } catch (InvocationTargetException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

    }

}

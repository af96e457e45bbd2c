/*
 * Shows a modal dialog with a one-row table describing a dictionary file, lets the user pick a
 * file whose extension fits the connected device type, and installs it on the device. When the
 * dialog opens, it fills the row from a fixed file in a local dictionary folder, if that file
 * exists. The Select button runs selDictionary, which validates the chosen file and passes it to
 * setDictionary; setDictionary fills the row, stores the file in the shared `dictionary` field and
 * enables Install. Install passes that field to the static installOS, which checks the file again,
 * asks for confirmation, and runs the transfer on background threads while a progress dialog polls
 * a shared ProgressStatus.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.gui.util.EscapeDialog;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.navnetcommproxy.ProgressStatus;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The constructor builds the dialog and makes it visible, so with modality on, creating an
 * instance returns only after the dialog is disposed.
 */
public class InstallDictionary extends EscapeDialog {
    private static final Logger LOG = Logger.getLogger(InstallDictionary.class.getName());
    
    private static final long serialVersionUID = 1L;
    /**
     * Select, Install and Close buttons; Install is enabled only after setDictionary has loaded a
     * non-null file without error.
     */
    private JButton btnSelDictionay = null;
    private JButton btnInsDictionary = null;
    private JButton btnCanDictionary = null;
    private JFrame parentFrame = null;
    private JPanel setUpTablePanel;
    private final int borderSize = 5;
    /**
     * Table model that holds at most one row, because setDictionary removes row 0 before adding a
     * new row.
     */
    private SetupTableModel model;
    private SetUpTable     setUpTable;
    private JScrollPane    setupScrollPane;
    private final int TABLE_ROW_HEIGHT = 20;
    private final int TABLE_HEADER_LABEL_WIDTH = 25;
    private final int TABLE_HEADER_LABEL_HEIGHT = 18;
    /**
     * The icon column's preferred, minimum and maximum widths are all set to this value, so it
     * stays fixed at 30 px.
     */
    private final int TABLE_COLUMN_WIDTH = 30;
    private TableCellRenderer labelRenderer;

    /**
     * Preferred size of the table panel; 485 x 60 fits inside the 515 x 190 dialog set in init.
     */
    private final int SETUP_TABLE_WIDTH = 485;
    private final int SETUP_TABLE_HEIGHT = 60;

    /**
     * File found by getDefaultDictionary when the dialog opens, or null when no matching file
     * exists.
     */
    private IPXFile defaulDictionary = null;
    /**
     * File sent when Install is pressed; only setDictionary assigns it, and only for a non-null
     * file.
     */
    private IPXFile dictionary = null;   
    
    
    /**
     * Divisor that turns a byte count into kilobytes in setDictionary.
     */
    private static final int KBYTES_TO_BYTES_FACTOR = 1024;
    /**
     * User property key under which selDictionary stores the folder of each approved selection.
     */
    public  static final String USER_PROPERTY_INSTALL_FOLDER = "Install.Folder.Path";
    /**
     * Static and shared by all instances; selDictionary overwrites it with the downloads folder
     * every time it runs.
     */
    protected static String lastOSInstallDir;

   /**
    * Device type
    */
    protected static final String CASCOLORDEVICE = "CasColor";
    /**
     * Device type names, compared case-insensitively with the device info type; each one accepts a
     * single extension: CasColor .tcc, NonCasColor .tco, CasCM .tmc, NonCasCM .tmo,
     * NspireLabCradle .tlo.
     */
    protected static final String NONCASCOLORDEVICE = "NonCasColor";
    protected static final String CASCMDEVICE = "CasCM";
    protected static final String NONCASCMDEVICE = "NonCasCM";
    protected static final String LABCRADLE = "NspireLabCradle";  
    /**
     * Size of the install progress dialog; getWrappedText subtracts DLG_PADDING from its width, so
     * message lines are wrapped at 410 - 40 = 370 px.
     */
    private static final int DLG_WIDTH = 410;
    private static final int DLG_HEIGHT =  300;
    private static final int DLG_PADDING = 40;
    
    /**
     * Title and modality are set before init because init ends with setVisible(true).
     */
    public  InstallDictionary(JFrame parentFrame, String text) {
        super(parentFrame); 
        setTitle(text);
        setModal(true);
        this.parentFrame = parentFrame;
        init();
    }
    
    /**
     * The buttons and the table model have to exist before setDictionary runs at the end, because
     * it writes to the model and toggles btnInsDictionary.
     */
    private void init() {
        btnSelDictionay = new JButton(ResourceManagement.getRes().getString("InstallDictionary.Dialog.Select"));
        btnInsDictionary = new JButton(ResourceManagement.getRes().getString("InstallDictionary.Dialog.Install"));
        btnCanDictionary = new JButton(ResourceManagement.getRes().getString("InstallDictionary.Dialog.Close"));
        btnSelDictionay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selDictionary();
            }           
        });        
        
        btnInsDictionary.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled first so a second click can't start another install; closeDialog runs
                // once installOS returns, whether the user confirmed, declined or hit an error.
                btnInsDictionary.setEnabled(false);
                InstallDictionary.installOS(dictionary);
                closeDialog();
            }           
        });
        btnCanDictionary.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }            
        });
        
        createFileTable();
        setUpTablePanel.setBounds(borderSize + getInsets().left, 30 +  getInsets().top,
                setUpTablePanel.getPreferredSize().width, setUpTablePanel.getPreferredSize().height);        
        // Install stays disabled until setDictionary below succeeds with a non-null file.
        btnInsDictionary.setEnabled(false);
        
        // Three equal rows: the table, the Select button pushed to the right by glue, and the
        // Install/Close buttons.
        getContentPane().setLayout(new GridLayout(3,1));
        Box hbox = Box.createHorizontalBox();
        hbox.add(Box.createHorizontalGlue());
        hbox.add(btnSelDictionay);
        hbox.add(Box.createHorizontalStrut(10));
        
        Box hbox2= Box.createHorizontalBox();
        hbox2.add(Box.createHorizontalStrut(5));
        // On Mac, Close goes on the left and Install on the right; on other platforms, Close
        // follows Install at the right edge.
        if(PlatformManagement.isMac())
            hbox2.add(btnCanDictionary);
        hbox2.add(Box.createHorizontalGlue());
        hbox2.add(btnInsDictionary);
        hbox2.add(Box.createHorizontalStrut(5));
        if(!PlatformManagement.isMac())
        {
            hbox2.add(btnCanDictionary);
            hbox2.add(Box.createHorizontalStrut(5));
        }
        getContentPane().add(setUpTablePanel);
        getContentPane().add(hbox);
        getContentPane().add(hbox2);
        
        setSize(515, 190);
        setLocationRelativeTo(parentFrame);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The default dictionary is loaded after the layout is built; when it is null, the table
        // stays empty and Install stays disabled.
        defaulDictionary = getDefaultDictionary();
        setDictionary(defaulDictionary);
        setResizable(false);
        setVisible(true);
    }
    
    private void closeDialog() {
        dispose();
    }
    
    /**
     * Fills the single table row with the icon, the renameable part of the name, the device
     * electronic ID and the size rounded up to whole KB. For example, 2048 bytes gives 2.0 and
     * shows "2 KB", while 2049 bytes gives about 2.001 and shows "3 KB".
     */
    private void setDictionary(IPXFile dictionary){
      try {
        if( dictionary != null){
            Vector rowData = new Vector();
            // The size is converted to a double through its string form, so the division below is
            // floating-point and ceil can round up.
            double tmp = new Double(dictionary.getSize()+"");
            tmp /= KBYTES_TO_BYTES_FACTOR;
            int dictionarySizeInKb = (int)Math.ceil(tmp);
            String dictionarySize = dictionarySizeInKb + " KB";
            String IcdDictionaryFileNamePortion;
            
            rowData.addElement( new JLabel( dictionary.getIcon() ) );
            IcdDictionaryFileNamePortion =   dictionary.getRenameablePortionOfName();
            rowData.addElement(  IcdDictionaryFileNamePortion );

            // The third column comes from the connected device, not from the file.
            rowData.addElement( PXConnectApp.getInstance().connectedDevice().getElectronicID());
            rowData.addElement(  dictionarySize );
            // Replacing row 0 keeps the table at exactly one row when the user selects another
            // file.
            if(model.getRowCount() >= 1) model.removeRow(0);
                model.addRow( rowData );
          // The field changes only after the row has been added, so an exception earlier leaves
          // the previous file in place but disables Install.
          this.dictionary = dictionary;
          btnInsDictionary.setEnabled(true);
        }
        else{
          // A null file disables Install but leaves any row already shown and the `dictionary`
          // field as they were.
          btnInsDictionary.setEnabled(false);
        }
      }catch(Exception e) {
          // Any failure, such as an exception from the file or the device lookup, is logged, and
          // Install is disabled.
          LOG.log(Level.SEVERE, e.getMessage(), e );
          btnInsDictionary.setEnabled(false);
      }
    }
    /**
     * Builds the scrollable four-column table. Cells whose values are components are returned as
     * they are through JTableLabelRenderer. Header values are JLabels returned by
     * JComponentTableCellRenderer. Must run before setDictionary, which uses `model`.
     */
    public void createFileTable()
    {
        setUpTablePanel    = new JPanel();
        setUpTablePanel.setLayout(new BoxLayout(setUpTablePanel,BoxLayout.Y_AXIS));
        setUpTablePanel.setBorder(BorderFactory.createEmptyBorder(borderSize, borderSize, borderSize, borderSize));

        //create the table model
        
        model = new SetupTableModel();
        
        //create the table
        setUpTable = new SetUpTable(model);
        setupScrollPane = new JScrollPane(setUpTable);
        setUpTable.setShowGrid(false);
        setUpTable.setBorder(BorderFactory.createEmptyBorder());
        setUpTable.setRowHeight( TABLE_ROW_HEIGHT );
        setUpTable.setAutoResizeMode(5);
        setUpTable.setRowSelectionAllowed(true);

        // Wraps the default JLabel renderer so a JLabel value, such as the icon in column 0, is
        // returned as the cell itself; other values go to the wrapped renderer.
        labelRenderer = setUpTable.getDefaultRenderer(javax.swing.JLabel.class);
        setUpTable.setDefaultRenderer(javax.swing.JLabel.class, new JTableLabelRenderer( labelRenderer, setUpTable ));
        
        // set the width of the columns
        TableColumnModel tableColumnModel = setUpTable.getColumnModel();
        tableColumnModel.getColumn(0).setPreferredWidth( TABLE_COLUMN_WIDTH );
        tableColumnModel.getColumn(0).setMinWidth( TABLE_COLUMN_WIDTH );
        tableColumnModel.getColumn(0).setMaxWidth( TABLE_COLUMN_WIDTH );
        
        
        // Headers are JLabels rather than strings, so their alignment and size can be set; the
        // header renderer below relies on every header value being a component.
        JLabel jlblType = new JLabel(model.getColumnName(0), JLabel.CENTER);
        jlblType.setPreferredSize(new Dimension(TABLE_HEADER_LABEL_WIDTH,TABLE_HEADER_LABEL_HEIGHT));
        JLabel jlblName = new JLabel(model.getColumnName(1), JLabel.LEFT);
        jlblName.setPreferredSize(new Dimension(TABLE_HEADER_LABEL_WIDTH,TABLE_HEADER_LABEL_HEIGHT));
        JLabel jlblElectronicID = new JLabel( model.getColumnName(2), JLabel.CENTER );
        jlblElectronicID.setPreferredSize(new Dimension(TABLE_HEADER_LABEL_WIDTH,TABLE_HEADER_LABEL_HEIGHT));
        JLabel jlblSize = new JLabel(model.getColumnName(3), JLabel.LEFT );
        jlblSize.setPreferredSize(new Dimension(TABLE_HEADER_LABEL_WIDTH,TABLE_HEADER_LABEL_HEIGHT));
        
        JComponentTableCellRenderer renderer = new JComponentTableCellRenderer();
        TableColumn typeColumn = tableColumnModel.getColumn(0);
        TableColumn nameColumn = tableColumnModel.getColumn(1);
        TableColumn reserveColumn = tableColumnModel.getColumn(2);
        TableColumn sizeColumn = tableColumnModel.getColumn(3);
        
        typeColumn.setHeaderRenderer(renderer);
        typeColumn.setHeaderValue(jlblType);
        
        nameColumn.setHeaderRenderer(renderer);
        nameColumn.setHeaderValue(jlblName);
        
        reserveColumn.setHeaderRenderer(renderer);
        reserveColumn.setHeaderValue(jlblElectronicID);
        
        sizeColumn.setHeaderRenderer(renderer);
        sizeColumn.setHeaderValue(jlblSize);
        
        
        // Column reordering is off because setDictionary fills the row by position.
        setUpTable.getTableHeader().setReorderingAllowed(false);
        setUpTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        setUpTablePanel.add(setupScrollPane);
       setUpTablePanel.setPreferredSize(new Dimension(SETUP_TABLE_WIDTH,SETUP_TABLE_HEIGHT));
       
    }

    /**
     * Returns a "dictionary" folder under the current working directory, with a trailing
     * separator, creating the folder if it is missing; the Mac branch writes "/" directly, which
     * is the separator on that platform.
     */
    private String getDictionaryFolder(){
        String dicPath = null;
        if(PlatformManagement.isMac()) dicPath = new File("").getAbsolutePath() + "/" + "dictionary"+"/";
        else dicPath = new File("").getAbsolutePath() + File.separator + "dictionary" + File.separator;
        if(!new File(dicPath).exists())
          new File(dicPath).mkdirs();

        return dicPath;
    }    
    
    /**
     * Looks for a fixed file name in the dictionary folder, with .tcc for a CXC CAS device and
     * .tco for a CXC non-CAS device; when both checks pass, the second one wins. Returns null when
     * no CXC device is connected, the file is missing, or an exception occurs.
     */
    private IPXFile getDefaultDictionary(){
       IPXFile defaultDictionary= null;
        try {
            if(PXConnectApp.getInstance().isCXCDeviceConnected() && PXConnectApp.getInstance().connectedDevice().isCXCCASDevice()){
                 defaultDictionary = new PXHostFile(getDictionaryFolder()+"ZiDian.tcc");
            }
            if(PXConnectApp.getInstance().isCXCDeviceConnected() && PXConnectApp.getInstance().connectedDevice().isCXCNonCASDevice()){
                 defaultDictionary = new PXHostFile(getDictionaryFolder()+"ZiDian.tco");
            }
            if(defaultDictionary != null && defaultDictionary.doesExist()) return defaultDictionary;
            else
                return null;
        } catch (Exception e) {
        LOG.log(Level.SEVERE, e.getMessage(), e );
            return null;
        }
        
    }
    
    /**
     * Opens a file chooser filtered to the connected device's extension. An approved file is
     * loaded only when its extension matches the device type; otherwise an error is shown. The
     * parent folder of any approved file is saved to the user property.
     */
    private void selDictionary() {
        File selectedFile = null;
        int rc;
        // The chooser always starts in the documents downloads folder, not in the folder saved
        // under USER_PROPERTY_INSTALL_FOLDER.
        lastOSInstallDir = PlatformManagement.getApplicationDocumentsDownloadsFolder();
        TIFileChooser fc = new TIFileChooser(lastOSInstallDir, JFileChooser.FILES_ONLY, PlatformManagement.isMac());

        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(false);
        fc.setDialogTitle(ResourceManagement.getRes().getString("InstallDictionary.FileChooser.Title"));
        // With the accept-all filter off, only the filter added below is offered; an unknown
        // device type gets no filter.
        fc.setAcceptAllFileFilterUsed(false);
        String cccFileSuffix = ".tcc"; 
        String ccoFileSuffix = ".tco";     
        String cmcFileSuffix = ".tmc";
        String cmoFileSuffix = ".tmo";
        String nLabFileSuffix = ".tlo";

        fc.setApproveButtonText(ResourceManagement.getRes().getString("InstallDictionary.Accept.Text"));

        String osFileType = ResourceManagement.getRes().getString("InstallDictionary.Type.Description");

        IPXConnectApp ipc = PXConnectApp.getInstance();
        String deviceTye = ipc.connectedDevice().getDeviceInfo().getDeviceType();
        
        if (deviceTye.equalsIgnoreCase(CASCOLORDEVICE)) 
            fc.addFilter(osFileType, cccFileSuffix);
        else if (deviceTye.equalsIgnoreCase(NONCASCOLORDEVICE)) 
            fc.addFilter(osFileType, ccoFileSuffix);
        else if (deviceTye.equalsIgnoreCase(CASCMDEVICE)) 
            fc.addFilter(osFileType, cmcFileSuffix );
        else if (deviceTye.equalsIgnoreCase(NONCASCMDEVICE)) 
            fc.addFilter(osFileType, cmoFileSuffix );
        else if (deviceTye.equalsIgnoreCase(LABCRADLE)) 
            fc.addFilter(osFileType, nLabFileSuffix );
        fc.setApproveButtonText(ResourceManagement.getRes().getString("InstallDictionary.Accept.Text"));
        rc = fc.showDialog(parentFrame);
        // Read before rc is checked, but used only when the user approved a file.
        selectedFile = fc.getSelectedFile();
        if (rc == JFileChooser.APPROVE_OPTION) {
            // For example, "dict.TCC" gives ".TCC", which matches ".tcc" case-insensitively for a
            // CasColor device.
            String extension = "."+FileUtility.getExtension(selectedFile);
            boolean same = (extension.equalsIgnoreCase(cccFileSuffix) &&  deviceTye.equalsIgnoreCase(CASCOLORDEVICE))||
                        (extension.equalsIgnoreCase(ccoFileSuffix) &&  deviceTye.equalsIgnoreCase(NONCASCOLORDEVICE))||
                        (extension.equalsIgnoreCase(cmcFileSuffix) &&  deviceTye.equalsIgnoreCase(CASCMDEVICE))||
                        (extension.equalsIgnoreCase(cmoFileSuffix) &&  deviceTye.equalsIgnoreCase(NONCASCMDEVICE))||
                        (extension.equalsIgnoreCase(nLabFileSuffix) &&  deviceTye.equalsIgnoreCase(LABCRADLE));

            if (same) {
                setDictionary( new PXHostFile( new File(selectedFile.getAbsolutePath())));
            } 
            else 
            {
                PXStatus status = new PXStatus();
                IUserInfoAndPrompt prompt = ipc.getUserInfoAndPrompt();

                // A non-responsive device shows the not-connected message instead of the
                // wrong-type message.
                if (ipc.connectedDevice().isNonResponsive()) 
                    status.setError("Error.DeviceNotConnected");
                else
                    status.setError("Error.DeviceInstallDictionary.WrongDeviceType");

                prompt.displayError(ResourceManagement.getRes().getString(status.getError()));
            }
            // Stored for every approved file, whether or not its extension matched.
            UserPropertyManagement.setUserProperty(USER_PROPERTY_INSTALL_FOLDER, selectedFile.getParent());
        }
    }    
      
    /**
     * Installs the dictionary on to the device.
     * 
     * @param file - the current file to be sent
     */
    public static void installOS(IPXFile file) {
        // The path is copied into the final osFilePath so the anonymous threads below can read it.
        String fullPath = file.getFullPath();
        final IPXConnectApp ipc = PXConnectApp.getInstance();
        final IUserInfoAndPrompt prompt = ipc.getUserInfoAndPrompt();
        // Shared by three threads: the operation thread reports progress and errors into it, the
        // observer thread polls it and requests cancellation, and the event-thread tasks read its
        // results.
        final ProgressStatus status = new ProgressStatus();
        final String osFilePath = fullPath;
        
        // An install is attempted only with a CXC device connected; otherwise the wrong-type error
        // is shown only when the external API was not initialized.
        if (file != null && PXConnectApp.getInstance().isCXCDeviceConnected() ) {
            String deviceTye = ipc.connectedDevice().getDeviceInfo().getDeviceType();
            boolean valid;
            String extension = "."+FileUtility.getExtension(new File(osFilePath));
            // Repeats the extension and device-type check from selDictionary because this public
            // static method can be called without the dialog.
            valid = (extension.equalsIgnoreCase(".tcc") &&  deviceTye.equalsIgnoreCase(CASCOLORDEVICE))||
                        (extension.equalsIgnoreCase(".tco") &&  deviceTye.equalsIgnoreCase(NONCASCOLORDEVICE))||
                        (extension.equalsIgnoreCase(".tmo") &&  deviceTye.equalsIgnoreCase(NONCASCMDEVICE))||
                        (extension.equalsIgnoreCase(".tmc") &&  deviceTye.equalsIgnoreCase(CASCMDEVICE))||
                        (extension.equalsIgnoreCase(".tlo") &&  deviceTye.equalsIgnoreCase(LABCRADLE));

            if (valid == true) {
                // The progress dialog is built whatever the answer, but it is shown and the
                // install runs only when the prompt returns 0.
                int rc = prompt.displayYesNoPrompt (ResourceManagement.getRes().getString("SendFile.UpdateDictionaryConsequence.Message"));                
                final ProgressDialog dlgProg = new ProgressDialog(prompt.getMainFrame(), true, 0, 100);
                dlgProg.setIndeterminate(true);
                dlgProg.setCancelable(true);
                dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                dlgProg.setImage(UIUtilities.createImageIcon("phx_xfer_animation.gif"));
                dlgProg.setSize(DLG_WIDTH, DLG_HEIGHT);
                // 0 means the user answered yes
                if (0 == rc) {
                    String title = ResourceManagement.getRes().getString("SendFile.Progress.InstallingDictionary.Title");
                    String message = ResourceManagement.getRes().getString("SendFile.Progress.InstallingDictionary.Message");

                    // Measures the message up to its last "<br>" against the 410 px dialog width
                    // and rewraps the whole message if it is wider. The message must contain
                    // "<br>", because lastIndexOf returns -1 otherwise and substring(0, -1)
                    // throws.
                    if (dlgProg.getFontMetrics(dlgProg.getFont()).stringWidth(message.substring(0, message.lastIndexOf("<br>"))) > dlgProg.getWidth()) {
                        message = getWrappedText(message, dlgProg);
                    }

                    dlgProg.setTitle(title);
                    dlgProg.setMessage(message);
                    // Switches from the indeterminate animation to a 0 to 100 percentage starting
                    // at 0.
                    dlgProg.setIndeterminate(false);
                    dlgProg.setProgress(0);

                    // Starts the install on its own thread only when the same device type is still
                    // connected; otherwise it copies the current operation error into status. It
                    // then polls every 25 ms and builds the result message.
                    Thread oThread = new Thread("Install OS Observer Thread") {
                        public void run() {
                            if (ipc.isSameDeviceTypeConnected()) {
                                Thread operation = new Thread("Install OS Operation Thread") {
                                    public void run() {
                                        ipc.installDictionary(osFilePath, status);
                                    }
                                };
                                operation.start();
                            } else {
                                status.setError(ipc.getCurrentOperationStatus().getError());
                            }

                            // Each pass forwards a cancel request from the dialog and posts the
                            // current percentage to the event thread, about 40 times per second.
                            while (status.inProgress()) {
                                if (dlgProg.hasBeenCanceled()) {
                                    status.cancel();
                                }

                                // stuff to run in the event thread
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                            dlgProg.setProgress(status.progressPercentage());       
                                    }   
                                });
                                
                                try {
                                    Thread.sleep(25);
                                } catch (InterruptedException ex) {
                                    // Do nothing
                                }
                            }

                            // Starts from the success message; cancellation takes priority over
                            // errors, and a full-disk error is formatted with the detail from
                            // status.
                            String finalOperationResultMsg = ResourceManagement.getRes().getString("SendFile.UpdateDictionarySuccessful.Message");

                            if (status.hasBeenCancelled()) {
                                finalOperationResultMsg = ResourceManagement.getRes().getString("Error.OperationCancelled");
                            } else if (status.errorOccured()) {
                                if (status.getError().equals("Error.DeviceInstallDictionary.DiskFull")) {
                                    finalOperationResultMsg = ResourceManagement.getFormattedString("Error.DeviceInstallDictionary.DiskFull", new Object[]{status.getErrorDetail()});
                                } else {
                                    finalOperationResultMsg = ResourceManagement.getRes().getString(status.getError());
                                }
                            }
                            // Copied into a final variable so the anonymous Runnable can capture
                            // it.
                            final String finalOperationResultMsg1 = finalOperationResultMsg;
                            // stuff to run in the event thread
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // the operation completed successfully
                                    if (finalOperationResultMsg1.equals( ResourceManagement.getRes().getString("SendFile.UpdateDictionarySuccessful.Message"))) 
                                    {
                                       // After a successful install, the device is marked
                                       // non-responsive and the handheld file browser is refreshed
                                       // when the external API is initialized.
                                       PXConnectApp.getInstance().connectedDevice().setNonResponsive();
                                        if (PXConnectExternalAPI.getInstance().wasInitialized()) {
                                          ((FileBrowser2) PXConnectExternalAPI.getInstance().getHandheldFileBrowser()).refresh();
                                        }
                                        prompt.displayInfo(finalOperationResultMsg1);
                                    } else {
                                        prompt.displayError(finalOperationResultMsg1);
                                        // For this error key, the device is also marked
                                        // non-responsive and the application status is updated.
                                        if(status.getError().equals("SendFile.UnsupportedFilesSkipped.Message"))
                                        {
                                            ipc.connectedDevice().setNonResponsive();
                                            ipc.updateStatus();
                                        }
                                    }
                                    // close the dialog
                                    while(!dlgProg.isShowing() && !dlgProg.hasBeenCanceled()){
                                      try{
                                         Thread.sleep(10);
                                      }catch(InterruptedException e){}
                                    }
                                    dlgProg.setVisible(false);
                                }
                            });
                        }
                    };
                    // The observer thread starts before the dialog is shown; the observer's final
                    // event-thread task hides it.
                    oThread.start();
                    // show the dialog
                    dlgProg.setVisible(true);
                }
            } else {
                // The extension doesn't match the connected device type, so nothing is sent.
                status.setError("Error.DeviceInstallDictionary.WrongDeviceType");
                prompt.displayError(ResourceManagement.getRes().getString(status.getError()));
            }
        } else {
            if (!PXConnectExternalAPI.getInstance().wasInitialized()) {
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString("Error.DeviceInstallDictionary.WrongDeviceType"));
            }
        }
    }
    /**
     * Returns the text in HTML format wrapped within the
     * width boundaries of the <code>ProgressDialog</code> dlg
     * @param text the text (in html) to wrap
     * @param dlg the dialog to whose size the text will be wrapped to fit
     * @return the text wrapped in HTML to fit the dialog size
     */
    private static String getWrappedText( String text, ProgressDialog dlg ) {
        
        // Removes the <html> wrapper and turns every <br> into a space, then fills words greedily
        // into lines no wider than the dialog width minus DLG_PADDING, joining the lines with
        // <br>. The text must contain both <html> and </html> for the substring to work.
        int i = 0;
        StringBuffer sb = new StringBuffer();
        text = text.trim();
        text = text.substring( text.indexOf( "<html>" ) + 6, text.indexOf( "</html>" ) ).trim();
        text = text.replaceAll( "<br>", " " );
        
        FontMetrics fm = dlg.getFontMetrics( dlg.getFont() );
        String[] words = text.split( " " );
        String currentLine = "";
        while ( i < words.length ) {
            // When adding the next word would go past the limit, the current line is flushed and
            // the word starts a new line; a single word wider than the limit still gets a line of
            // its own.
            if( fm.stringWidth( currentLine + words[i] ) > dlg.getWidth() - DLG_PADDING) {
                // Skips flushing an empty line, so no leading <br> appears when the first word
                // alone is too wide.
                if( !currentLine.equals( "" ) ) {
                    sb.append( currentLine + "<br>" );
                }
                currentLine = words[i];
            } else {
                // Words that fit are added after a space, so the first line begins with one space.
                currentLine = currentLine + " " + words[i];
            }
            i++;
        }
        // The last line is appended without a trailing <br>.
        sb.append( currentLine );
        // The html wrapper is restored so Swing renders the <br> breaks.
        sb.insert( 0, "<html>" );
        sb.append( "</html>" );
        return sb.toString();
    } 
    
}

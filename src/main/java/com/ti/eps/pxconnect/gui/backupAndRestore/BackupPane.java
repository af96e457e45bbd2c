package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.BackupAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The Class BackupPane provides the GUI interface for backing up one or more
 * files from a connected device to the local host. The pane contains a title
 * label, button which has a "Save As..." dialog, and a back up button. It is
 * this pane's responsibility to adjust its dimension according to any changes
 * being made to the size of the display area.
 *
 */
public class BackupPane extends JPanel implements ActionListener {

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = 1L;

    //Outer margin around the group. The border includes both an empty area
    //(space between the group and what surrounds the group) and a line border.
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);

    /**The label that describes what this group is for. */
    JLabel textLabelDesc;
    JLabel textSaveAs;
    JTextField fileChooser;
    JButton fileChooserBtn;
    JButton backupBtn;
    String title;

    // Actions for buttons
    FileChooserAction fileChooserAction = null;
    BackupAction backupAction = null;

    // Names of Components
    private static final String FILE_CHOOSER_BTNNAME = "butnBUChooser";
    private static final String BACKUP_BTNNAME = "butnBUBackup";
    private static String fileChooserName = "txtBUFileChooser";

    /**
     * Constructor - Creates a Javax panel which fits inside a tabbed view. This
     * Panel is used to implement the backup functionality for a connected
     * device. It does not however implement the dialog for selecting a
     * destination backup file.
     */
    public BackupPane() {
        setOpaque(true);
        IconAndTitleBorder border = new IconAndTitleBorder(BorderFactory.createLineBorder(Color.black), ResourceManagement.getRes().getString("Backup.Group.Title"), UIUtilities.createImageIcon("backup24.png"));
        border.setTitleFont(new java.awt.Font("System", Font.BOLD, 18));
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(
                EMPTY_BORDER,
                border), EMPTY_BORDER));

        //Instantiate actions
        fileChooserAction = new FileChooserAction((MainFrame) PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(), this, true);//parameter 3 being "true" indicates the intention being saving files, not loading them
        backupAction = new BackupAction((MainFrame) PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());
        //textbox label
        textLabelDesc = new JLabel();
        textLabelDesc.setText(ResourceManagement.getRes().getString("Backup.Group.Label1"));
        textLabelDesc.setAlignmentX(Component.LEFT_ALIGNMENT);

        //title label for textbox
        textSaveAs = new JLabel();
        textSaveAs.setText(ResourceManagement.getRes().getString("Backup.Group.Label3"));
        textSaveAs.setAlignmentX(Component.LEFT_ALIGNMENT);

        //create a label pane 
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
        labelPanel.setOpaque(true);
        Border border2 = BorderFactory.createEmptyBorder(0, 0, 0, 5);
        labelPanel.setBorder(border2);
        labelPanel.add(textLabelDesc);
        labelPanel.add(new JLabel(" "));//empty space
        labelPanel.add(textSaveAs);
        labelPanel.add(new JLabel(" "));//empty space

        //create a text box
        fileChooser = new JTextField(75);
        fileChooser.setName(fileChooserName);
        fileChooser.setMaximumSize(new Dimension(1000, 45));// width is arbitrary
        fileChooser.setMinimumSize(new Dimension(75, 45));
        fileChooser.addActionListener(this);
        fileChooser.getDocument().addDocumentListener(
                new DocumentListener() {
                    public void changedUpdate(DocumentEvent event) {
                        updateState(event);
                    }

                    public void insertUpdate(DocumentEvent event) {
                        updateState(event);
                    }

                    public void removeUpdate(DocumentEvent event) {
                        updateState(event);
                    }

                    private void updateState(DocumentEvent event) {
                        Document doc = event.getDocument();
                        int length = doc.getLength();
                        backupAction.setEnabled(length > 0);
                    }
                });

        backupAction.setEnabled(false);
        fileChooserBtn = new ACButton(fileChooserAction);
        fileChooserBtn.setName(FILE_CHOOSER_BTNNAME);
        backupBtn = new ACButton(backupAction);
        backupBtn.setName(BACKUP_BTNNAME);
        JPanel buttonPanel = new JPanel();
        BoxLayout buttonPanelBoxLayout = new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS);

        buttonPanel.setLayout(buttonPanelBoxLayout);
        buttonPanel.setOpaque(true);
        buttonPanel.add(fileChooser);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        buttonPanel.add(fileChooserBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        buttonPanel.add(backupBtn);

        BoxLayout bl = new BoxLayout(this, BoxLayout.PAGE_AXIS);
        this.setLayout(bl);
        this.add(labelPanel);
        this.add(buttonPanel);

        labelPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * ActionPerformed - Minimal implementation of the unused actionPerformed()
     * method for the ActionListener interface
     * @param evt - ActionEvent notifying an external action upon this object
     */
    public void actionPerformed(ActionEvent evt) {
    }

    /**
     * getFileChooserTextField - Return the instance of the text field which is
     * built in for file logistic reasons. This text box is used to specify the
     * destination backup file. It is populated via a dialog box.
     *
     * @return - file chooser text box.
     */
    public JTextField getFileChooserTextField() {
        return fileChooser;
    }

    /**
     * adjustPanelSize - Adjust the size of the pane if the window layout itself has
     * changed.
     *
     * @param dimToRefitTo - the new size to adjust to.
     */
    public void adjustPanelSize(Dimension dimToRefitTo) {

        this.setPreferredSize(dimToRefitTo);

        this.setSize(dimToRefitTo);
    }
}

package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.RestoreAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class RestorePane extends JPanel implements ActionListener {

	/** Serial Version ID */
	private static final long serialVersionUID = 1L;
	
	private static final String USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY = "RestorePaneComboBoxHistory";
	
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);

	/** The label that describes what this group is for. */
	JLabel textLabelDesc;
	JLabel textSaveAs;
	JComboBox fileChooser;
	JButton fileChooserBtn;
	JButton restoreBtn;
	String title;

	// Actions for buttons
	FileChooserAction fileChooserAction = null;
	RestoreAction restoreAction = null;

	// Names of Components
	private static final String FILECHOOSERNAME = "txtRFileChooser";
	private static final String FILE_CHOOSER_BTNNAME = "butnRChooser";
	private static final String RESTORE_BTNNAME = "butnRRestore";

	/**
	 * Constructor - Creates a Javax panel to fit inside a tabbed view. This
	 * Panel is used to implement the restore functionality for a connected
	 * device. It does not however implement the dialog for selecting the
	 * backup file to restore.
	 */
	public RestorePane() {
		setOpaque(true);
		IconAndTitleBorder border = new IconAndTitleBorder(BorderFactory
				.createLineBorder(Color.black),
				ResourceManagement.getRes().getString("Restore.Group.Title"),
				UIUtilities.createImageIcon("restore24.png"));
		border.setTitleFont(new java.awt.Font("System", Font.BOLD, 18));
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createCompoundBorder(EMPTY_BORDER, border), EMPTY_BORDER));

		// Instantiate actions
		fileChooserAction = new FileChooserAction(
				(MainFrame) PXConnectApp.getInstance()
						.getUserInfoAndPrompt().getMainFrame(), this, false);// parameter 3 being "false" indicates the intention being loading file
		restoreAction = new RestoreAction(
				(MainFrame) PXConnectApp.getInstance()
						.getUserInfoAndPrompt().getMainFrame());
		restoreAction.setEnabled(false);
		// textbox label
		textLabelDesc = new JLabel();
		textLabelDesc.setText(ResourceManagement.getRes().getString(
				"Restore.Group.Label1"));
		textLabelDesc.setAlignmentX(Component.LEFT_ALIGNMENT);

		// title label for textbox
		textSaveAs = new JLabel();
		textSaveAs.setText(ResourceManagement.getRes().getString(
				"Restore.Group.Label3"));
		textSaveAs.setAlignmentX(Component.LEFT_ALIGNMENT);

		// create a label pane
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
		labelPanel.setOpaque(true);
		Border border2 = BorderFactory.createEmptyBorder(0, 0, 0, 5);
		labelPanel.setBorder(border2);
		labelPanel.add(textLabelDesc);
		labelPanel.add(new JLabel(" "));// empty space
		labelPanel.add(textSaveAs);
		labelPanel.add(new JLabel(" "));// empty space

		// create a uneditable text box
		fileChooser = new JComboBox();
		fileChooser.setName(FILECHOOSERNAME);
		fileChooser.setMaximumSize(new Dimension(1000, 45));// width is arbitrary
		fileChooser.setMinimumSize(new Dimension(75, 45));
		fileChooser.setMaximumRowCount(10);
		fileChooser.setEditable( false );
		fileChooser.addActionListener(this);

		fileChooserBtn = new ACButton(fileChooserAction);
		fileChooserBtn.setName(FILE_CHOOSER_BTNNAME);
		restoreBtn = new ACButton(restoreAction);
		restoreBtn.setName(RESTORE_BTNNAME);
		JPanel buttonPanel = new JPanel();
		BoxLayout buttonPanelBoxLayout = new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS);

		buttonPanel.setLayout( buttonPanelBoxLayout );
		buttonPanel.setOpaque(true);
		buttonPanel.add( fileChooser );
		buttonPanel.add( new JLabel( "  " ) );	// Ensure these components will have correct separation
		buttonPanel.add( fileChooserBtn );
		buttonPanel.add( new JLabel( "  " ) );	// Ensure these components will have correct separation
		buttonPanel.add( restoreBtn );

		BoxLayout bl = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		this.setLayout(bl);
		this.add(labelPanel);
		this.add(buttonPanel);

		labelPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		loadUserSettings();
	}

	/**
	 * ActionPerformed - enables the restore button when
	 * a listed backup file is selected via drop down.
	 * 
	 * @param evt
	 *            - ActionEvent notifying an external action upon this object
	 */
	public void actionPerformed(ActionEvent evt) {

    	String selectedStr = (String) fileChooser.getSelectedItem();
		restoreAction.setEnabled(selectedStr != null && selectedStr.length() > 0);
	}

	/**
	 * getFileChooserComboBox - Return the instance of the combo box which is
	 * built in for file logistic reasons. This combo box is used to specify the
	 * backup file which you restore. It is populated via a dialog box.
	 * 
	 * @return - file chooser combo box.
	 */
	public JComboBox getFileChooserComboBox() {
		return fileChooser;
	}



	/**
	 * adjustPanelSize - Adjust the size of the pane if the window layout itself has
	 * changed.
	 * 
	 * @param dimToRefitTo
	 *            - the new size to adjust to.
	 */
	public void adjustPanelSize(Dimension dimToRefitTo) {

		this.setPreferredSize(dimToRefitTo);

		this.setSize(dimToRefitTo);
	}
	
	/**
	 * Sets the backup file to restore 
	 */
	public void addItemToFileChooserComboBox(String fileName) {
		String s;
		IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		boolean found = false;
		
		s = fileName.trim();
		String ext = SupportedFileTypes.getFileExtension(fileName);
		
		// Compare the extension in lower case.
		ext = ext.toLowerCase();
		if ( !ext.equals(SupportedFileTypes.backupExt) )
		{
			if ( !ext.equals("") )
			{
			    /* The file name has an extension, but it's not what we want */
				infoAndPrompt.displayError(ResourceManagement.getRes().
						getString("Error.BackupRestoreFileTypeUnsupported"));
				return;
			} else {
				/* 
				* The file name has no extension.
				* Simply add the extension.
				*/
         	   s += SupportedFileTypes.backupExt;
			}
		}
		
		/* Make sure that the file does exist */
		File backupFile = new File(s);
		if( !backupFile.exists() )
		{
			infoAndPrompt.displayError(ResourceManagement.getFormattedString("Error.FileNotExist", new Object[]{s}));
			return;
		}
		
		//Entries in drop down list are unique, except in MAC. For MAC, it is possible to have two
		//file with the same name except case is different.
		
		for( int i = 0 ; i < fileChooser.getItemCount() ; i++ ) {
			String fn = (String)fileChooser.getItemAt(i);
			if (PlatformManagement.isMac()) {
				if (fn.equals(s)) {
					this.fileChooser.setSelectedIndex(i);	// Select the existing entry.
					found = true;
				}
			} else {
				if (fn.toLowerCase().equals(s.toLowerCase())) {
					this.fileChooser.setSelectedIndex(i);	// Select the existing entry.
					found = true;
				}
			}
		}
		
		// Add the newly found file to the drop down list and select it.
		if ( found != true ) {
			fileChooser.addItem(s);
			this.fileChooser.setSelectedItem(s);	
		}
	}
	
	/**
	 * Removes a file from the list of files
	 */
	public void addItemToFileChooserComboBox(Object item) {
		fileChooser.removeItem(item);
	}
	
	public void persistUserSettings() {
		String saveContent = "";
		for( int i = 0 ; i < fileChooser.getItemCount() ; i++ ) {
			saveContent += (String)fileChooser.getItemAt(i)+";";
		}
		
		UserPropertyManagement.setUserProperty(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, saveContent);
	}
	
	public void loadUserSettings() {
		String[] restorePaneUrlsStr = (UserPropertyManagement.getString(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, "")).split(";");
		
		for(int i = 0 ; i < restorePaneUrlsStr.length ; i++) {
			if( !restorePaneUrlsStr[i].equals("") )
				fileChooser.addItem(restorePaneUrlsStr[i]);
		}
	}
}

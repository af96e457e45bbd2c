package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog prompts to the user to upgrade the DS OS.
 * It gives to the user the possibility of upgrade or not the OS 
 * and save a copy of the OS.
 * Dialog is modal and if closed then it is same as "No".
 */
public class UpgradePrompt implements WindowConstants,GUIConstants {

	// EMPTY Border's
    private static final Border EMPTY_BORDER2 = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	
    /**
     * Gray outline with 3 pixels of padding inside, used around the path field.
     */
    private static final Border EMPTY_BORDER_WITH_LINE =  BorderFactory.createCompoundBorder(new LineBorder(Color.gray),EMPTY_BORDER2);	
    
	private static final int CHECK_BOX_MARGIN = 55;
    
    private static String mUpdateBtnName = "butnUpUpdate";

    private static String mCancelBtnName = "butnUpCancel";

    private static String mCheckBoxName = "chkbUp";

    private static String mBrowseBtnName = "butnUpBrowse";

    private static String mDialogName = "dlgUP";

	private String mUp = ResourceManagement.getRes().getString("UpgradePrompt.up");

	private String mCan = ResourceManagement.getRes().getString("UpgradePrompt.can");
	
	private String mBrowse = ResourceManagement.getRes().getString("UpgradePrompt.browse");	
	
	private String mUserDir = PlatformManagement.getApplicationDocumentsDownloadsFolder();
	
	private JButton mUpdateBtn = new JButton(mUp);
    
	private JButton mCancelBtn = new JButton(mCan);
	
	private JTextField mPath = null;

	private SaveAsDialog mSaveAsDialog;

	private MainFrame mMainFrame ;

    private boolean mHasOS;
    
    // Dimensions of the dialog
    private static final int DIALOG_WIDTH = 450;
    private static final int DIALOG_HEIGHT = 290;

	private static final String ICON_FILENAME = "nonCasIcon.png";

	private JDialog mDialog;

	private boolean mWantToUpgrade;

    private JLabel mInfoLabel;

    private JLabel mQuestionLabel;
    
    private boolean mWantToSaveCopy;

    private JCheckBox mCheckBox;

    private JButton mBrowseBtn;

	/**
     * Default Constructor
     * 
     * @param mMainFrame owner frame of the dialog
     * @param hasOS indicates if the Upgrade has OS images or no
     */
	public UpgradePrompt (MainFrame mMainFrame,boolean hasOS) {
	    // The order matters. setGeneralSettings creates the mDialog that the others add to.
	    // setOptionsArea reads mQuestionLabel's font, created in setHeaderArea, and the
	    // mWantToSaveCopy value set just above.
	    this.mMainFrame = mMainFrame;
	    this.mHasOS = hasOS;
	    mWantToSaveCopy = true; // by default it is true
	    mWantToUpgrade = false; // by default it is false
		setGeneralSettings();
		setHeaderArea();
		setOptionsArea();
		setFooterArea();	
	}

    /**
     * Shows the UpgradePrompt, infoMessage and questionMessage depends 
     * if the upgrade has OS
     * If hasOS is true then displays the OS messages, else shows a general message.
     * 
     * @param fileName default file name to save the OS 
     */
	public void showDialog(String fileName) {
	    // Results are reset on every show, so closing the window leaves mWantToUpgrade false, the
	    // same as "No".
	    mWantToSaveCopy = true; // by default it is true
	    mWantToUpgrade = false; // by default it is false
	    // mPath must be filled before SaveAsDialog is built, because its constructor takes the
	    // starting file and the required extension from this text. mUserDir is joined without a
	    // separator, so it must end with one.
	    mPath.setText(mUserDir + fileName);
	    mSaveAsDialog = new SaveAsDialog(mPath, fileName, mUserDir);
	    String info;
	    String question;
	    if(mHasOS) { 
	         info = ResourceManagement.getRes().getString("UpgradePrompt.info"); 
	         question = ResourceManagement.getRes().getString("UpgradePrompt.question");
	    } else {
	         info = ResourceManagement.getRes().getString("UpgradePrompt.infoNoOS"); 
	         question = ResourceManagement.getRes().getString("UpgradePrompt.questionNoOS");
	    }
	    mInfoLabel.setText(UIUtilities.getHtmlLabel(info)); 
	    mQuestionLabel.setText(UIUtilities.getHtmlLabel(question)); 
	    // Blocks here while the modal dialog is shown, until Update, Cancel or closing the window
	    // hides it. Callers read the results afterwards.
	    mDialog.setVisible(true);
	}

    /**
     * @return boolean indicates if the user wants to save a copy of the OS
     */
	public boolean userWantsCopy() {
        return mWantToSaveCopy;
    }
	
    /**
     * @return String path where to save a copy of the OS
     */
	public String getPath() {       
        return mPath.getText();
    }

    /**
     * @return boolean indicates if the user wants to upgrade the DS OS
     */
	public boolean wantToUpgrade() {
	    return mWantToUpgrade;
	}
	
	/**
	 * Set the Dialog General Settings, e.g. height, width and title.
	 */
	private void setGeneralSettings() {
		// Modal, which makes showDialog wait for the user.
		mDialog = new JDialog(mMainFrame, true);
		mDialog.setName(mDialogName);
		mDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		mDialog.setTitle(ResourceManagement.getRes().getString("UpgradePrompt.title"));
		mDialog.setBackground(Color.WHITE);
		mDialog.setLayout(new BorderLayout());
		mDialog.setResizable(false);
		mDialog.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Null centres the dialog on the screen, not on the main frame.
		mDialog.setLocationRelativeTo(null);
		mDialog.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
		mDialog.add(Box.createHorizontalStrut(15), BorderLayout.WEST);
	}

	/**
	 * Set the Header Area who contains the Image, Infolabel and QuestionLabel
	 */
	private void setHeaderArea() {
		ImageIcon icon = UIUtilities.createImageIcon(ICON_FILENAME);
		JPanel iconPanel = new JPanel();
		iconPanel.add(new JLabel(icon));
		iconPanel.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));
		
		mInfoLabel = new JLabel();
		mInfoLabel.setFont(mInfoLabel.getFont().deriveFont(12.0F));
		mQuestionLabel = new JLabel();
		mQuestionLabel.setFont(mQuestionLabel.getFont().deriveFont(12.0F));
		
		JPanel infoAndQuestionPanel = new JPanel();
		infoAndQuestionPanel.setLayout(new BoxLayout(infoAndQuestionPanel, BoxLayout.Y_AXIS));
		infoAndQuestionPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 15));
		infoAndQuestionPanel.add(mInfoLabel);
		// Leaves a gap of one line's height between the two labels.
		infoAndQuestionPanel.add(new JLabel("\n"));
		infoAndQuestionPanel.add(mQuestionLabel);
		
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel,BoxLayout.X_AXIS));
		headerPanel.add(iconPanel);
		headerPanel.add(infoAndQuestionPanel);
		mDialog.add(headerPanel, BorderLayout.NORTH);
	}

	/**
	 * Set the Options Area, which contains the CheckBox, the Path, and Browse Button.
	 */
	private void setOptionsArea() {
	    TitledBorder outlineBorder =  
	        BorderFactory.createTitledBorder(
	                BorderFactory.createLineBorder(LIGHTER_BLUE), 
	                ResourceManagement.getRes().getString("UpgradePrompt.options"));
	    
	    mCheckBox = new JCheckBox(
	            UIUtilities.getHtmlLabel(ResourceManagement.getRes().getString("UpgradePrompt.copy")));
        mCheckBox.setName(mCheckBoxName);
        mCheckBox.setFont(mQuestionLabel.getFont().deriveFont(12.0F));
        mCheckBox.setSelected(mWantToSaveCopy);	   
        AbstractAction checkAction = new AbstractAction("Check") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent ae) {
                // Only the Browse button follows the check box.
                mBrowseBtn.setEnabled(mCheckBox.isSelected());
            }
        };
        mCheckBox.addActionListener(checkAction);
        
	    mPath = new JTextField(mUserDir);
	    mPath.setEnabled(mWantToSaveCopy); // disable the path if the copy is not needed
	    mPath.setBorder(EMPTY_BORDER_WITH_LINE);
	    // Not editable, so the path changes only through the save-as chooser.
	    mPath.setEditable(false);
	    mPath.setColumns(27);
	    mPath.setHorizontalAlignment(JTextField.LEFT);
	    mPath.setFont(mPath.getFont().deriveFont(12.0F));
	    
	    mBrowseBtn = new JButton(mBrowse);
	    mBrowseBtn.setName(mBrowseBtnName);
	    mBrowseBtn.setEnabled(mCheckBox.isSelected()); // disable the Browse button if the copy is not needed
	    AbstractAction browseAction = new AbstractAction("Browse") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent ae) {
                // mSaveAsDialog exists once showDialog has run, and only showDialog makes this
                // button reachable.
                mSaveAsDialog.saveAs();
            }
        };
        mBrowseBtn.addActionListener(browseAction);
        
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel pathPanel = new JPanel(new GridBagLayout());
        pathPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // first row
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        pathPanel.add(mPath, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        pathPanel.add(Box.createHorizontalStrut(2), gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        // REMAINDER makes the Browse button the last cell of the row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pathPanel.add(mBrowseBtn, gbc);

        JPanel chkPnl =  new JPanel();
        chkPnl.setLayout(new BoxLayout(chkPnl,BoxLayout.LINE_AXIS));
        chkPnl.add(Box.createHorizontalStrut(CHECK_BOX_MARGIN));
        chkPnl.add(mCheckBox);
	    JPanel optionsPanel = new JPanel();
	    optionsPanel.setBorder(outlineBorder);
	    optionsPanel.setLayout(new BoxLayout(optionsPanel,BoxLayout.Y_AXIS));   
	    optionsPanel.add(chkPnl);
	    optionsPanel.add(pathPanel);
	    optionsPanel.add(new JPanel());
	    mDialog.add(optionsPanel, BorderLayout.CENTER);
	}

	/**
	 * Set the Footer Area with the "Update" and "Cancel" buttons
	 */
	private void setFooterArea() {
		// Replaces the button built by the field initializer; only this one is added to the
		// footer.
		mUpdateBtn = new JButton(ResourceManagement.getRes().getString("UpgradePrompt.up"));
		mUpdateBtn.setName(mUpdateBtnName);
		AbstractAction updateAction = new AbstractAction("Update") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent ae) {
                // Clears a cancel left over from an earlier Browse, which would otherwise keep the
                // dialog open.
                mSaveAsDialog.resetCancelStatus();
                mWantToSaveCopy = mCheckBox.isSelected();
                // Validation may reopen the chooser. When no copy is wanted it is skipped and
                // cancel is false.
                boolean cancel = mSaveAsDialog.validateif(mWantToSaveCopy);
                mWantToUpgrade = !cancel;
                // Hiding the dialog returns control to showDialog. On cancel the dialog stays open
                // and no upgrade is flagged.
                mDialog.setVisible(cancel); // keep the dialog open if the save dialog was canceled
            }
        };
		mUpdateBtn.addActionListener(updateAction);
		
		mCancelBtn = new JButton(ResourceManagement.getRes().getString("UpgradePrompt.can"));
		mCancelBtn.setName(mCancelBtnName);
		AbstractAction cancelAction = new AbstractAction("Cancel") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent ae) {
                // mWantToSaveCopy is left as it was.
                mWantToUpgrade = false;
                mDialog.setVisible(false);
            }
        };
		mCancelBtn.addActionListener(cancelAction);
			
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		footerPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		footerPanel.add(Box.createHorizontalGlue());
		footerPanel.add(mUpdateBtn);
		footerPanel.add(mCancelBtn);
				
		mDialog.add(footerPanel, BorderLayout.SOUTH);
	}

}

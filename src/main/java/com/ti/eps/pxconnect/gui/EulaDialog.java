/*
 * Shows a license text as HTML in a modal dialog and records whether the user accepted it. The
 * constructor builds the dialog in four parts: window settings, a header with the OS name, the
 * scrolling license and a footer with accept/reject radio buttons and Continue/Cancel buttons.
 * Every control routes through acceptLicense, which keeps the radio buttons, the Continue button
 * and mLicenseAccepted in step. showDialog resets the state to rejected and blocks until the
 * dialog is hidden; the caller then reads isLicenseAccepted.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * This is a dialog that displays a license.
 * The user can accept or decline this license.
 */
public class EulaDialog implements WindowConstants {
	/**
	 * Owner of the modal dialog.
	 */
	private JFrame mMainFrame;

	private JDialog mDialog;

	private String mOS;

	private String mEula;

	private static final String CONTENT_TYPE = "text/html";

	private JPanel mFooterArea;

	private JRadioButton mAcceptBtn;

	private JRadioButton mRejectBtn;

	private JButton mContinueBtn;

	private JButton mCancelBtn;

	/**
	 * Starts true but is cleared by showDialog, so it only reflects the user's choice once the
	 * dialog has been shown.
	 */
	private boolean mLicenseAccepted = true;

	private static String mAcceptBtnName = "rbutEulaAccept";

	private static String mRejectBtnName = "rbutEulaReject";

	private static String mContinueBtnName = "rbutEulaNext";

	private static String mCancelBtnName = "rbutEulaCancel";

	private static String mDialogName = "dlgEula";

	/**
	 * 20 px padding on every side, shared by the header panel and the OS name box.
	 */
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20,20);

	/**
	 * Constructor
	 * 
	 * @param parent the parent frame
	 * @param eula the EULA
	 * @param os the operating system
	 */
	public EulaDialog(JFrame parent, String eula, String os) {
		this.mMainFrame = parent;
		this.mEula = eula;
		this.mOS = os;

		// setGeneralSettings must run first because the other steps add to mDialog; acceptLicense
		// needs the footer buttons, so it can't be called before setFooterArea.
		this.setGeneralSettings();
		this.setHeaderArea();
		this.setLicenseArea();
		this.setFooterArea();
	}

	/**
	 * Check whether the EULA is accepted
	 * @return true when EULA is accepted
	 */
	public boolean isLicenseAccepted() {
		return this.mLicenseAccepted;
	}

	/**
	 * Shows the dialog
	 */
	public void showDialog () {
		// Each showing starts rejected, with Continue disabled, even if a previous showing was
		// accepted.
		this.acceptLicense(false);
		// Since the dialog is modal, this call returns only after a button hides it or the window
		// is closed.
		this.mDialog.setVisible(true);
	}

	private void setGeneralSettings () {
		// Modal with respect to the main frame.
		this.mDialog = new JDialog(this.mMainFrame, true);
		this.mDialog.setName(mDialogName);

		this.mDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.mDialog.setTitle(ResourceManagement.getRes().getString("Eula.title"));
		this.mDialog.setBackground(Color.WHITE);

		this.mDialog.setSize(new Dimension(500, 600));
		this.mDialog.setResizable(false);
		// A null argument centres the dialog on the screen.
		this.mDialog.setLocationRelativeTo(null);
		this.mDialog.setLayout(new BorderLayout());

		// Empty panels on the east and west act as side padding.
		this.mDialog.add(new JPanel(), BorderLayout.EAST);
		this.mDialog.add(new JPanel(), BorderLayout.WEST);

		this.mDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				// Closing the window counts as rejection.
				acceptLicense(false);
			}
		});

	}

	private void setHeaderArea () {
		JLabel topLabel = new JLabel(ResourceManagement.getRes().getString("Eula.top"));
		topLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		topLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		JTextArea osName = new JTextArea();
		osName.setEditable(false);
		osName.setBorder(new CompoundBorder(new LineBorder(GUIConstants.LIGHTER_GRAY, 1), EMPTY_BORDER));
		osName.setAlignmentX(JTextArea.CENTER_ALIGNMENT);
		osName.setText(this.mOS);

		JPanel areaPanel = new JPanel();
		areaPanel.setLayout(new BoxLayout(areaPanel, BoxLayout.Y_AXIS));
		areaPanel.setBorder(EMPTY_BORDER);
		areaPanel.add(topLabel);
		areaPanel.add(new JPanel());
		areaPanel.add(osName);
		this.mDialog.add(areaPanel, BorderLayout.NORTH);
	}

	private void setLicenseArea () {
		JEditorPane licenseArea = new JEditorPane();
		licenseArea.setEditable(false);
		// The EULA string is rendered as HTML, not plain text.
		licenseArea.setContentType(CONTENT_TYPE);
		licenseArea.setText(this.mEula);

		JScrollPane licenseScroll = new JScrollPane(licenseArea);
		this.mDialog.add(licenseScroll, BorderLayout.CENTER);
	}

	private void setFooterArea () {
		this.mFooterArea = new JPanel();
		this.mFooterArea.setLayout(new BoxLayout(this.mFooterArea, BoxLayout.Y_AXIS));
		this.mFooterArea.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		this.mFooterArea.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// Empty panels between the footer parts act as vertical spacers.
		this.mFooterArea.add(new JPanel());

		this.addSignatureArea();

		this.mFooterArea.add(new JPanel());

		this.addNavigationArea();

		this.mFooterArea.add(new JPanel());

		this.mDialog.add(this.mFooterArea, BorderLayout.SOUTH);
	}

	private void addSignatureArea() {
		// The radio buttons share no ButtonGroup; acceptLicense keeps them exclusive, and clicking
		// an already selected one reselects it.
		this.mAcceptBtn = new JRadioButton(ResourceManagement.getRes().getString("Eula.acceptString"), false);
		this.mAcceptBtn.setName(mAcceptBtnName);
		this.mAcceptBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.acceptToolTip"));
		AbstractAction acceptAction = new AbstractAction("RadioButton accept") {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				acceptLicense(true);
			}
		};

		this.mAcceptBtn.addActionListener(acceptAction);

		this.mRejectBtn = new JRadioButton(ResourceManagement.getRes().getString("Eula.rejectString"), true);
		this.mRejectBtn.setName(mRejectBtnName);
		this.mRejectBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.rejectToolTip"));
		AbstractAction rejectAction = new AbstractAction("RadioButton reject") {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				acceptLicense(false);
			}
		};

		this.mRejectBtn.addActionListener(rejectAction);
		this.mFooterArea.add(this.mAcceptBtn, Component.LEFT_ALIGNMENT);
		this.mFooterArea.add(this.mRejectBtn, Component.LEFT_ALIGNMENT);
	}

	private void addNavigationArea() {
		this.mContinueBtn = new JButton(ResourceManagement.getRes().getString("Eula.cont_button"));
		this.mContinueBtn.setName(mContinueBtnName);
		this.mContinueBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.contToolTip"));
		AbstractAction continueAction = new AbstractAction("Continue button") {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Continue is enabled only while accepted, so this keeps the accepted state;
				// hiding the modal dialog returns control to showDialog's caller.
				acceptLicense(true);
				EulaDialog.this.mDialog.setVisible(false);
			}
		};
		this.mContinueBtn.addActionListener(continueAction);

		this.mCancelBtn = new JButton(ResourceManagement.getRes().getString("Eula.cancel_button"));
		this.mCancelBtn.setName(mCancelBtnName);
		this.mCancelBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.cancelToolTip"));
		AbstractAction cancelAction = new AbstractAction("Cancel button") {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel records rejection before hiding, whatever radio button was selected.
				acceptLicense(false);
				EulaDialog.this.mDialog.setVisible(false);
			}
		};

		this.mCancelBtn.addActionListener(cancelAction);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		buttonPanel.add(mContinueBtn);
		buttonPanel.add(mCancelBtn);
		this.mFooterArea.add(buttonPanel, Component.LEFT_ALIGNMENT);
	}

	/**
	 * Accept the license
	 * 
	 * @param accepted true when accepted
	 */
	private void acceptLicense(boolean accepted) {
		// Continue is usable only while the license is accepted; both radio buttons are set
		// explicitly, so exactly one stays selected.
		this.mContinueBtn.setEnabled(accepted);
		this.mRejectBtn.setSelected(!accepted);
		this.mAcceptBtn.setSelected(accepted);
		this.mLicenseAccepted = accepted;
	}

}

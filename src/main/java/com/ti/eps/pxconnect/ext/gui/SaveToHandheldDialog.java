package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The modal "Save As to Handheld" dialog: the user picks one of the connected handhelds and a folder of
 * it and names the document. On Save the choice is handed to {@link SaveProcessing}; a document of the
 * same name there is replaced only when the user agrees.
 */
public class SaveToHandheldDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(SaveToHandheldDialog.class.getName());

	/** The handheld browser of the dialog, built with its own Device Explorer on first use. */
	private static FileBrowser2 sHandheldBrowser = null;

	/** The document's file extension, kept when the user renames it. */
	private final String mExtension;

	private final JTextField mNameField;

	private boolean mApproved = false;

	/**
	 * @param owner The host frame.
	 * @param saveable The document to save.
	 */
	public SaveToHandheldDialog(final JFrame owner, final Saveable saveable) {
		super(owner, ResourceManagement.getString("SaveToHandheldDialog.Title"), true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		final String name = saveable.getName();
		final int dot = name.lastIndexOf('.');
		mExtension = (dot > 0) ? name.substring(dot) : "";
		mNameField = new JTextField((dot > 0) ? name.substring(0, dot) : name, 30);

		final JButton saveButton = new JButton(ResourceManagement.getString("SaveToHandheldDialog.Save"));
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				save();
			}
		});
		final JButton cancelButton = new JButton(ResourceManagement.getString("Prompt.Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});

		final JPanel namePanel = new JPanel(new BorderLayout(8, 0));
		namePanel.add(new JLabel(ResourceManagement.getString("SaveToHandheldDialog.FileName")), BorderLayout.WEST);
		namePanel.add(mNameField, BorderLayout.CENTER);
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
		final JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		southPanel.add(namePanel, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add(getHandheldBrowser(owner), BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(saveButton);
		setSize(600, 450);
		setLocationRelativeTo(owner);
	}

	/**
	 * The handheld browser of the Save To Handheld dialogs: the handheld file table of a Device Explorer
	 * made for the dialog. It is refreshed when a handheld is selected in it.
	 */
	private static FileBrowser2 getHandheldBrowser(final JFrame owner) {
		if (null == sHandheldBrowser) {
			final DeviceExplorer deviceExplorer = new DeviceExplorer(owner, true,
					PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow());
			deviceExplorer.switchToDetailView();
			sHandheldBrowser = new FileBrowser2((FileTable) deviceExplorer.getDeviceFileBrowser().getCurrentView());
			PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController()
					.addListenerStHOnly(updateNeeded -> sHandheldBrowser.refresh());
		}
		return sHandheldBrowser;
	}

	/**
	 * Shows the dialog and waits until it is closed. While it is open, PXConnect knows a save to
	 * handheld goes on; it starts on the list of the connected handhelds.
	 */
	@Override
	public void setVisible(final boolean visible) {
		if (visible) {
			PXConnectApp.getInstance().setIsSaveToHandheldOpen(true);
			sHandheldBrowser.refresh();
			((LookInComboBox) sHandheldBrowser.getLookInComboBox()).setAllConnectedHandheldsMode();
			super.setVisible(true);
			PXConnectApp.getInstance().setIsSaveToHandheldOpen(false);
		} else {
			super.setVisible(false);
		}
	}

	/**
	 * @return <code>true</code> if the user chose Save.
	 */
	public boolean userApprovedSave() {
		return mApproved;
	}

	/**
	 * Hands the chosen handheld folder and name to the save processing and closes the dialog. If a
	 * document of that name is there and the user does not want it replaced, the dialog stays open.
	 */
	private void save() {
		final String baseName = mNameField.getText().trim();
		final PXDevice device = PXConnectApp.getInstance().connectedDevice();
		if (baseName.length() == 0) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		if (device.isNonResponsive()) {
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(
					ResourceManagement.getString("SaveToHandheldDialog.NoHandheldSelected"));
			return;
		}
		final IPXFile viewed = sHandheldBrowser.getViewedFolder();
		final IPXFile folder = ((null != viewed) && device.equals(viewed.getDevice())) ? viewed : device.getRoot();
		final String name = baseName + mExtension;
		try {
			if (folder.getDevice().getFile(folder.getFullPath(), name).doesExist()
					&& 0 != PXConnectApp.getInstance().getUserInfoAndPrompt().displayYesNoPrompt(
							ResourceManagement.getFormattedString("SendFile.AlreadyPresent.Message", new String[] { name }))) {
				return;
			}
		} catch (final DeviceException e) {
			// the save reports the failure
			LOG.log(Level.WARNING, e.getMessage(), e);
		}
		SaveProcessing.getInstance().setTarget(folder, name);
		mApproved = true;
		dispose();
	}
}

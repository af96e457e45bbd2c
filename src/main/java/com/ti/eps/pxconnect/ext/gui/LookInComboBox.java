package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileNode;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SelectionChangedListener;
import com.ti.eps.pxconnect.gui.deviceExplorer.ViewType;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;

/**
 * The "look in" box of a file browser of the External API: lists the folders from the root down to the
 * folder shown, and on the handheld side first the entry of all connected handhelds. Choosing a folder
 * shows it; choosing the connected handhelds deselects the handheld and lists the connected ones.
 */
public class LookInComboBox extends JComboBox<Object> implements SelectionChangedListener, FileTable.FileTableListener {
	private static final long serialVersionUID = 1L;

	/** Indent of each folder level in the list. */
	private static final int LEVEL_INDENT = 10;

	/** The entry of all connected handhelds. */
	private final String mAllHandhelds = ResourceManagement.getString("LookInComboBox.AllConnectedHandhelds");

	private final Icon mAllHandheldsIcon = UIUtilities.createImageIcon(ResourceManagement.getString("All.connected.handhelds.icon"));

	/** The file table whose folders are listed. */
	private final FileTable mFileTable;

	/** True while the entries are set, so that setting them does not act as a choice. */
	private boolean mUpdating = false;

	/**
	 * @param fileTable The file table whose folders are listed.
	 */
	public LookInComboBox(final FileTable fileTable) {
		super(new DefaultComboBoxModel<Object>());
		mFileTable = fileTable;
		setRenderer(new LookInRenderer());
		fileTable.addViewedFolderChangedListener(this);
		fileTable.addListener(this);
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (!mUpdating) {
					choose(getSelectedItem());
				}
			}
		});
		update();
	}

	/**
	 * Shows the entry of all connected handhelds and lists the connected handhelds in the file table.
	 */
	public void setAllConnectedHandheldsMode() {
		setAllConnectedHandheldsMode(false);
	}

	/**
	 * Shows the entry of all connected handhelds.
	 * 
	 * @param saveToHandheld <code>true</code> when the Save To Handheld dialog lists the connected handhelds
	 *            itself, <code>false</code> to list them in this box's file table.
	 */
	public void setAllConnectedHandheldsMode(final boolean saveToHandheld) {
		setEntries(new Object[] { mAllHandhelds });
		if (!saveToHandheld) {
			mFileTable.setView(ViewType.DEVICES_TABLE);
		}
	}

	/**
	 * Lists the folders down to the folder shown, or the connected handhelds while the handheld side
	 * does not show files.
	 */
	public void update() {
		final FileNode folder = mFileTable.getViewedFolderNode();
		if (!showsFiles()) {
			setEntries(new Object[] { mAllHandhelds });
		} else if (null != folder) {
			showFolder(folder);
		}
	}

	@Override
	public void selectionChanged(final TreeNode selected) {
		if (showsFiles()) {
			showFolder((FileNode) selected);
		}
	}

	@Override
	public void viewChanged(final ViewType type) {
		update();
	}

	/**
	 * @return <code>true</code> if the file table shows the files of a folder: always on the computer
	 *         side; in the Save To Handheld dialog while a handheld is selected; else while the shared
	 *         handheld view is the files view.
	 */
	private boolean showsFiles() {
		if (mFileTable.isHostPanel()) {
			return true;
		}
		if (mFileTable.isSaveToHandheld()) {
			return !PXConnectApp.getInstance().connectedDevice().isNonResponsive();
		}
		return ViewType.FILES_TABLE == mFileTable.getCurrentView();
	}

	/**
	 * Lists the folders from the root down to the given one, the given one chosen.
	 */
	private void showFolder(final FileNode folder) {
		final TreeNode[] path = folder.getPath();
		final int first = mFileTable.isHostPanel() ? 0 : 1;
		final Object[] entries = new Object[path.length + first];
		if (1 == first) {
			entries[0] = mAllHandhelds;
		}
		System.arraycopy(path, 0, entries, first, path.length);
		setEntries(entries);
	}

	/**
	 * Sets the entries, the last one chosen.
	 */
	private void setEntries(final Object[] entries) {
		mUpdating = true;
		setModel(new DefaultComboBoxModel<Object>(entries));
		setSelectedIndex(entries.length - 1);
		mUpdating = false;
	}

	/**
	 * Acts on the user's choice.
	 */
	private void choose(final Object entry) {
		if (entry == mAllHandhelds) {
			PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController()
					.connectADevice(PXDevice.getDummyNonResponsiveDevice());
			setAllConnectedHandheldsMode();
		} else if (entry instanceof FileNode) {
			mFileTable.viewFolderNode(((FileNode) entry).getHierarchy());
		}
	}

	/**
	 * Shows each entry with its icon, the folders indented by their level.
	 */
	private final class LookInRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
													  final boolean isSelected, final boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			int level = 0;
			if (value instanceof FileNode) {
				final FileNode folder = (FileNode) value;
				try {
					setIcon(folder.getFile().getIcon());
				} catch (final DeviceException e) {
					// the handheld is gone: the folder is shown without icon
					setIcon(null);
				}
				level = folder.getLevel() + (mFileTable.isHostPanel() ? 0 : 1);
			} else {
				setIcon(mAllHandheldsIcon);
			}
			// the box itself (index -1) shows the chosen entry without indent
			setBorder(new EmptyBorder(1, (index < 0) ? 1 : 1 + level * LEVEL_INDENT, 1, 1));
			return this;
		}
	}
}

package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.IRefreshable;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A file browser of the External API: the "look in" box above the file table of a Device Explorer
 * file browser (computer or handheld side).
 */
public class FileBrowser2 extends JPanel implements IRefreshable {
	private static final long serialVersionUID = 1L;

	private final FileTable mFileTable;

	private final LookInComboBox mLookInComboBox;

	/**
	 * @param fileTable The file table to show; it is taken out of its Device Explorer file browser.
	 */
	public FileBrowser2(final FileTable fileTable) {
		super(new BorderLayout(0, 4));
		mFileTable = fileTable;
		mLookInComboBox = new LookInComboBox(fileTable);
		setBorder(BorderFactory.createTitledBorder(ResourceManagement.getString(fileTable.isHostPanel()
				? "DeviceExplorer.ComputerFileBrowser.Name" : "DeviceExplorer.DeviceFileBrowser.Name")));
		add(mLookInComboBox, BorderLayout.NORTH);
		add(fileTable, BorderLayout.CENTER);
		// leaving the card layout of its file browser hid the table
		fileTable.setVisible(true);
	}

	/**
	 * Reads the folders and files again.
	 */
	@Override
	public void refresh() {
		mFileTable.getFileBrowser().refresh();
		mLookInComboBox.update();
	}

	/**
	 * Shows the folder of a computer file and selects the file.
	 * 
	 * @param filePath The path of the file.
	 */
	public void selectFile(final String filePath) {
		final String[] hierarchy = mFileTable.getHierarchyPathFromFilePath(filePath);
		if ((null != hierarchy) && Boolean.parseBoolean(hierarchy[0])) {
			mFileTable.viewFolderNode(hierarchy[1]);
			mFileTable.selectFile(new PXHostFile(filePath));
		}
	}

	/**
	 * @return The folder shown, or <code>null</code>.
	 */
	public IPXFile getViewedFolder() {
		return mFileTable.getViewedFolder();
	}

	/**
	 * @return The "look in" box (a {@link LookInComboBox}).
	 */
	public JComponent getLookInComboBox() {
		return mLookInComboBox;
	}
}

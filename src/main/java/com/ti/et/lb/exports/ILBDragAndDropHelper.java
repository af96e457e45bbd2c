package com.ti.et.lb.exports;

import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JTable;

/**
 * Drag and drop and clipboard support for the Lesson Bundle views.
 */
public interface ILBDragAndDropHelper
{
	/**
	 * @param container The view that takes the dropped files.
	 * @return A drop listener that adds the dropped files to the view's bundle.
	 */
	DropTargetListener createLBDropTargetListener(LBContainer container);

	/**
	 * Lets the user drag the selected files out of the table.
	 * 
	 * @param table The table of a Lesson Bundle view.
	 * @param dndAction The drag action (a <code>DnDConstants</code> value).
	 */
	void createLBDragSourceAdapter(JTable table, int dndAction);

	/**
	 * @param files The files.
	 * @return A transferable carrying the files as a file list.
	 */
	Transferable createTransferableFileList(List<File> files);
}

/*
 * Builds the drag and drop support of the Lesson Bundle views in PXConnect. Computer files dropped
 * on a view are copied into its bundle through its LBContainer, which is then refreshed and sends
 * "ADD_FILE" to the other views. Dragging starts from the selected files of a bundle table, and
 * the files travel as a JavaFileList. When such a drag ends with a successful drop, the view
 * refreshes and sends "DELETE_FILE".
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.deviceExplorer.DragSourceAdapter;
import com.ti.eps.pxconnect.gui.deviceExplorer.JavaFileList;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LBFileTable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

/**
 * Drag and drop of computer files into and out of the Lesson Bundle views of PXConnect.
 */
public class PXDragAndDropHelper implements ILBDragAndDropHelper
{
	private static final Logger LOG = Logger.getLogger(PXDragAndDropHelper.class.getName());

	@Override
	public DropTargetListener createLBDropTargetListener(final LBContainer container)
	{
		return new DropTargetAdapter()
		{
			@Override
			@SuppressWarnings("unchecked")
			public void drop(final DropTargetDropEvent event)
			{
				// Only file lists are taken; any other drop is rejected before anything is
				// accepted.
				if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				{
					event.rejectDrop();
					return;
				}
				// The drop must be accepted before its transfer data is read; copy leaves the
				// source files where they are.
				event.acceptDrop(DnDConstants.ACTION_COPY);
				try
				{
					// Each dropped file's parent is compared with this folder, so files dropped
					// back on their own bundle are skipped.
					final File bundleFolder = new File(container.getBundle().getFullPath());
					final List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					for (final File file : files)
					{
						// a bundle holds plain files only; its own files dropped back on it stay as they are
						if (file.isFile() && !bundleFolder.equals(file.getParentFile()))
						{
							container.addFile(file);
						}
					}
					// Runs once after the loop, even if every dropped file was skipped.
					container.refresh();
					container.notifyListeners("ADD_FILE");
					event.dropComplete(true);
				}
				catch (final UnsupportedFlavorException e)
				{
					// Ending the drop as failed makes getDropSuccess false at the drag source, so
					// it does not treat the files as moved.
					LOG.log(Level.WARNING, e.getMessage(), e);
					event.dropComplete(false);
				}
				catch (final IOException e)
				{
					LOG.log(Level.WARNING, e.getMessage(), e);
					event.dropComplete(false);
				}
			}
		};
	}

	@Override
	public void createLBDragSourceAdapter(final JTable table, final int dndAction)
	{
		// the Lesson Bundle views hand in their LBFileTable
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, dndAction,
				new LBDragSource((LBFileTable) table));
	}

	@Override
	public Transferable createTransferableFileList(final List<File> files)
	{
		return new JavaFileList(files);
	}

	/**
	 * Drags the files selected in a Lesson Bundle table.
	 */
	private static final class LBDragSource extends DragSourceAdapter
	{
		private final LBFileTable mTable;

		LBDragSource(final LBFileTable table)
		{
			mTable = table;
		}

		@Override
		public void dragGestureRecognized(final DragGestureEvent e)
		{
			// A drag starts only when isLeftMouseDrag allows it and no cell is being edited, so a
			// name being renamed in place is not dragged.
			if (!isLeftMouseDrag(e) || mTable.isEditing())
			{
				return;
			}
			final List<File> files = new ArrayList<File>();
			for (final int row : mTable.getSelectedRows())
			{
				// Only File values of column 0 are dragged; other values in that column are left
				// out.
				final Object value = mTable.getValueAt(row, 0);
				if (value instanceof File)
				{
					files.add((File) value);
				}
			}
			// With no file selected, no drag is started.
			if (!files.isEmpty())
			{
				e.startDrag(null, new JavaFileList(files), this);
			}
		}

		@Override
		public void dragEnter(final DragSourceDragEvent e)
		{
		}

		@Override
		public void dragOver(final DragSourceDragEvent e)
		{
		}

		@Override
		public void dropActionChanged(final DragSourceDragEvent e)
		{
		}

		/**
		 * A file moved out of the bundle is gone from it: show the bundle again and tell the other views.
		 */
		@Override
		public void dragDropEnd(final DragSourceDropEvent e)
		{
			// A rejected or failed drop leaves the view as it is.
			if (e.getDropSuccess())
			{
				final LBContainer container = mTable.getLBContainer();
				container.refresh();
				container.notifyListeners("DELETE_FILE");
			}
		}
	}
}

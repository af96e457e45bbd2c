/*
 * Edits a table cell holding a File by showing only its name without the extension in a text
 * field, and on commit renames the file on disk to the typed text plus the kept extension, but
 * only when FilePathValidator accepts both the name length and the path length. Non-File values
 * are stored and returned unchanged. Enter or loss of focus commits the edit, and Escape clears
 * the container's renaming flag. Editing is allowed only while the container reports renaming mode
 * and not read-only mode. A plain single left click on the sole selected row schedules a delayed
 * rename request to the container instead.
 */
package com.ti.et.lb.gui;

import com.ti.eps.util.FilePathValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

class FileTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;
	JComponent component = new JTextField();
	protected File file = null;
	protected Object image = null;
	/**
	 * Holds the extension including its dot, set by getRenameablePortion and appended again in
	 * getCellEditorValue, so the user never edits it; for example "quiz.tns" gives ".tns".
	 */
	protected String ext = "";
	LBContainer lbContainer;
	protected Timer mTimer;
	/**
	 * Records which branch getTableCellEditorComponent took, so getCellEditorValue knows whether
	 * to rename a file or hand back the stored non-File value.
	 */
	boolean isFile = false;

	public FileTableCellEditor(LBContainer window) {
		this.lbContainer = window;

		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent pEvent) {
				super.keyPressed(pEvent);
				if (pEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					FileTableCellEditor.this.stopCellEditing();
				}
				if (pEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
					window.setRenaming(false);

				}
			}
		});
		component.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				FileTableCellEditor.this.stopCellEditing();

			}
		});
	}

	protected String getRenameablePortion(File pFile) {
		String filename = pFile.getName();

		// Only the last dot splits the name: "a.b.tns" yields "a.b" and ".tns". A name with no dot
		// keeps an empty extension, and ".hidden" yields an empty editable part with ext
		// ".hidden".
		int ext_pos = filename.lastIndexOf(".");
		if (ext_pos < 0) {
			ext = "";
			return filename;
		} else {
			ext = filename.substring(ext_pos, filename.length());
			return filename.substring(0, ext_pos);
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable pTable, Object pValue, boolean pIsSelected, int pRow,
			int pColumn) {
		if (pValue instanceof File) {
			this.isFile = true;
			this.file = (File) pValue;

			((JTextField) component).setText(getRenameablePortion(this.file));

			/*
			 * In order for the component to request the focus and select the text, the later
			 * statement must be invoked on the event-dispatching thread after the current set of
			 * operations have been completed. This can be accomplished using the invokeLater method
			 * in SwingUtilities:
			 */
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Deferred so the field is already installed in the table when focus is
					// requested. The selection end uses the full file name length, which is longer
					// than the shown text, and select clamps it to the text length.
					component.requestFocus();
					((JTextComponent)component).select(0,file.getName().length());
				}
			});
			return component;
		} else {
			this.isFile = false;
			this.image = pValue;
		}

		return component;
	}

	@Override
	public Object getCellEditorValue() {
		if (this.isFile) {
			// The target is parent, separator, typed text and extension; for example, parent "/d",
			// text "b" and ext ".tns" give "/d/b.tns".
			FilePathValidator fpv = new FilePathValidator(new File(this.file.getParentFile() + File.separator + ((JTextField) component).getText() + ext));
			if(fpv.isFileNameLengthValid() && fpv.isPathLengthValid()) {
				this.file.renameTo(new File(this.file.getParentFile() + File.separator + ((JTextField) component).getText() + ext));
			}
			// The flag is cleared and the view refreshed whether or not the rename was attempted.
			this.lbContainer.setRenaming(false);
			this.lbContainer.refresh();
			return this.file;
		} else {
			return this.image;
		}
	}

	/**
	 * Controls how the user edits
	 */
	@Override
	public boolean isCellEditable(EventObject pEvent) {

		if (this.lbContainer.isReadOnlyMode()) {
			return false;
		}
		if (this.lbContainer.isRenaming()) {
			return true;
		}

		if (pEvent instanceof MouseEvent) {
			MouseEvent x = (MouseEvent) pEvent;
			// Double clicks, other buttons and clicks with Shift, Ctrl or Meta held do not
			// schedule a rename.
			if (x.getClickCount() == 1 && x.getButton() == MouseEvent.BUTTON1
					&& (x.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK)) == 0) {

				int[] selectedRows = this.lbContainer.getSelectedRows();
				int clickedRow = this.lbContainer.rowAtPoint(x.getPoint());
				if ((selectedRows.length == 1) && (clickedRow == selectedRows[0])) {
					// The rename request fires 500 ms after the click, once, because repeats are
					// turned off below.
					this.mTimer = new Timer(500, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent pActionEvent) {
							FileTableCellEditor.this.mTimer.stop();
							FileTableCellEditor.this.lbContainer.renameFile();
						}
					});
					this.mTimer.setRepeats(false);
					this.mTimer.start();
				}
			}
			// A mouse event never starts editing directly; any rename goes through the timer.
			return false;

		}

		return false;
	}
}

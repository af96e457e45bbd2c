/*
 * Routes Escape through the root pane's input and action maps to a close action that sends a
 * window-closing event to the dialog.
 */
package com.ti.eps.pxconnect.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * A dialog that the Escape key closes, just as its window's close button does
 * (the default close operation applies).
 */
public class EscapeDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final String CLOSE_ACTION_KEY = "EscapeDialog.close";

	public EscapeDialog(JFrame owner) {
		super(owner);
		// WHEN_IN_FOCUSED_WINDOW lets Escape trigger the action whichever component inside the
		// dialog has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_ACTION_KEY);
		getRootPane().getActionMap().put(CLOSE_ACTION_KEY, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Sending the event, rather than disposing directly, runs any window listeners
				// before the default close operation.
				dispatchEvent(new WindowEvent(EscapeDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});
	}
}

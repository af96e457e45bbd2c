package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Shows the progress of a long operation: an optional animation, a message, a
 * progress bar and, when the operation can be cancelled, a Cancel button. The
 * operation polls {@link #hasBeenCanceled()}; closing the window while the Cancel
 * button is shown and enabled counts as Cancel.
 */
public class ProgressDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_WIDTH = 400;
	private static final int DEFAULT_HEIGHT = 200;

	private final JLabel mImageLabel = new JLabel();
	private final JLabel mMessageLabel = new JLabel();
	private final JProgressBar mProgressBar;
	private final JButton mCancelButton;
	private volatile boolean mCanceled = false;

	/**
	 * @param owner the frame the dialog belongs to (may be null)
	 * @param modal true for a modal dialog
	 * @param min the minimum of the progress bar
	 * @param max the maximum of the progress bar
	 */
	public ProgressDialog(JFrame owner, boolean modal, int min, int max) {
		this(owner, modal, min, max, false);
	}

	/**
	 * @param owner the frame the dialog belongs to (may be null)
	 * @param modal true for a modal dialog
	 * @param min the minimum of the progress bar
	 * @param max the maximum of the progress bar
	 * @param showPercentage true to print the percentage done on the progress bar
	 */
	public ProgressDialog(JFrame owner, boolean modal, int min, int max, boolean showPercentage) {
		super(owner, modal);

		mProgressBar = new JProgressBar(min, max);
		mProgressBar.setStringPainted(showPercentage);

		mCancelButton = new JButton(ResourceManagement.getRes().getString("Prompt.Cancel"));
		mCancelButton.setVisible(false);
		mCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (mCancelButton.isVisible() && mCancelButton.isEnabled()) {
					cancel();
				}
			}
		});

		mImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(mCancelButton);

		JPanel bottomPanel = new JPanel(new BorderLayout(0, 10));
		bottomPanel.add(mProgressBar, BorderLayout.NORTH);
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		content.add(mImageLabel, BorderLayout.NORTH);
		content.add(mMessageLabel, BorderLayout.CENTER);
		content.add(bottomPanel, BorderLayout.SOUTH);
		setContentPane(content);

		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Centres the dialog on its owner each time it is shown.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	/**
	 * @param message the text to show (plain or HTML)
	 */
	public void setMessage(String message) {
		mMessageLabel.setText(message);
	}

	/**
	 * @param image the picture or animation shown above the message
	 */
	public void setImage(Icon image) {
		mImageLabel.setIcon(image);
	}

	public void setIndeterminate(boolean indeterminate) {
		mProgressBar.setIndeterminate(indeterminate);
	}

	public void setProgress(int value) {
		mProgressBar.setValue(value);
	}

	public int getProgress() {
		return mProgressBar.getValue();
	}

	public void setMaximum(int max) {
		mProgressBar.setMaximum(max);
	}

	/**
	 * Shows or hides the Cancel button.
	 * @param cancelable true when the user may cancel the operation
	 */
	public void setCancelable(boolean cancelable) {
		mCancelButton.setVisible(cancelable);
	}

	/**
	 * Enables the Cancel button while the operation can be stopped, and disables it
	 * while it cannot.
	 * @param enable true to enable the button
	 */
	public void enableCancelButton(boolean enable) {
		mCancelButton.setEnabled(enable && !mCanceled);
	}

	/**
	 * @return true once the user has cancelled
	 */
	public boolean hasBeenCanceled() {
		return mCanceled;
	}

	private void cancel() {
		mCanceled = true;
		mCancelButton.setEnabled(false);
	}
}

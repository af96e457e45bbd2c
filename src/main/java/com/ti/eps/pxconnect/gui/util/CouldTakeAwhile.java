/*
 * Runs a task to completion before start returns, and shows an indeterminate progress dialog with
 * a title and message only if the task outlasts a delay in seconds. On the event dispatch thread
 * the task runs on a worker thread while start polls, then builds and shows the dialog, which the
 * worker hides when the task ends. On any other thread the task simply runs in the caller.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Used to run a runnable synchronously, but will launch a progress dialog if it takes too long. */
public class CouldTakeAwhile {
	public static final int DEFAULT_DIALOG_DELAY = 2;
	private ProgressDialog dlg = null;
	private Runnable mRunnable = null;
	private boolean mDoneRunning = false;
	private JFrame mMainFrame = null;
	private int mSecondsUntilDialog = 0;
	private String mTitle;
	private String mMessage;

	public CouldTakeAwhile(
			JFrame frame, 
			String title,
			String message,
			int secondsUntilDialog,
			Runnable runnable 
			) {
		mRunnable = runnable;
		mMainFrame = frame;
		mSecondsUntilDialog = secondsUntilDialog;
		mTitle = title;
		mMessage = message;
	}

	public CouldTakeAwhile(
			JFrame frame,
			int secondsUntilDialog,
			Runnable runnable) {
		this(frame,
				ResourceManagement.getRes().getString("CouldTakeAwhile.Title"),
				ResourceManagement.getRes().getString("CouldTakeAwhile.Message"),
				secondsUntilDialog,
				runnable);
	}

	/**
	 * Uses the application's main frame, the default title and message, and a two-second delay.
	 */
	public CouldTakeAwhile(Runnable runnable) {
		this(PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(),
				DEFAULT_DIALOG_DELAY,
				runnable);
	}

	public void start() {
		if (SwingUtilities.isEventDispatchThread()) {
			new Thread(CouldTakeAwhile.class.getSimpleName()) {
				public void run() {
					try {
						mRunnable.run();
					} finally {
						synchronized(CouldTakeAwhile.this) {
							if (dlg != null) {
								// Waits until the dialog reports itself visible before queuing the
								// hide on the event thread, so the hide comes after the show.
								while (!dlg.isVisible()) {
									try {
										Thread.sleep(50);
									} catch (InterruptedException e) {}
								}
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										dlg.setVisible(false);
									}
								});
							}
							mDoneRunning = true;
						}
					}
				}
			}.start();

			// Poll every 50 ms until done or the dialog delay has passed.
			int waitLimit = 20*mSecondsUntilDialog;
			// With the default delay of 2 seconds the limit is 40 waits of 50 ms; a delay of zero
			// skips polling and goes straight to the dialog check.
			int numWaits = 0;
			while (!mDoneRunning && (numWaits < waitLimit)) {
				numWaits++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {}
			}

			// Holding the lock here means the worker either sets mDoneRunning first, so no dialog
			// is built, or finds the new dialog in its finally block and hides it.
			synchronized(this) {
				if (!mDoneRunning) {
					dlg = 
						new ProgressDialog(
								mMainFrame,
								true,
								0,
								100);
					dlg.setTitle(mTitle);
					dlg.setMessage(mMessage);
					dlg.setIndeterminate(true);
					dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				}
			}
			
			if (!mDoneRunning) {
				dlg.setVisible(true);
				dlg.dispose();
			}
		} else {
			// Not on the event dispatch thread: just run it directly.
			mRunnable.run();
		}
	}
}

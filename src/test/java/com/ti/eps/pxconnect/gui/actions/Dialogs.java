package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.gui.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Test helper: answers the modal dialogs the program opens. The test starts the job on the event
 * thread with later(), waits here for the dialog and answers it.
 */
public final class Dialogs
{
	/**
	 * Shared by every await() in this class.
	 */
	private static final long TIMEOUT_MS = 15000;

	private Dialogs()
	{
	}

	/** Runs the job on the event thread without waiting (it may block in a modal dialog) */
	public static void later(Runnable job)
	{
		EventQueue.invokeLater(job);
	}

	/** Runs on the event thread and waits for the result */
	public static <T> T onEdt(Callable<T> call) throws Exception
	{
		// invokeAndWait throws an Error when called on the event thread, so the call runs directly
		// there.
		if (EventQueue.isDispatchThread())
		{
			return call.call();
		}
		// A list and an array carry the result and failure out of the lambda; a null result comes
		// back as null.
		final List<T> result = new ArrayList<T>();
		final Throwable[] failure = new Throwable[1];
		// Failures are caught inside, so they are rethrown as they are rather than wrapped by
		// invokeAndWait; an AssertionError reaches JUnit unchanged.
		EventQueue.invokeAndWait(() ->
		{
			try
			{
				result.add(call.call());
			}
			catch (Exception | Error e)
			{
				failure[0] = e;
			}
		});
		// Errors are rethrown first: casting one to Exception would fail.
		if (failure[0] instanceof Error)
		{
			throw (Error) failure[0];
		}
		if (failure[0] != null)
		{
			throw (Exception) failure[0];
		}
		return result.get(0);
	}

	/** Waits until the condition holds */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException
	{
		// The condition is checked before the clock, so one that already holds returns without
		// sleeping. A timeout is an AssertionError, so it counts as a test failure.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Waits until the platform opener (stubs/bin/rundll32, logging to $TMPDIR) was handed the target */
	public static void awaitOpened(String target) throws InterruptedException
	{
		// With TMPDIR unset the log is looked for in the working directory. The whole log is read
		// on each poll; a read that fails counts as not opened yet.
		File log = new File(System.getenv("TMPDIR"), "rundll32.log");
		await(target + " opened", () ->
		{
			try
			{
				return log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(target);
			}
			catch (IOException e)
			{
				return false;
			}
		});
	}

	/** Waits for a showing dialog that holds a component of the given type and returns that component */
	public static <T extends Component> T awaitDialogWith(Class<T> type) throws Exception
	{
		// The first showing dialog, in Window.getWindows() order, that holds such a component
		// wins.
		final List<T> found = new ArrayList<T>();
		await("a dialog with a " + type.getSimpleName(), () ->
		{
			for (Window w : Window.getWindows())
			{
				if ((w instanceof Dialog) && w.isShowing())
				{
					T c = find(w, type, x -> true);
					if (c != null)
					{
						found.add(c);
						return true;
					}
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** Waits for the showing dialog with the given title */
	public static Dialog awaitDialog(String title) throws Exception
	{
		final Dialog[] found = new Dialog[1];
		await("dialog " + title, () ->
		{
			for (Window w : Window.getWindows())
			{
				// The title must match exactly.
				if ((w instanceof Dialog) && w.isShowing() && title.equals(((Dialog) w).getTitle()))
				{
					found[0] = (Dialog) w;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Finds the first component of the type inside the container that matches */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match)
	{
		// Depth first, each child before its descendants; the container itself is never matched.
		// Returns null when nothing matches.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && match.test(type.cast(child)))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T t = find((Container) child, type, match);
				if (t != null)
				{
					return t;
				}
			}
		}
		return null;
	}

	/** Clicks the button with the given text inside the container */
	public static void click(Container c, String text) throws Exception
	{
		// Unlike clickMenu(), this waits until the button's action has returned. A missing button
		// fails with a NullPointerException.
		onEdt(() ->
		{
			find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick();
			return null;
		});
	}

	/** Answers the next file chooser with the file (and the filter whose description is given, if any) */
	public static void choose(File file, String filterDescription) throws Exception
	{
		final JFileChooser chooser = awaitDialogWith(JFileChooser.class);
		onEdt(() ->
		{
			if (filterDescription != null)
			{
				// When several filters share the description the last one is chosen; with none,
				// the current filter stays.
				for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters())
				{
					if (filterDescription.equals(f.getDescription()))
					{
						chooser.setFileFilter(f);
					}
				}
			}
			chooser.setSelectedFile(file);
			// The filter and file are set first, because approving closes the chooser with them.
			chooser.approveSelection();
			return null;
		});
	}

	/** Answers the next option pane with the value (e.g. JOptionPane.YES_OPTION) and returns its message */
	public static String answerOptionPane(int value) throws Exception
	{
		final JOptionPane pane = awaitDialogWith(JOptionPane.class);
		return onEdt(() ->
		{
			// The message is read before answering; a null message comes back as "null".
			String message = String.valueOf(pane.getMessage());
			pane.setValue(Integer.valueOf(value));
			return message;
		});
	}

	/**
	 * Builds and shows the main window as ApplicationMain does (after Handhelds.connect()) and waits
	 * until it has chosen the handheld.
	 */
	public static MainFrame showMainFrame() throws Exception
	{
		MainFrame frame = onEdt(() ->
		{
			MainFrame f = new MainFrame();
			f.setVisible(true);
			return f;
		});
		// This flush is what the wait for the handheld choice relies on.
		Handhelds.flushEvents();
		return frame;
	}

	/** The menu item of the frame with the given component name */
	public static JMenuItem menuItem(JFrame frame, String name) throws Exception
	{
		return onEdt(() ->
		{
			// Only items directly in a top-level menu are found, not those in submenus.
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			{
				for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
				{
					if (name.equals(c.getName()))
					{
						return (JMenuItem) c;
					}
				}
			}
			throw new AssertionError("no menu item " + name);
		});
	}

	/** Clicks the (enabled, visible) menu item of the frame with the given component name, without waiting */
	public static void clickMenu(JFrame frame, String name) throws Exception
	{
		JMenuItem item = menuItem(frame, name);
		// doClick() on a disabled item does nothing, so this fails at once instead of as a later
		// timeout.
		if (!item.isEnabled() || !item.isVisible())
		{
			throw new AssertionError("menu item " + name + " is disabled or hidden");
		}
		// Clicked later because the item may open a modal dialog that would block the test thread.
		later(item::doClick);
	}
}

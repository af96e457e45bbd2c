/*
 * Holds ActionListeners in a list and calls them in the order they were added; a listener added
 * twice is called twice, and remove drops one occurrence.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This is just a limited implementation of ActionSource
 *
 */
public class TIActionSource 
{
	private ArrayList actionListeners;

	public TIActionSource() 
	{
		actionListeners = new ArrayList();
	}

	public void addActionListener(ActionListener listener) 
	{
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) 
	{
		actionListeners.remove(listener);
	}

	public void fireActionPerformed(ActionEvent actionEvent) 
	{
		Iterator i = actionListeners.iterator();
		Object src = actionEvent.getSource();
		
		while (i.hasNext()) 
		{
			// Checked before each listener, so once a listener consumes a KeyEvent source, the
			// remaining listeners are skipped.
			if (src instanceof KeyEvent && ((KeyEvent)src).isConsumed()) { return; }
			Object o = i.next();
			if (o instanceof ActionListener) 
			{
				((ActionListener)o).actionPerformed(actionEvent);
			}
		}
	}
}

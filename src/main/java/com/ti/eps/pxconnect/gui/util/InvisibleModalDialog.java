package com.ti.eps.pxconnect.gui.util;

import java.awt.Graphics;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Creates an invisible modal dialog. It is used to prevent users from
 * interacting with the application while a process runs
 */

public class InvisibleModalDialog extends JDialog
{
	/**
	 * A zero-sized, undecorated dialog that paints nothing. When shown as modal, setVisible(true)
	 * blocks the caller and input to the owner until it is hidden.
	 */
	public InvisibleModalDialog(JFrame owner,
			boolean modal) 
	{
		super(owner, modal);
		this.setSize(0, 0);
		this.setUndecorated(true);
	}
	/**
	 * Overrides the paintAll method
	 */
	@Override
	public void paintAll(Graphics g){}
	/**
	 * Overrides the paintComponents method
	 */
	@Override
	public void paintComponents(Graphics g){}
	/**
	 * Overrides the paint method
	 */
	@Override
	public void paint(Graphics g){}
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}
}

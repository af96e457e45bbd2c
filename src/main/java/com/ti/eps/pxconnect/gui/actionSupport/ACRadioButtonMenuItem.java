package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * A radio button menu item bound to an ACAction: its text, icon, mnemonic, accelerator
 * and enabled state follow the action, and its action command is the action's id.
 * The action's icon can be left out.
 */
public class ACRadioButtonMenuItem extends JRadioButtonMenuItem {
	private static final long serialVersionUID = 1L;

	private boolean mHideIcon;

	/**
	 * @param action the action of the item
	 * @param showIcon false to show the item without the action's icon
	 */
	public ACRadioButtonMenuItem(final ACAction action, final boolean showIcon) {
		super(action);
		mHideIcon = !showIcon;
		if (mHideIcon) {
			setIcon(null);
		}
	}

	@Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		if (mHideIcon) {
			setIcon(null);
		}
	}
}

package com.ti.eps.pxconnect.gui.actionSupport;

/**
 * A menu item for a pair of opposite actions (e.g. Hide Tree / Show Tree): it shows
 * one action at a time and switches to the other once that one has fired.
 */
public class ACDualMenuItem extends ACMenuItem {
	private static final long serialVersionUID = 1L;
	protected ACDualHelper helper = null;

	public ACDualMenuItem(final ACAction action1, final ACAction action2, final boolean showIcon) {
		super(action1, showIcon);
		helper = new ACDualHelper(this, action1, action2);
	}
}

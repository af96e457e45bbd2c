package com.ti.eps.pxconnect.gui.actionSupport;

/**
 * This class encapsulates the common code for a button with two possible actions.
 *
 */
public class ACDualButton extends ACButton {
	protected ACDualHelper helper = null;

	public ACDualButton(final ACAction action1, final ACAction action2) {
		super(action1);
		// The button starts with action1. The helper holds both actions.
		helper = new ACDualHelper(this, action1, action2);
	}
	
}

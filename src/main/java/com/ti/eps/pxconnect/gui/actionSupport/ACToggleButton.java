package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * A toggle button bound to an ACAction and belonging to a button group. Its action
 * command is the action's id, so the group's selection tells which action is chosen.
 * Icons as for {@link ACButton}; the "down" icon also marks the selected state.
 */
public class ACToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	public ACToggleButton(final ACAction action, final ButtonGroup group) {
		super(action);
		group.add(this);
	}

	@Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		setSelectedIcon(ACButton.useIconOfAction(this, action));
	}
}

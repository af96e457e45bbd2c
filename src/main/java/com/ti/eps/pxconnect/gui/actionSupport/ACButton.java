package com.ti.eps.pxconnect.gui.actionSupport;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button bound to an ACAction: its text, tool tip, mnemonic and enabled state
 * follow the action. When the action has an icon (the medium one, else the small one)
 * the button shows only the icon, with the action's "down" icon while pressed.
 */
public class ACButton extends JButton {
	private static final long serialVersionUID = 1L;

	public ACButton(final ACAction action) {
		super(action);
	}

	@Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		useIconOfAction(this, action);
	}

	/**
	 * Shows the action's medium (else small) icon alone on the button, or the
	 * action's text when the action has no icon (or only the blank menu placeholder).
	 * @param button the button
	 * @param action the button's action
	 * @return the pressed ("down") icon that goes with the icon shown, or null
	 */
	static Icon useIconOfAction(AbstractButton button, Action action) {
		Icon icon = (Icon) action.getValue(ACAction.MEDIUM_ICON);
		Icon downIcon = (Icon) action.getValue(ACAction.MEDIUM_ICON_DOWN);
		if (icon == null) {
			icon = (Icon) action.getValue(Action.SMALL_ICON);
			downIcon = (Icon) action.getValue(ACAction.SMALL_ICON_DOWN);
		}
		if (icon == ACMenuItem.BLANK_ICON) {
			// the menus' placeholder is no picture for a button
			icon = null;
		}
		button.setHideActionText(icon != null);
		button.setIcon(icon);
		button.setPressedIcon(downIcon);
		if (icon != null) {
			// no hidden mnemonic on an icon-only button: it would take the menus' Alt keys
			button.setMnemonic(0);
		}
		return downIcon;
	}
}

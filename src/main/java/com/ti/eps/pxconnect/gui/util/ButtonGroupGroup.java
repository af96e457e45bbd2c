package com.ti.eps.pxconnect.gui.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Keeps two button groups with the same choices (e.g. radio menu items and tool bar
 * toggle buttons) in step: selecting a button in one group selects the button with
 * the same action command in the other.
 */
public class ButtonGroupGroup {
	public ButtonGroupGroup(ButtonGroup first, ButtonGroup second) {
		follow(first, second);
		follow(second, first);
	}

	private static void follow(ButtonGroup source, final ButtonGroup target) {
		for (Enumeration<AbstractButton> e = source.getElements(); e.hasMoreElements();) {
			final AbstractButton button = e.nextElement();
			button.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						select(target, button.getActionCommand());
					}
				}
			});
		}
	}

	private static void select(ButtonGroup group, String actionCommand) {
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton button = e.nextElement();
			if (button.getActionCommand().equals(actionCommand) && !button.isSelected()) {
				button.setSelected(true);
			}
		}
	}
}

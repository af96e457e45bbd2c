package com.ti.eps.pxconnect.gui.actionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * Binds one button to a pair of opposite actions. The button shows the enabled action
 * (the first one when both are); once the shown action fires, it is disabled and the
 * other one enabled and shown. So the enabled states of the pair always tell which of
 * the two was done last.
 */
public class ACDualHelper {
	private final AbstractButton mButton;
	private final ACAction mAction1;
	private final ACAction mAction2;

	public ACDualHelper(final AbstractButton button, final ACAction action1, final ACAction action2) {
		mButton = button;
		mAction1 = action1;
		mAction2 = action2;

		PropertyChangeListener enabledListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("enabled".equals(e.getPropertyName())) {
					showEnabledAction();
				}
			}
		};
		mAction1.addPropertyChangeListener(enabledListener);
		mAction2.addPropertyChangeListener(enabledListener);

		// The button's listeners all get the click, even after the button's action changes.
		mButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ACAction fired = (ACAction) mButton.getAction();
				ACAction other = (fired == mAction1) ? mAction2 : mAction1;
				fired.setEnabled(false);
				other.setEnabled(true);
			}
		});

		showEnabledAction();
	}

	/**
	 * Shows the first action when it is enabled, else the second when that one is;
	 * when neither is, the button keeps its action (and is disabled with it).
	 */
	private void showEnabledAction() {
		ACAction shown = null;
		if (mAction1.isEnabled()) {
			shown = mAction1;
		} else if (mAction2.isEnabled()) {
			shown = mAction2;
		}
		if (shown != null && mButton.getAction() != shown) {
			mButton.setAction(shown);
		}
	}
}

package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item bound to an ACAction: its text, icon, mnemonic, accelerator and enabled
 * state follow the action. The action's icon can be left out.
 */
public class ACMenuItem extends JMenuItem {
	private static final long serialVersionUID = 1L;
	private static final String EXTRA_ACCELERATOR = "ACMenuItem.extraAccelerator";

	/** A transparent icon of the small icon size, to keep items without an icon in line. */
	public static final Icon BLANK_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	private boolean mHideIcon;

	/**
	 * @param action the action of the item
	 * @param showIcon false to show the item without the action's icon
	 */
	public ACMenuItem(final ACAction action, final boolean showIcon) {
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

	/**
	 * Adds a further key stroke that fires the item, besides the accelerator it shows.
	 * As with the actions' accelerators, "control" means the Command key on the Mac.
	 * @param keyStroke the key stroke, in KeyStroke.getKeyStroke form
	 */
	public void addAcceleratorBinding(String keyStroke) {
		if (PlatformManagement.isMac()) {
			keyStroke = keyStroke.replaceFirst("control", "meta");
		}
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyStroke), EXTRA_ACCELERATOR);
		getActionMap().put(EXTRA_ACCELERATOR, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				doClick(0);
			}
		});
	}
}

package com.ti.eps.pxconnect.gui;

import com.jidesoft.swing.JideMenu;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Insets;

/**
 * JideMenu whose text, name and mnemonic are taken from the resources
 */
public class JTIMenu extends JideMenu {

	/**
	 * auto-generated id
	 */
	private static final long serialVersionUID = 997461009864440713L;

	/**
	 * Constructor
	 * 
	 * @param menuKey Menu item keyword
	 */
	public JTIMenu(String menuKey) {
		// The label is read from MainFrame.<menuKey>.Name, e.g. "File" reads MainFrame.File.Name;
		// off Mac the mnemonic is the first character of MainFrame.<menuKey>.Mnemonic.
		super(ResourceManagement.getRes().getString("MainFrame." + menuKey + ".Name"));

		// Settings applied on non-Mac platforms only
		if (!PlatformManagement.isMac()) {
			// Component name
			this.setName(ResourceManagement.getRes().getString("MainFrame." + menuKey
					+ ".Name"));
			// fix the margin
			this.setMargin(new Insets(0, 6, 0, 3));
			// set the mnemonic
			this.setMnemonic(ResourceManagement.getRes().getString("MainFrame." + menuKey + ".Mnemonic").charAt(0));
		}
	}
}

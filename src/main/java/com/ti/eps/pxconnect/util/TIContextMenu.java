package com.ti.eps.pxconnect.util;

import javax.swing.JPopupMenu;

/**
 * The context (right-click) menu of the PXConnect views.
 */
public class TIContextMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;
}

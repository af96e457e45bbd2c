/*
 * Opens Handheld Information from the main window's menu over one simulated handheld and reads the
 * name, electronic id and OS version from the second column of the dialog's first three rows, then
 * closes the dialog with its button.
 */
package com.ti.eps.pxconnect.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dialog;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Window ▸ Handheld Information on a simulated handheld.
 */
public class DeviceInfoDialogTest
{
	@Test
	public void showsNameIdAndOS() throws Exception
	{
		Handhelds.setUp("name=TI-Nspire CX CAS\nelectronicId=1009AB12CD34EF567890\nosVersion=4.5.1");
		Handhelds.connect();
		MainFrame frame = Dialogs.showMainFrame();

		Dialogs.clickMenu(frame, "menuDeviceInfo");
		Dialog dialog = Dialogs.awaitDialog(ResourceManagement.getRes().getString("DeviceInfoDialog.Title"));
		JTable table = Dialogs.find(dialog, JTable.class, t -> true);
		String[] rows = Dialogs.onEdt(() ->
		{
			String[] values = new String[3];
			for (int i = 0; i < values.length; i++)
			{
				values[i] = String.valueOf(table.getValueAt(i, 1));
			}
			return values;
		});
		assertEquals("TI-Nspire CX CAS", rows[0]);
		assertEquals("1009AB12CD34EF567890", rows[1]);
		// The configured osVersion 4.5.1 is expected to be shown as 4.5.0.1.
		assertEquals("4.5.0.1", rows[2]);

		Dialogs.click(dialog, ResourceManagement.getRes().getString("DeviceInfoDialog.buttonTxt"));
		// Lets the close run before the dialog is checked.
		Handhelds.flushEvents();
		assertFalse(dialog.isShowing());
	}
}

package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * Link-like label of the External API showing the selected handheld; a click selects a handheld.
 */
public class SelectHandheldStatusLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	/** The action run by a click on the label. */
	private final Action mSelectHandheldAction;

	/**
	 * @param selectHandheldAction The action run by a click on the label.
	 */
	public SelectHandheldStatusLabel(final Action selectHandheldAction) {
		mSelectHandheldAction = selectHandheldAction;
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (mSelectHandheldAction.isEnabled()) {
					mSelectHandheldAction.actionPerformed(new ActionEvent(SelectHandheldStatusLabel.this,
							ActionEvent.ACTION_PERFORMED, (String) mSelectHandheldAction.getValue(Action.ACTION_COMMAND_KEY)));
				}
			}
		});
	}

	/**
	 * Shows the selected handheld, or else invites to select one of the connected handhelds.
	 * 
	 * @param connected The selected handheld (the dummy device when none is selected).
	 * @param connectedCount The number of handhelds connected.
	 */
	public void update(final PXDevice connected, final int connectedCount) {
		if (!connected.isNonResponsive()) {
			setText(ResourceManagement.getString("ConnectionStatus.ConnectedDeviceLabel") + " " + getHandheldName(connected));
		} else if (connectedCount > 0) {
			setText((String) mSelectHandheldAction.getValue(Action.NAME));
		} else {
			setText(ResourceManagement.getString("ConnectionStatus.NothingConnected"));
		}
	}

	/**
	 * @param device A handheld.
	 * @return Its nickname, or else its type and the last four characters of its ID.
	 */
	private static String getHandheldName(final PXDevice device) {
		final String nickname = device.getDeviceNickname();
		if (nickname.length() > 0) {
			return nickname;
		}
		final String id = device.getElectronicID();
		if (id == null) {
			// a handheld that is restarting has not told its ID yet
			return device.getHandheldType();
		}
		return device.getHandheldType() + " " + id.substring(Math.max(0, id.length() - 4));
	}
}

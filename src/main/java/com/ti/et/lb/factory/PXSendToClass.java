package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.exports.ILBSendToClass;

/**
 * sends a file to a class in PXConnect.
 */
class PXSendToClass implements ILBSendToClass
{
	/**
	 * Sends to class using a PXConnect operation.
	 */
	@Override
	public void sendToClass()
	{
		// Delegates to the PXConnect saveable factory; nothing is returned or checked here.
		PXConnectExternalAPI.getInstance().getSaveableFactory().doSendToClass();
	}
}

package com.ti.et.lb.exports;

/**
 * Sends the selected Lesson Bundle documents to the class of the hosting application.
 */
public interface ILBSendToClass
{
	/**
	 * Sends to the class.
	 */
	void sendToClass();
}

package com.ti.et.lb.exports;

import com.ti.et.lb.gui.LBContainer;

/**
 * Hands out the actions of the hosting application to the Lesson Bundle views.
 */
public interface ILBActionManager
{
	/**
	 * Returns the action registered under the given name (LB_OPEN_ACTION, LB_DELETE_ACTION,
	 * LB_CREATE_BUNDLE, LB_SEND_TO_CLASS, LB_SEND_TO_CONNECTED).
	 * 
	 * @param actionName The name of the action.
	 * @return The action, or <code>null</code> if the host does not offer it.
	 */
	ILBAction getLBAction(String actionName);

	/**
	 * Tells the action manager which Lesson Bundle view the actions work on.
	 * 
	 * @param container The view that got the focus.
	 */
	void setFocus(LBContainer container);
}

package com.ti.et.lb.exports;

import javax.swing.Action;

/**
 * An action the hosting application offers to the Lesson Bundle views.
 */
public interface ILBAction
{
	/**
	 * @return The Swing action to put into menus and buttons.
	 */
	Action getSwingAction();

	/**
	 * @return <code>true</code> if the action can be run now.
	 */
	boolean isEnabled();

	/**
	 * @return The name of the action as shown to the user.
	 */
	String getName();
}

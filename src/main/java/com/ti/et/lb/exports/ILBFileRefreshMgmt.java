package com.ti.et.lb.exports;

import com.ti.et.lb.gui.LBContainer;

/**
 * Passes the changes made in one Lesson Bundle view on to the other views of the application.
 */
public interface ILBFileRefreshMgmt
{
	/**
	 * Reports a change made to a Lesson Bundle.
	 * 
	 * @param event The kind of change ("ADD_FILE", "DELETE_FILE", "RENAME").
	 * @param bundle The Lesson Bundle that changed.
	 * @param source The view the change was made in, or <code>null</code>.
	 */
	void sendEventFromLB(String event, ILessonBundleFile bundle, LBContainer source);

	/**
	 * @param container A view that wants to hear about changes to its bundle.
	 */
	void addLBListener(LBContainer container);

	/**
	 * @param container A view that no longer wants to hear about changes.
	 */
	void removeLBListener(LBContainer container);
}

package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleWindow;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Gives out the objects of the Lesson Bundle library that depend on the application it runs in.
 */
public interface ILessonBundleFactory
{
	/**
	 * Configures the library for the application.
	 * 
	 * @param mainAppFrame The main application frame.
	 * @param actionManager The host's actions, or <code>null</code>.
	 * @param resourceManagement The host's resources, or <code>null</code> for the default.
	 * @param fileRefreshMgmt Passes changes on to the other views.
	 * @param dragAndDropHelper Drag and drop support of the views.
	 */
	void configure(JFrame mainAppFrame, ILBActionManager actionManager, ILBResourceManagement resourceManagement,
				   ILBFileRefreshMgmt fileRefreshMgmt, ILBDragAndDropHelper dragAndDropHelper);

	ILessonBundleUI getLessonBundleUI();

	LessonBundleUtil getLessonBundleUtil();

	/**
	 * @param bundle The Lesson Bundle.
	 * @return The (editable) window of the bundle.
	 */
	LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle);

	/**
	 * @param bundle The Lesson Bundle.
	 * @param readOnly Whether the window is read only.
	 * @return The window of the bundle.
	 */
	LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, boolean readOnly);

	/**
	 * @param bundle The Lesson Bundle.
	 * @return A panel showing the bundle.
	 */
	LessonBundlePanel createLessonBundlePanel(ILessonBundleFile bundle);

	JFrame getMainAppFrame();

	ILBResourceManagement getResourceManagement();

	/**
	 * @param actionName The name of a host action.
	 * @param container The view asking.
	 * @return The Swing action.
	 */
	Action getAction(String actionName, LBContainer container);

	ILBActionManager getActionManager();

	ILBFileRefreshMgmt getLBFileRefreshMgmt();

	IUserInfoAndPrompt getUserInfoAndPromt();
}

package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LBContainer;
import com.ti.et.lb.gui.LessonBundleFloatingPanel;
import com.ti.et.lb.gui.LessonBundleFlyout;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.gui.LessonBundleUI;
import com.ti.et.lb.gui.LessonBundleWindow;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * LessonBundlePXFactory a deployment specific factory used to instantiate all of
 * the objects used by the Lesson Bundle system that are specific to the factories configuration.
 */
public class LessonBundlePXFactory implements ILessonBundleFactory
{
	/**
	 * State is held in static fields, so every configure call changes what all callers of
	 * getInstance see.
	 */
	private static ILessonBundleFactory sLessonBundleFactory;

	/**
	 * Field initializers run before the constructor body, so these singletons exist when
	 * LessonBundleUI.configure is called.
	 */
	private final ILessonBundleUI sLessonBundleUI = LessonBundleUI.getInstance();
	private final LessonBundleUtil sLessonBundleUtil = LessonBundleUtil.getInstance();
	private final LessonBundleFlyout sLessonBundleFlyout = LessonBundleFlyout.getInstance();
	private static ILBDragAndDropHelper sLBDragAndDropHelper;
	private final ILBSendToClass sSendToClass;
	private static JFrame sMainAppFrame;


	/**
	 * Holds a reference to the corrent ResourceManagement Implementation.
	 */
	private static ILBResourceManagement sResourceManagement;

	private static final Logger LOGGER = Logger.getLogger(LessonBundlePXFactory.class.getName());

	private static ILBActionManager sLBActionManager;

	/** manages and defines what type of file refresh is needed */
	private static ILBFileRefreshMgmt sLBFileRefreshMgmt;

	/** used to get user info and display errors */
	private static IUserInfoAndPrompt sUserInfoAndPrompt;

	/**
	 * Private constructor since this is a singleton class.
	 */
	private LessonBundlePXFactory()
	{
		// The configure is needed by all and has to be done prior to using lessonBundleUI
		((LessonBundleUI) sLessonBundleUI).configure(getLessonBundleFlyout(), getLessonBundleUtil(), this, getResourceManagement());

		// Must be set before configure, which is final-field safe only because configure does not
		// read it.
		sSendToClass = new PXSendToClass();

		/* Lesson Bundle student edition */
		if (DeviceExplorer.getInstance() != null && DeviceExplorer.getInstance().getMainFrame() != null)
		{
			// Passing null resource management clears any instance created earlier in the
			// constructor; getResourceManagement then builds a new ResourceManagementPXImp on its
			// next call.
			configure(DeviceExplorer.getInstance().getMainFrame(), null,
			        null,
			        LBFileRefreshMgmtPXImp.getInstance(), new PXDragAndDropHelper());

			LOGGER.info("Lesson Bundle student edition config");
		}
		else
		{
			// Without a main frame, getMainAppFrame later picks one up from DeviceExplorer once it
			// appears.
			configure(null,
			        null,
			        null,
			        LBFileRefreshMgmtPXImp.getInstance(), new PXDragAndDropHelper());

			LOGGER.log(Level.INFO, "Running Lesson Bundle Factory with no "
			        + " main frame or Device Instance");
		}
	}


	/**
	 * Configures the factory that gets Lesson Bundle objects specific to the instance of Lesson Bundle in use.
	 * 
	 * @param mainAppFrame The main application frame.
	 * @param actionEventHandlers object holding actions for dealing with creating new bundle / deleting bundle / refreshing presentation.
	 * @param resourceManagement object which manages getting resources for an instance of lesson bundle (ti connect or student edition)
	 * @param fileRefreshMgmt Object which manages what style of file refreshing (presentation refrshing, ti connect, etc) is used in this instance.
	 * @param dragAndDropHelper Helper used for drag and drop in the Lesson Bundle views.
	 */
	@Override
	public void configure(
	                      final JFrame mainAppFrame, final ILBActionManager actionEventHandlers,
	                      final ILBResourceManagement resourceManagement,
	                      final ILBFileRefreshMgmt fileRefreshMgmt,
	                      final ILBDragAndDropHelper dragAndDropHelper)
	{

		// These three are set before the configure calls below, because LessonBundleUtil.configure
		// reads the UI and resource management back from this factory.
		sResourceManagement = resourceManagement;
		sLBActionManager = actionEventHandlers;
		sMainAppFrame = mainAppFrame;

		sLessonBundleUtil.configure(this);
		sLessonBundleFlyout.configure(this);

		sLBFileRefreshMgmt = fileRefreshMgmt;
		sLBDragAndDropHelper = dragAndDropHelper;
	}

	/**
	 * Returns the singleton instance of this factory.
	 * 
	 * @return The factory for this deployment of the Lesson Bundle system.
	 */
	public static ILessonBundleFactory getInstance()
	{
		// The constructor runs inside this lock and itself configures the UI and utility
		// singletons.
		synchronized (LessonBundlePXFactory.class)
		{
			if (null == sLessonBundleFactory)
			{
				sLessonBundleFactory = new LessonBundlePXFactory();
			}
		}
		return sLessonBundleFactory;
	}


	/**
	 * Returns the application's singleton ILessonBundleUI object.
	 * 
	 * @return The ILessonBundleUI object to use for the Lesson Bundle UI.
	 */
	@Override
	public ILessonBundleUI getLessonBundleUI()
	{
		return sLessonBundleUI;
	}

	/**
	 * Returns the application's singleton LessonBundleUtil object.
	 * 
	 * @return The LessonBundleUtil object to use for the Lesson Bundle utility functions.
	 */
	@Override
	public LessonBundleUtil getLessonBundleUtil()
	{
		return sLessonBundleUtil;
	}

	/**
	 * Returns a new LessonBundleFloatingPanel if an action manager is configured, otherwise a new
	 * LessonBundleWindow.
	 * 
	 * @param lessonBundleFileObj The File object that is passed in to represent a specific Lesson
	 * Bundle in teacher mode.
	 * 
	 * @return The new editable Lesson Bundle window.
	 */
	@Override
	public LessonBundleWindow createLessonBundleWindow(final ILessonBundleFile lessonBundleFileObj)
	{
		LessonBundleWindow lessonBundleWindow = null;

		// A configured action manager selects the floating panel; without one, the plain window is
		// used.
		if (null != sLBActionManager)
		{
			lessonBundleWindow = LessonBundleFloatingPanel.createLessonBundleFloatingPanel(lessonBundleFileObj, this,
			        getLessonBundleUtil(), getLessonBundleUI(), getResourceManagement(), sLBDragAndDropHelper, sSendToClass);
		}
		else
		{
			lessonBundleWindow = LessonBundleWindow.createLessonBundleWindow(lessonBundleFileObj, this,
			        getLessonBundleUtil(), getLessonBundleUI(), sLBDragAndDropHelper, sSendToClass);
		}
		// always editable for PX
		lessonBundleWindow.setReadOnlyMode(false);
		return lessonBundleWindow;
	}

	/**
	 * Returns a new Lesson Bundle window, created as by {@link #createLessonBundleWindow(ILessonBundleFile)},
	 * marked as read only.
	 * 
	 * @param lessonBundleFile The File object that is passed in to represent a specific Lesson
	 * Bundle in teacher mode.
	 * @param readOnly Not used; the window is always marked as read only.
	 * 
	 * @return The new read only Lesson Bundle window.
	 */
	@Override
	public LessonBundleWindow createLessonBundleWindow(final ILessonBundleFile lessonBundleFile, final boolean readOnly)
	{
		final LessonBundleWindow lessonBundleWindow = createLessonBundleWindow(lessonBundleFile);

		// Overrides the editable flag set by the call above; the readOnly argument is not
		// consulted.
		lessonBundleWindow.setReadOnlyMode(true);

		return lessonBundleWindow;
	}


	/**
	 * Returns a lesson bundle panel object that represents a specific Lesson Bundle in student mode.
	 * 
	 * @param file The File object that is passed in to represent a specific Lesson Bundle in student
	 * mode.
	 * 
	 * @return A lesson bundle panel object representing the Lesson Bundle.
	 */
	@Override
	public LessonBundlePanel createLessonBundlePanel(final ILessonBundleFile file)
	{

		return new LessonBundlePanel(
		        file,
		        this,
		        getLessonBundleUtil(),
		        getLessonBundleUI(),
		        getResourceManagement(),
		        sLBDragAndDropHelper,
		        sSendToClass);
	}

	/**
	 * Retrieves the singleton Lesson bundle flyout.
	 * 
	 * @return The singleton Lesson Bundle flyout.
	 */
	public LessonBundleFlyout getLessonBundleFlyout()
	{
		return sLessonBundleFlyout;
	}

	/**
	 * Returns a global reference to the main application frame or null if one has not been set.
	 * 
	 * @return The Main application frame window.
	 */
	@Override
	public JFrame getMainAppFrame()
	{
		// The frame is fetched lazily so that a DeviceExplorer created after this factory is still
		// found.
		if ((null == sMainAppFrame) && (null != DeviceExplorer.getInstance())
		        && (null != DeviceExplorer.getInstance().getMainFrame()))
		{
			sMainAppFrame = DeviceExplorer.getInstance().getMainFrame();
			LOGGER.log(Level.INFO, "Lesson Bundle Factory main frame set");
		}
		return sMainAppFrame;
	}

	/**
	 * Gets a singleton instance of the global ResourceManagement object.
	 * 
	 * @return the singleton instance of the ResourceManagement object.
	 */
	@Override
	public ILBResourceManagement getResourceManagement()
	{
		// The lock is on the implementation class, not this factory, so it is separate from
		// getInstance.
		synchronized (ResourceManagementPXImp.class)
		{
			if (null == sResourceManagement)
			{
				sResourceManagement = new ResourceManagementPXImp();
			}
		}
		return sResourceManagement;
	}

	/**
	 * Returns the Swing action registered under the given name in the action manager.
	 * 
	 * @param actionName the name of the action to look up.
	 * @param lbContainer not used.
	 */
	@Override
	public Action getAction(final String actionName,
	                        final LBContainer lbContainer)
	{
		// Requires a configured action manager; the container argument is not used.
		return sLBActionManager.getLBAction(actionName).getSwingAction();
	}

	/**
	 * returns the actionManager
	 */
	@Override
	public ILBActionManager getActionManager()
	{
		return sLBActionManager;
	}

	/**
	 * returns the presentation file refresh manager.
	 * 
	 */
	@Override
	public ILBFileRefreshMgmt getLBFileRefreshMgmt()
	{
		return sLBFileRefreshMgmt;
	}

	@Override
	public IUserInfoAndPrompt getUserInfoAndPromt()
	{
		// Falls back to the PXConnect application's prompt while none is held here.
		if (sUserInfoAndPrompt == null)
		{
			return PXConnectApp.getInstance().getUserInfoAndPrompt();
		}
		else
		{
			return sUserInfoAndPrompt;
		}
	}
}

package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The shared user interface of the Lesson Bundle library: the flyout, the Lesson Bundle windows and
 * the messages.
 */
public final class LessonBundleUI implements ILessonBundleUI {
    /** Left indent of the flyout from the start of the selected row. */
    private static final int FLYOUT_INDENT = 20;

    private static LessonBundleUI sInstance;

    private LessonBundleFlyout mFlyout;

    private LessonBundleUtil mLessonBundleUtil;

    private ILessonBundleFactory mFactory;

    private ILBResourceManagement mResourceManagement;

    private LessonBundleUI() {
    }

    /**
     * @return The single instance.
     */
    public static synchronized LessonBundleUI getInstance() {
        if (null == sInstance) {
            sInstance = new LessonBundleUI();
        }
        return sInstance;
    }

    /**
     * Configures the user interface; must be called before the other methods are used.
     * 
     * @param flyout The flyout.
     * @param lessonBundleUtil The Lesson Bundle utilities.
     * @param factory The factory of the deployment.
     * @param resourceManagement The resources of the deployment.
     */
    public void configure(final LessonBundleFlyout flyout, final LessonBundleUtil lessonBundleUtil,
                          final ILessonBundleFactory factory, final ILBResourceManagement resourceManagement) {
        mFlyout = flyout;
        mLessonBundleUtil = lessonBundleUtil;
        mFactory = factory;
        mResourceManagement = resourceManagement;
    }

    @Override
    public void hideFlyout() {
        mFlyout.hideFlyout();
    }

    @Override
    public void hideFlyoutRegardlessFocus() {
        mFlyout.hideFlyoutRegardlessFocus();
    }

    /**
     * Shows the flyout just below the selected row of the table, where the bundle is selected. Keys
     * typed in the flyout go on to the table; the flyout hides when it loses the focus.
     * 
     * @param component The table the bundle is selected in.
     * @param bundle The Lesson Bundle.
     */
    @Override
    public void showFlyout(final Component component, final ILessonBundleFile bundle) {
        final JTable table = (JTable) component;
        final JDialog flyoutDialog = mFlyout.getFlyout(table, bundle);
        flyoutDialog.pack();

        final Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
        final Point location = new Point(cell.x + FLYOUT_INDENT, cell.y + cell.height);
        SwingUtilities.convertPointToScreen(location, table);
        flyoutDialog.setLocation(location);

        flyoutDialog.addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(final WindowEvent e) {
                if (flyoutDialog.isVisible()) {
                    mFlyout.hideFlyoutRegardlessFocus();
                }
            }
        });
        flyoutDialog.setVisible(true);
    }

    @Override
    public void showWindow(final ILessonBundleFile bundle) {
        mFactory.createLessonBundleWindow(bundle).setVisible(true);
    }

    @Override
    public void showPackageMessage(final ILessonBundleFile bundle) {
        final String packagePath = mLessonBundleUtil.getPackageFolderPath(bundle.getFullPath()) + File.separator
                + bundle.getName();

        // the always-on-top bundle windows would hide the message
        LessonBundleWindow.setBundleWindowsOnTop(false);
        mFactory.getUserInfoAndPromt().displayInfo(
                mResourceManagement.getFormattedString("LessonBundle.Package.SuccessMsg", new Object[] { packagePath }));
        LessonBundleWindow.setBundleWindowsOnTop(true);
    }
}

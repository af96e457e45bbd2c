package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

import java.awt.Component;

/**
 * The user interface pieces of the Lesson Bundle library that are shared by all views.
 */
public interface ILessonBundleUI {
    /**
     * Hides the flyout if it is visible and has the focus.
     */
    void hideFlyout();

    /**
     * Hides the flyout whether it has the focus or not.
     */
    void hideFlyoutRegardlessFocus();

    /**
     * Shows the flyout listing the first files of a Lesson Bundle next to the selected row of a view.
     * 
     * @param component The file view the bundle is selected in.
     * @param bundle The Lesson Bundle.
     */
    void showFlyout(Component component, ILessonBundleFile bundle);

    /**
     * Opens the window of a Lesson Bundle.
     * 
     * @param bundle The Lesson Bundle.
     */
    void showWindow(ILessonBundleFile bundle);

    /**
     * Tells the user where a packaged Lesson Bundle was written.
     * 
     * @param bundle The Lesson Bundle that was packaged.
     */
    void showPackageMessage(ILessonBundleFile bundle);
}

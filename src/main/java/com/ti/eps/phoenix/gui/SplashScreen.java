package com.ti.eps.phoenix.gui;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Borderless, always-on-top splash dialog with a progress bar. One shared instance is built when
 * the class loads and is reached through getInstance.
 */
public class SplashScreen extends JDialog implements ActionListener {

    private static final long serialVersionUID = 373679675249915499L;
    private static final Logger LOG = Logger.getLogger("SplashScreen");

    // progress bar values
    private int[] values = new int[100];
    private long times[] = new long[100];
    private int ind; // index for tracking progress

    private JProgressBar progressBar;
    private long timeShownAt;
    private int minVisibleTime;
    private Timer disposeTimer;

    /**
     * Sentinel compared by reference in setProgressBarValue. Passing it keeps the bar's current
     * text instead of replacing it.
     */
    private final static String noStr = "noString";

    public SplashScreen(Icon image) {
        // default minimum visibility time is 1 second
        this(image, 1000);
    }

    public SplashScreen(Icon image, int minVisibleTime) {

        super();

        this.minVisibleTime = minVisibleTime;

        setUndecorated(true);

        // add the hourglass cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // create the label that has the splash image
        JLabel label = new JLabel(image);
        label.setBorder(BorderFactory.createEmptyBorder());

        // create the progress bar
        progressBar = new JProgressBar();

        progressBar.setBorderPainted(true);
        progressBar.setBorder(BorderFactory.createEmptyBorder());
        progressBar.setStringPainted(true);
        // The bar stays indeterminate until the first value is reported.
        progressBar.setIndeterminate(true);
        progressBar.setMaximum(100);

        // add the label and the progress bar to the layout
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(progressBar, BorderLayout.SOUTH);

    }

    /**
     * Provides a value between 0 and 100 for the progress bar
     * 
     * @param value The value to show in the progress bar
     */
    public void setProgressBarValue(int value) {
        setProgressBarValue(value, noStr);
    }

    /**
     * Provides a value between 0 and 100 for the progress bar
     * 
     * @param value The value to show in the progress bar
     * @param displayString The string to place on the progress bar
     */
    public void setProgressBarValue(int value, String displayString) {

        // track the progress
        values[ind] = value;
        times[ind] = System.currentTimeMillis();
        // The index stops at the last slot, so after 100 calls every further value overwrites slot
        // 99 and never runs past the arrays.
        if (ind + 1 < values.length) {
            ind++;
        }

        try {
            // The first reported value leaves indeterminate mode. Nothing shown here turns it back
            // on.
            progressBar.setIndeterminate(false);
            progressBar.setValue(value);

            if (displayString != noStr) {
                progressBar.setString(displayString);
            }

        }
        catch (RuntimeException ex) {
            LOG.severe(ex.getMessage());
        }

        LOG.finest("Progress:" + value + "% " + displayString);
    }

    /**
     * Sets the minimum number of milliseconds that the splash window will be shown
     * 
     * @param millis the minimum time the splash screen will be shown
     */
    public void setMinVisibleTime(int millis) {
        minVisibleTime = millis;
    }

    public int getMinVisibleTime() {
        return minVisibleTime;
    }

    /**
     * Sets the visibility of the window; packs and centers it only when it was not visible when called
     * 
     * @param val visible (true) or invisible (false)
     */
    public void setVisible(boolean val) {

        try {
            // Packing, centering and recording timeShownAt happen only when the dialog goes from
            // hidden to shown, so minVisibleTime counts from the first show.
            if (!isVisible()) {
                pack();

                Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
                // Centers on the screen. For example, a 1920x1080 screen and a 400x300 dialog give
                // a location of (760, 390).
                setLocation((dScreen.width - getWidth()) / 2, (dScreen.height - getHeight()) / 2);
                timeShownAt = System.currentTimeMillis();

                setAlwaysOnTop(true);

            }
            super.setVisible(val);
        }
        catch (Exception e) {
            LOG.severe(e.getMessage());
        }

    }

    /**
     * Same as {@link #delayedDispose(boolean)}.
     */
    public void dispose(boolean immediately) {
        // The inherited no-argument dispose() is not overridden and closes the dialog at once,
        // ignoring minVisibleTime.
        delayedDispose(immediately);
    }

    // implementation for ActionListener interface
    public void actionPerformed(ActionEvent e) {

        // keep the window visible until the minimum time has passed, then dispose it
        int delta = (int) (minVisibleTime - (System.currentTimeMillis() - timeShownAt));
        if (delta > 0) {
            super.setVisible(true);
        } else {
            disposeTimer.stop();
            disposeTimer = null;
            super.dispose();
        }
    }

    /**
     * Hides the window if it was shown for the specified minimum time. Otherwise the window will be closed
     * automatically once that time has passed
     * 
     * @param immediately if true, the window is disposed right away
     */
    public void delayedDispose(boolean immediately) {
        // Example: with minVisibleTime 10000 and the dialog shown 3000 ms ago, delta is 7000. The
        // timer then closes it on the first tick after that, about 7000 to 7500 ms later.
        int delta = (int) (minVisibleTime - (System.currentTimeMillis() - timeShownAt));
        // A second call while a timer is still pending disposes at once.
        if ((delta <= 0) || (disposeTimer != null) || immediately) {
            super.dispose();
        } else {
            // set the dispose to happen when time passes
            disposeTimer = new Timer(500, this);
            disposeTimer.start();
        }
    }

    private static SplashScreen instance = null;

    static {
        // Built during class initialization, so the first access to SplashScreen loads the splash
        // image resource.
        instance = new SplashScreen(
                UIUtilities.createImageIcon(ResourceManagement.getRes().getString("SplashScreen")));
    }

    public static SplashScreen getInstance() {
        return instance;
    }
}

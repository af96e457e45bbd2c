/*
 * Shows modal Swing dialogs for errors, information, confirmations and choices through
 * JOptionPane. Concrete subclasses supply the parent component, titles and button labels. Every
 * display method first calls setUIManagerLAF, which on a non-Mac platform installs LEFT/RIGHT
 * arrow bindings into the look-and-feel defaults, so later option panes let the arrows move focus
 * between buttons. Prompts return the JOptionPane result, except the four-button prompts, which
 * translate the chosen button index into their own codes.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

abstract public class UserInfoAndPrompt implements IUserInfoAndPrompt {

    // option pane created from the look and feel defaults once the arrow key bindings are installed
    public static JOptionPane panel;

    public static IUserInfoAndPrompt mInstance = null;

    /**
     * Component the dialogs are centred over; every dialog except the file format prompt uses it.
     */
    abstract public Component getParent();

    abstract public String getErrorTitle();

    abstract public String getWarningTitle();

    abstract public String getInfoTitle();

    abstract public String getPromptTitle();

    abstract public String getYesText();

    abstract public String getNoText();

    abstract public String getCancelText();

    abstract public String getYesToAllText();

    @Override
    public void displayError(String message) {
        // DEFAULT_OPTION gives the error dialog a single OK button, and the returned choice is
        // ignored.
        setUIManagerLAF();
        JOptionPane
                .showConfirmDialog(getParent(), message, getErrorTitle(), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void displayInfo(String message) {
        setUIManagerLAF();
        JOptionPane.showConfirmDialog(getParent(), message, getInfoTitle(), JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public int displayOKCancelPrompt(String message) {
        setUIManagerLAF();
        // Returns OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed without a
        // choice.
        return JOptionPane.showConfirmDialog(getParent(), message, getPromptTitle(), JOptionPane.OK_CANCEL_OPTION);
    }

    @Override
    public int displayYesNoPrompt(String message) {

        setUIManagerLAF();

        // The custom labels replace the stock buttons, so the result is the clicked index (0 Yes,
        // 1 No) or -1 if the dialog is closed; No starts selected.
        final Object[] options = { getYesText(), getNoText() };
        return JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
    }

    @Override
    public int displayYesNoCancelPrompt(String message) {

        setUIManagerLAF();

        // Returns 0, 1 or 2 for Yes, No or Cancel, or -1 if the dialog is closed; No starts
        // selected.
        final Object[] options = { getYesText(), getNoText(), getCancelText() };
        return JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
    }

    @Override
    public int displayYesNoWarning(String message) {

        setUIManagerLAF();

        final Object[] options = { getYesText(), getNoText() };
        if (UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null) {
            setUIManagerLAF();
        }

        return JOptionPane.showOptionDialog(
                getParent(),
                message,
                getWarningTitle(),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[1]
                );
    }

    @Override
    public int displayYesYesToAllNoCancelPrompt(String message) {

        setUIManagerLAF();

        // The custom options array decides which buttons appear, so all four show even with
        // YES_NO_CANCEL_OPTION; Yes starts selected.
        final Object[] options = { getYesText(), getYesToAllText(), getNoText(), getCancelText() };
        final int rc = JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

        // Indexes are remapped so Yes, No and Cancel keep 0, 1 and 2 as in the three-button
        // prompt, and Yes to all gets 3. For example, clicking No (index 2) returns 1, and closing
        // the dialog (-1) falls through to 2, the same as Cancel.
        if (rc == 0) {
            // user said yes 
            return 0;
        }
        else if (rc == 1) {
            // user said yes to all 
            return 3;
        }
        else if (rc == 2) {
            // user said no 
            return 1;
        }

        // user said cancel 
        return 2;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt#displayReplaceReplaceAllSkipCancelPrompt(java.lang.String)
     */
    @Override
    public int displayReplaceReplaceAllSkipCancelPrompt(String message) {

        setUIManagerLAF();

        // These labels come from the resource bundle rather than the subclass getters, and their
        // order fixes the index mapping below.
        final Object[] options = { 
                ResourceManagement.getRes().getString("ScreenCapture.Replace"), 
                ResourceManagement.getRes().getString("ScreenCapture.ReplaceAll"), 
                ResourceManagement.getRes().getString("ScreenCapture.Skip"), 
                ResourceManagement.getRes().getString("ScreenCapture.Cancel") 
        };
        final int rc = JOptionPane.showOptionDialog(getParent(), message, getPromptTitle(), JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[2]);

        // Same remapping as the Yes/Yes to all prompt: Replace 0, Replace all 3, Skip 1, and
        // Cancel or a closed dialog 2.
        if (rc == 0) {
            // user said replace 
            return 0;
        }
        else if (rc == 1) {
            // user said replace all
            return 3;
        }
        else if (rc == 2) {
            // user said skip
            return 1;
        }

        // user said cancel 
        return 2;
    }

    @Override
    public String displayFileFormatPrompt(String[] formats) {

        setUIManagerLAF();

        String[] formatOptions = formats;

        // The null parent leaves the chooser without an owner. The first format is preselected, so
        // formats needs at least one entry. The result is the chosen string, or null when the user
        // cancels.
        return (String) JOptionPane.showInputDialog(
                null,
                ResourceManagement.getRes().getString("FormatOption.Label"),
                ResourceManagement.getRes().getString("FormatOption.Title"),
                JOptionPane.INFORMATION_MESSAGE,
                null,
                formatOptions,
                formatOptions[0]);

    }

    // Installs LEFT/RIGHT arrow key bindings on option panes (except on Mac) so the arrows move focus between buttons
    private void setUIManagerLAF() {
        // The null check means the bindings are installed only while the current look-and-feel
        // defaults lack the action map. Later calls do nothing until those defaults change.
        if (UIManager.getLookAndFeelDefaults().get("OptionPane.actionMap") == null && !PlatformManagement.isMac()) {
            // Bind the LEFT and RIGHT keys to the "left" and "right" actions
            UIManager.put("OptionPane.windowBindings",
                    new Object[] { "LEFT", "left", "RIGHT", "right" });

            // Setup an ActionMap containing entries for the LEFT and RIGHT keys
            ActionMap map = new ActionMapUIResource();
            map.put("left", new OptionPaneArrowAction(false));
            map.put("right", new OptionPaneArrowAction(true));
            UIManager.getLookAndFeelDefaults().put("OptionPane.actionMap", map);
            panel = new JOptionPane(UIManager.getLookAndFeelDefaults());
        }
    }

    /**
     * An Action subclass, used to move focus between options in a JOptionPane.
     * Moving right posts a Tab key press, moving left posts a Shift+Tab key press.
     */
    private static class OptionPaneArrowAction extends AbstractAction {

        /**
         * True posts a plain Tab, false posts Shift+Tab.
         */
        private boolean myMoveRight;

        /**
         * Constructor.
         * 
         * @param theMoveRight  - true if the action should move focus right;
         *        otherwise false
         */
        OptionPaneArrowAction(final boolean theMoveRight) {
            myMoveRight = theMoveRight;
        }

        /* (non-Javadoc)
         * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            final JOptionPane aPane = (JOptionPane) e.getSource();
            // A synthetic VK_TAB key press is queued with the pane as source and the original
            // event time. It is dispatched later on the event thread through normal focus
            // traversal rather than moving focus directly.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                    new KeyEvent(aPane, KeyEvent.KEY_PRESSED,
                            e.getWhen(), myMoveRight ? 0 : KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_TAB,
                            KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_UNKNOWN));
        }
    }
}

/*
 * Stand-in for TI's Nspire file chooser UI (com.ti.et.plaf); here the Metal file chooser UI. The application
 * names it by its class name for the "FileChooserUI" default.
 */
package com.ti.et.plaf;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * The file chooser UI of the TI-Nspire look and feel.
 */
public class NspireFileChooserUI extends MetalFileChooserUI
{
    /**
     * @param fileChooser the file chooser this UI draws
     */
    public NspireFileChooserUI(final JFileChooser fileChooser)
    {
        super(fileChooser);
    }

    /**
     * The factory Swing calls to give a file chooser this UI.
     *
     * @param component the file chooser
     * @return a new UI for it
     */
    public static ComponentUI createUI(final JComponent component)
    {
        return new NspireFileChooserUI((JFileChooser) component);
    }
}

/*
 * Stand-in for TI's Nspire painter for the JIDE components (com.ti.et.plaf); here it paints as JIDE's
 * basic painter does.
 */
package com.ti.et.plaf;

import com.jidesoft.plaf.basic.BasicPainter;

/**
 * The painter of the JIDE components under the TI-Nspire look and feel.
 */
public class NspireJidePainter extends BasicPainter
{
    /**
     * Creates the painter.
     */
    public NspireJidePainter()
    {
        super();
    }
}

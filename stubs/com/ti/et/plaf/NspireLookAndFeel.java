/*
 * Stand-in for TI's Nspire look and feel (com.ti.et.plaf), a Synthetica look and feel; here it keeps the look
 * of its Metal-based Synthetica stand-in.
 */
package com.ti.et.plaf;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

/**
 * The TI-Nspire look and feel.
 */
public class NspireLookAndFeel extends SyntheticaLookAndFeel
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the look and feel (UIManager.setLookAndFeel creates it by class name).
     */
    public NspireLookAndFeel()
    {
        super();
    }
}

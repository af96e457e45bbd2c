/*
 * Stand-in for the Synthetica look and feel (de.javasoft.plaf.synthetica, a commercial product): the base of
 * TI's Nspire look and feel, here on top of Swing's Metal look and feel.
 */
package de.javasoft.plaf.synthetica;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The base of the Synthetica look and feels.
 */
public abstract class SyntheticaLookAndFeel extends MetalLookAndFeel
{
    private static final long serialVersionUID = 1L;

    /**
     * The Synthetica version this stand-in takes the place of.
     */
    private static final String VERSION = "2.0.0";

    /**
     * @return the Synthetica version
     */
    public String getSyntheticaVersion()
    {
        return VERSION;
    }
}

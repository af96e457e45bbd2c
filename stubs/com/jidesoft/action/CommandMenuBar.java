/*
 * Stand-in for the command menu bar of the commercial JIDE Action Framework (com.jidesoft.action, not part of
 * jide-oss): a plain Swing menu bar.
 */
package com.jidesoft.action;

import javax.swing.JMenuBar;

/**
 * A named menu bar. Its menus stay where they are put.
 */
public class CommandMenuBar extends JMenuBar
{
    private static final long serialVersionUID = 1L;

    /**
     * Whether the user may drag the menus to other places; this menu bar offers no dragging.
     */
    private boolean mRearrangable;

    /**
     * @param name the menu bar's name
     */
    public CommandMenuBar(final String name)
    {
        super();
        setName(name);
    }

    /**
     * @param rearrangable whether the user may drag the menus to other places
     */
    public void setRearrangable(final boolean rearrangable)
    {
        mRearrangable = rearrangable;
    }
}

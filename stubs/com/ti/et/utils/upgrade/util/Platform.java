/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): the desktop platforms.
 */
package com.ti.et.utils.upgrade.util;

/**
 * The platforms TI desktop software is published for.
 */
public enum Platform
{
    /** Mac OS X. */
    MAC,

    /** Windows (and every platform that is not a Mac). */
    WIN
}

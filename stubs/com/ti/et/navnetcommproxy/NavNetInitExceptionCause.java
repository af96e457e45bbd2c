/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): why the link could not start. */
package com.ti.et.navnetcommproxy;

/**
 * Why the link could not start.
 */
public enum NavNetInitExceptionCause
{
    /** a native library of the link is missing */
    NAVNET_LIB_NOT_FOUND,
    /** another program with an incompatible link is running */
    NAVNET_LIB_INCOMPATIBLE_VERSION_RUNNING,
    /** the link could not start its server (for the simulated link: a handheld folder cannot be set up) */
    NAVNET_SERVER_NOT_STARTED
}

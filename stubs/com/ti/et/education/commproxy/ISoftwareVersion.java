/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

/**
 * A version of handheld software (OS, boot code).
 */
public interface ISoftwareVersion
{
    int getMajor();

    int getMinor();

    int getBuild();
}

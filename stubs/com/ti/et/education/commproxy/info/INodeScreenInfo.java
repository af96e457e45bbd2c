/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.info): parts of a handheld's information. */
package com.ti.et.education.commproxy.info;

/**
 * The handheld's screen.
 */
public interface INodeScreenInfo
{
    int getWidth();

    int getHeight();

    int getBitsPerPixel();
}

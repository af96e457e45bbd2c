/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.info): parts of a handheld's information. */
package com.ti.et.education.commproxy.info;

import com.ti.et.education.commproxy.ISoftwareVersion;

/**
 * The versions of the handheld's software.
 */
public interface INodeSWVersionsInfo
{
    /** @return the OS version */
    ISoftwareVersion getVersion();

    ISoftwareVersion getBoot1Version();

    ISoftwareVersion getBoot2Version();
}

/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.info): parts of a handheld's information. */
package com.ti.et.education.commproxy.info;

/**
 * The handheld's memory, in bytes.
 */
public interface INodeMemoryInfo
{
    long getRam();

    long getRamAvailable();

    long getStorage();

    long getStorageAvailable();
}

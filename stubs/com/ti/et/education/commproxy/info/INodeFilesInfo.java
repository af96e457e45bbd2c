/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.info): parts of a handheld's information. */
package com.ti.et.education.commproxy.info;

/**
 * The file types the handheld takes.
 */
public interface INodeFilesInfo
{
    /** @return document extensions, e.g. ".tns" */
    String[] getFileExtensions();

    /** @return OS file extensions, e.g. ".tcc" */
    String[] getOsExtensions();
}

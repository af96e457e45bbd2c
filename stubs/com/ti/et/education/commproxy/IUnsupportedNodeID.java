/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

/**
 * Identifies a connected device that the link does not support.
 */
public interface IUnsupportedNodeID
{
}

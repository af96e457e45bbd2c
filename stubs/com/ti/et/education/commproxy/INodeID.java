/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

/**
 * Identifies one connected handheld (a node) for the life of the link.
 */
public interface INodeID
{
}

/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

/**
 * Told when handhelds are plugged in or unplugged. Called on the link's own thread, never on the EDT.
 */
public interface INodeConnectionListener
{
    void nodeConnected(INodeID nodeID);

    void nodeDisconnected(INodeID nodeID);

    void unsupportedNodeConnected(IUnsupportedNodeID nodeID);

    void unsupportedNodeDisconnected(IUnsupportedNodeID nodeID);
}

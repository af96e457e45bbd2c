/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.util.List;

/**
 * A network interface of the link: the handhelds it reaches and their information.
 */
public interface ICommProxy
{
    void addNodeConnectionListener(INodeConnectionListener listener);

    void removeNodeConnectionListener(INodeConnectionListener listener);

    /** @return the nodes connected now */
    List<INodeID> getConnectedNodes();

    /** @return the node's information, read anew from the handheld */
    INodeInfo getNodeInfo(INodeID nodeID) throws NodeNotResponsiveException, NodeCommException;

    /** @return the handheld type codes this interface serves */
    byte[] getSupportedNodesTypeCodes();
}

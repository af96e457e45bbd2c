/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): the link when no handheld link is available. */
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.INodeConnectionListener;

/**
 * A link that reaches no handheld: no nodes, no events, every operation fails with
 * NodeNotResponsiveException("Error.DeviceNotResponse").
 */
public class NullNavNetCommProxy extends NavNetCommProxy
{
    private static final NullNavNetCommProxy INSTANCE = new NullNavNetCommProxy();

    private NullNavNetCommProxy()
    {
    }

    public static NullNavNetCommProxy getInstance()
    {
        return INSTANCE;
    }

    /** No node ever connects: the listener is not kept */
    @Override
    public void addNodeConnectionListener(INodeConnectionListener listener)
    {
    }

    @Override
    public void removeNodeConnectionListener(INodeConnectionListener listener)
    {
    }
}

/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the multiplexer over all network interfaces. */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One view over every started network interface: the union of their nodes, and their connection
 * events passed on to its own listeners. A new listener is not told about nodes connected before
 * it registered (it reads getConnectedNodes() for those).
 */
public final class CommProxyMux implements ICommProxy
{
    private static final CommProxyMux INSTANCE = new CommProxyMux();

    /** Name under which the handheld network interface reports a failed start */
    private static final String NAVNET_INTERFACE_NAME = "Navnet CE";

    private final List<ICommProxy> mProxies = new CopyOnWriteArrayList<ICommProxy>();
    private final List<INodeConnectionListener> mListeners = new CopyOnWriteArrayList<INodeConnectionListener>();

    /** Receives the events of every interface and passes them on */
    private final INodeConnectionListener mForwarder = new INodeConnectionListener()
    {
        @Override
        public void nodeConnected(INodeID nodeID)
        {
            for (INodeConnectionListener listener : mListeners)
            {
                listener.nodeConnected(nodeID);
            }
        }

        @Override
        public void nodeDisconnected(INodeID nodeID)
        {
            for (INodeConnectionListener listener : mListeners)
            {
                listener.nodeDisconnected(nodeID);
            }
        }

        @Override
        public void unsupportedNodeConnected(IUnsupportedNodeID nodeID)
        {
            for (INodeConnectionListener listener : mListeners)
            {
                listener.unsupportedNodeConnected(nodeID);
            }
        }

        @Override
        public void unsupportedNodeDisconnected(IUnsupportedNodeID nodeID)
        {
            for (INodeConnectionListener listener : mListeners)
            {
                listener.unsupportedNodeDisconnected(nodeID);
            }
        }
    };

    private CommProxyMux()
    {
    }

    public static CommProxyMux getInstance()
    {
        return INSTANCE;
    }

    /**
     * Adds a started network interface; its connection events reach the listeners from now on.
     */
    public void addCommProxy(ICommProxy proxy)
    {
        mProxies.add(proxy);
        proxy.addNodeConnectionListener(mForwarder);
    }

    /**
     * Starts the handheld network interface on a thread of its own and tells the listener whether it is available.
     */
    public void addNspireNetworkInterfaceAvailabilityListener(final NspireNetworkInterfaceAvailabilityListener listener)
    {
        new Thread("NavNet interface start")
        {
            @Override
            public void run()
            {
                NavNetCommProxy proxy;
                try
                {
                    proxy = NavNetCommProxy.getInstance();
                }
                catch (ExceptionInInitializerError ex)
                {
                    listener.nspireNetworkInterfaceInitException(NAVNET_INTERFACE_NAME, ex);
                    return;
                }
                listener.nspireNetworkInterfaceAvailable(proxy);
            }
        }.start();
    }

    @Override
    public void addNodeConnectionListener(INodeConnectionListener listener)
    {
        mListeners.add(listener);
    }

    @Override
    public void removeNodeConnectionListener(INodeConnectionListener listener)
    {
        mListeners.remove(listener);
    }

    @Override
    public List<INodeID> getConnectedNodes()
    {
        List<INodeID> nodes = new ArrayList<INodeID>();
        for (ICommProxy proxy : mProxies)
        {
            nodes.addAll(proxy.getConnectedNodes());
        }
        return nodes;
    }

    @Override
    public INodeInfo getNodeInfo(INodeID nodeID) throws NodeNotResponsiveException, NodeCommException
    {
        for (ICommProxy proxy : mProxies)
        {
            if (proxy.getConnectedNodes().contains(nodeID))
            {
                return proxy.getNodeInfo(nodeID);
            }
        }
        throw new NodeNotResponsiveException("Error.DeviceNotResponse");
    }

    @Override
    public byte[] getSupportedNodesTypeCodes()
    {
        ByteArrayOutputStream codes = new ByteArrayOutputStream();
        for (ICommProxy proxy : mProxies)
        {
            codes.writeBytes(proxy.getSupportedNodesTypeCodes());
        }
        return codes.toByteArray();
    }
}

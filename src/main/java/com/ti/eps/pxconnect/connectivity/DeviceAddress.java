package com.ti.eps.pxconnect.connectivity;

import com.ti.et.education.commproxy.INodeID;

import java.util.Vector;

/**
 * This class contains the address of the low level device API. The address is represented by an opaque handle
 * (user defined type). The client of this class needs to know exactly who created these objects and the type
 * of handle contained.
 */
public final class DeviceAddress {
    /**
     * handle is set only by the constructor, and getInstance matches instances on it with equals.
     */
    Object handle = null;

    private INodeID nodeID;

    /**
     * This is the registry behind getInstance. Entries are only ever added, so every instance
     * stays reachable for the life of the class.
     */
    private static Vector<DeviceAddress> addresses = new Vector<DeviceAddress>();

    // private constructor to prevent direct instantiation
    private DeviceAddress() {
    }

    /**
     * Constructor that set up an opaque handle for a value.
     */
    private DeviceAddress(final Object handle) {
        this.handle = handle;
    }

    public Object getHandle() {
        return handle;
    }

    public String toString() {
        return (handle != null) ? handle.toString() : "NULL";
    }

    public void setINodeID(INodeID nodeID) {
        this.nodeID = nodeID;

    }

    protected INodeID getNodeID() {
        return nodeID;
    }

    /**
     * DeviceAddress instances need to be unique. This is why a factory getInstance
     * method is provided.
     *
     * @param handle The object contained in a DeviceAddress instance.
     * @return A unique object.
     */
    public static synchronized DeviceAddress getInstance(final Object handle) {
        // The linear scan runs under the class lock, so two calls with equal handles get the same
        // instance.
        for (DeviceAddress address : addresses) {
            if (address.getHandle().equals(handle)) {
                return address;
            }
        }

        DeviceAddress address = new DeviceAddress(handle);
        addresses.add(address);
        return address;
    }
}

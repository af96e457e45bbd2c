package com.ti.eps.pxconnect.connectivity;

import com.ti.et.education.commproxy.INodeID;

/**
 * Told when a device is connected or disconnected.
 */
public interface DeviceConnectionListener {
    void deviceConnectionEvent(INodeID nodeID, boolean connected);
}

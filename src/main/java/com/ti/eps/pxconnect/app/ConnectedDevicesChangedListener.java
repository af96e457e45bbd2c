package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when handhelds are connected or disconnected.
 */
public interface ConnectedDevicesChangedListener extends EventListener
{
    void connectedDevicesChanged();
}

package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the selected device stops responding while other devices are still connected.
 */
public interface DeviceNonResponsiveListener extends EventListener
{
    void deviceNonResponsive();
}

package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the device selected for the application changes.
 */
public interface AppSelectedDeviceChangedListener extends EventListener
{
    void appSelectedDeviceChanged();
}

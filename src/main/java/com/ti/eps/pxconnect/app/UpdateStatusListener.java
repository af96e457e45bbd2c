package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the application status (device, memory, battery) should be shown again.
 */
public interface UpdateStatusListener extends EventListener
{
    void updateStatus();
}

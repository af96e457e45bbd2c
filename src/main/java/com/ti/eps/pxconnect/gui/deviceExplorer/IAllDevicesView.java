package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;

import java.awt.Point;

/**
 * A view that lists the connected handhelds.
 */
public interface IAllDevicesView {
    /**
     * @param p a point of the view
     * @return the handheld shown at the point, or null
     */
    public IPXDevice getDeviceAtPoint(Point p);
}

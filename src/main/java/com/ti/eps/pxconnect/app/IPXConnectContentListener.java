package com.ti.eps.pxconnect.app;

/**
 * Told when the content shown by PXConnect changed.
 */
public interface IPXConnectContentListener
{
    void iPXConnectContentChanged();
}

package com.ti.eps.pxconnect.app;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told when the file filter of the Device Explorer (TI-Nspire files only / all files) changes.
 */
public interface FilterByListener extends EventListener
{
    void filterUpdated(ActionEvent e);
}

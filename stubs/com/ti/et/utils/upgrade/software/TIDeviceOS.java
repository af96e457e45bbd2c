/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): the OS of a connected handheld.
 */
package com.ti.et.utils.upgrade.software;

import javax.swing.ImageIcon;

/**
 * The OS of one handheld. The first two characters of the electronic ID tell the kind of handheld.
 */
public class TIDeviceOS extends TISoftware
{
    private final String mElectronicID;

    /**
     * @param name the handheld's name, shown to the user
     * @param version the installed OS version
     * @param electronicID the handheld's electronic ID
     * @param icon the icon shown to the user, may be null
     */
    public TIDeviceOS(final String name, final SoftwareVersion version, final String electronicID, final ImageIcon icon)
    {
        super(name, version, icon);
        mElectronicID = electronicID;
    }

    /**
     * @return the handheld's electronic ID
     */
    public String getElectronicID()
    {
        return mElectronicID;
    }
}

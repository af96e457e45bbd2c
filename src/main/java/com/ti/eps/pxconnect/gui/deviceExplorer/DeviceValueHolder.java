package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXDevice;

/**
 * What the connected handhelds table shows of one handheld. Sorted by the
 * shown name.
 */
public class DeviceValueHolder implements Comparable<DeviceValueHolder> {
    private final String mNickname;
    private final String mHandheldType;
    private final String mElectronicID;

    public DeviceValueHolder(PXDevice device) {
        mNickname = device.getDeviceNickname();
        mHandheldType = device.getHandheldType();
        mElectronicID = device.getElectronicID();
    }

    /**
     * @return the handheld's nickname; without one, its type and the last
     *         four characters of its electronic ID
     */
    public String getNickname() {
        if (null != mNickname && mNickname.length() > 0) {
            return mNickname;
        }
        String lastFour = mElectronicID.substring(Math.max(0, mElectronicID.length() - 4));
        return mHandheldType + " " + lastFour;
    }

    public String getHandheldType() {
        return mHandheldType;
    }

    public String getElectronicID() {
        return mElectronicID;
    }

    public int compareTo(DeviceValueHolder other) {
        return getNickname().compareToIgnoreCase(other.getNickname());
    }
}

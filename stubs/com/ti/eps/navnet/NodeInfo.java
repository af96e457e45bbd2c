/* Stand-in for the TI NavNet library (com.ti.eps.navnet): what a handheld reports about itself. */
package com.ti.eps.navnet;

import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;
import com.ti.et.education.commproxy.info.INodeBatteryInfo;
import com.ti.et.education.commproxy.info.INodeFilesInfo;
import com.ti.et.education.commproxy.info.INodeMemoryInfo;
import com.ti.et.education.commproxy.info.INodeSWVersionsInfo;
import com.ti.et.education.commproxy.info.INodeScreenInfo;

import java.util.Properties;

/**
 * A handheld's information, read from its properties (keys as in a simulated handheld's
 * handheld.properties, plus storageAvailable). Numbers may be decimal or 0x hex; versions are "M.m.b".
 */
public class NodeInfo implements INodeInfo, INodeScreenInfo, INodeBatteryInfo, INodeFilesInfo, INodeSWVersionsInfo,
        INodeMemoryInfo
{
    private final Properties mProps;

    /** Information of no handheld (all numbers 0) */
    public NodeInfo()
    {
        this(new Properties());
    }

    /**
     * @param props the handheld's properties, read each time a value is asked for
     */
    public NodeInfo(Properties props)
    {
        mProps = props;
    }

    private long number(String key)
    {
        return Long.decode(mProps.getProperty(key, "0").trim());
    }

    private ISoftwareVersion version(String key)
    {
        String[] parts = mProps.getProperty(key, "0.0.0").trim().split("\\.");
        final int major = Integer.parseInt(parts[0]);
        final int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        final int build = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        return new ISoftwareVersion()
        {
            @Override
            public int getMajor()
            {
                return major;
            }

            @Override
            public int getMinor()
            {
                return minor;
            }

            @Override
            public int getBuild()
            {
                return build;
            }

            @Override
            public String toString()
            {
                return major + "." + minor + "." + build;
            }
        };
    }

    @Override
    public String getElectronicId()
    {
        return mProps.getProperty("electronicId", "");
    }

    @Override
    public String getName()
    {
        return mProps.getProperty("name", "");
    }

    @Override
    public byte getNodeTypeCode()
    {
        return (byte) number("typeCode");
    }

    @Override
    public int getRunLevel()
    {
        return (int) number("runLevel");
    }

    @Override
    public String getSerialNumber()
    {
        return mProps.getProperty("serialNumber", "");
    }

    @Override
    public int getClockSpeed()
    {
        return (int) number("clockSpeed");
    }

    @Override
    public long getHardwareVersion()
    {
        return number("hardwareVersion");
    }

    @Override
    public int getKeypadType()
    {
        return (int) number("keypadType");
    }

    @Override
    public INodeScreenInfo getNodeScreenInfo()
    {
        return this;
    }

    @Override
    public INodeBatteryInfo getBatteryInfo()
    {
        return this;
    }

    @Override
    public INodeFilesInfo getNodeFilesInfo()
    {
        return this;
    }

    @Override
    public INodeSWVersionsInfo getNodeSWVersionsInfo()
    {
        return this;
    }

    @Override
    public INodeMemoryInfo getINodeMemoryInfo()
    {
        return this;
    }

    @Override
    public int getWidth()
    {
        return (int) number("screenWidth");
    }

    @Override
    public int getHeight()
    {
        return (int) number("screenHeight");
    }

    @Override
    public int getBitsPerPixel()
    {
        return (int) number("bitsPerPixel");
    }

    @Override
    public int getBatteryLevel()
    {
        return (int) number("batteryLevel");
    }

    @Override
    public int getCharging()
    {
        return (int) number("charging");
    }

    @Override
    public int getRechargeableBatteryCapacity()
    {
        return (int) number("rechargeableBatteryCapacity");
    }

    @Override
    public int getRechargeableBatteryCharging()
    {
        return (int) number("rechargeableBatteryCharging");
    }

    @Override
    public String[] getFileExtensions()
    {
        return new String[] { ".tns" };
    }

    /** @return the OS file extension of the handheld type, none for an unknown type */
    @Override
    public String[] getOsExtensions()
    {
        switch (getNodeTypeCode())
        {
            case 15:
                return new String[] { ".tcc" };
            case 31:
                return new String[] { ".tco" };
            case 16:
                return new String[] { ".tmc" };
            case 32:
                return new String[] { ".tmo" };
            case 13:
                return new String[] { ".tlo" };
            case 14:
                return new String[] { ".tnc" };
            case 30:
                return new String[] { ".tno" };
            default:
                return new String[0];
        }
    }

    @Override
    public ISoftwareVersion getVersion()
    {
        return version("osVersion");
    }

    @Override
    public ISoftwareVersion getBoot1Version()
    {
        return version("boot1Version");
    }

    @Override
    public ISoftwareVersion getBoot2Version()
    {
        return version("boot2Version");
    }

    @Override
    public long getRam()
    {
        return number("ram");
    }

    @Override
    public long getRamAvailable()
    {
        return number("ramAvailable");
    }

    @Override
    public long getStorage()
    {
        return number("storage");
    }

    @Override
    public long getStorageAvailable()
    {
        return number("storageAvailable");
    }
}

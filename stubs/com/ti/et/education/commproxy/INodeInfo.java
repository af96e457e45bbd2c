/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.info.INodeBatteryInfo;
import com.ti.et.education.commproxy.info.INodeFilesInfo;
import com.ti.et.education.commproxy.info.INodeMemoryInfo;
import com.ti.et.education.commproxy.info.INodeSWVersionsInfo;
import com.ti.et.education.commproxy.info.INodeScreenInfo;

/**
 * What a handheld reports about itself.
 */
public interface INodeInfo
{
    String getElectronicId();

    String getName();

    /** @return 15/31 CX CAS/CX, 16/32 CM CAS/CM, 13 Lab Cradle, 14/30 TI-Nspire CAS/TI-Nspire */
    byte getNodeTypeCode();

    int getRunLevel();

    String getSerialNumber();

    int getClockSpeed();

    long getHardwareVersion();

    int getKeypadType();

    INodeScreenInfo getNodeScreenInfo();

    INodeBatteryInfo getBatteryInfo();

    INodeFilesInfo getNodeFilesInfo();

    INodeSWVersionsInfo getNodeSWVersionsInfo();

    INodeMemoryInfo getINodeMemoryInfo();
}

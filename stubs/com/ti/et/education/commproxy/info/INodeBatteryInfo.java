/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.info): parts of a handheld's information. */
package com.ti.et.education.commproxy.info;

/**
 * The handheld's batteries.
 */
public interface INodeBatteryInfo
{
    /** @return 0 good, 1 low, 2 very low */
    int getBatteryLevel();

    int getCharging();

    /** @return charge of the rechargeable battery, 0-100 */
    int getRechargeableBatteryCapacity();

    int getRechargeableBatteryCharging();
}

/*
 * Maps a raw battery reading to one of four levels; each level gives a localized label from the
 * shared resource bundle through toString and an integer code through getIntValue.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

public enum BatteryLevel {
	GOOD {
		@Override
		public String toString() {
			return ResourceManagement.getRes().getString("BatteryLevel.Good");
		}
		public int getIntValue() {
			return BatteryLevel.BATTERY_GOOD;
		}
	},
	LOW {
		@Override
		public String toString() {
			return ResourceManagement.getRes().getString("BatteryLevel.Low");

		}
		public int getIntValue() {
			return BatteryLevel.BATTERY_LOW;
		}

	},
	CRITICAL {
		@Override
		public String toString() {
			return ResourceManagement.getRes().getString("BatteryLevel.VeryLow");
		}
		public int getIntValue() {
			return BatteryLevel.BATTERY_LOW;
		}

	},
	UNKNOWN {
		@Override
		public String toString() {
			return ResourceManagement.getRes().getString("BatteryLevel.Unknown");
		}
		public int getIntValue() {
			return BatteryLevel.BATTERY_UNKNOWN;
		}
	};

	public static final int BATTERY_GOOD = 127;
	public static final int BATTERY_LOW = 63;	
	public static final int BATTERY_CRITICAL = 1;
	public static final int BATTERY_UNKNOWN = 0;

	public abstract String toString();

	public abstract int getIntValue();

	/**
	 * Zero or negative gives UNKNOWN, exactly 1 gives CRITICAL, 2 to 63 gives LOW and 64 or more
	 * gives GOOD; for example 63 is not above BATTERY_LOW so it is LOW, while 64 is GOOD.
	 */
	public static BatteryLevel getBatteryLevel(int batteryValue) {
		BatteryLevel retVal = UNKNOWN;

		if (batteryValue > 0 ) {
			if (batteryValue == 1) {
				retVal = BatteryLevel.CRITICAL;
			} else {
				if (batteryValue > BATTERY_LOW) {
					retVal = BatteryLevel.GOOD;
				} else {
					retVal = BatteryLevel.LOW;					
				}
			}
		}
		return retVal;
	}

}

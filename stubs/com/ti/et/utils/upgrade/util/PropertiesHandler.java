/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): access to the application's settings.
 */
package com.ti.et.utils.upgrade.util;

/**
 * Reads the application's user settings for the update checks.
 */
public interface PropertiesHandler
{
    /**
     * @param key the setting's name
     * @return the setting's value, or null
     */
    String getProperty(String key);
}

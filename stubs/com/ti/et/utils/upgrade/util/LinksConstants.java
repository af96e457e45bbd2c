/*
 * Stand-in for TI's web upgrade library (com.ti.et.utils.upgrade): the addresses of TI's education web site.
 */
package com.ti.et.utils.upgrade.util;

/**
 * The web pages the Help menu opens. Each address can be replaced by a system property of the
 * constant's name, e.g. -DTI_EDUCATION_HOME=http://127.0.0.1:8080/.
 */
public final class LinksConstants
{
    /** TI education home page. */
    public static final String TI_EDUCATION_HOME =
        System.getProperty("TI_EDUCATION_HOME", "https://education.ti.com/");

    /** Knowledge base. */
    public static final String TI_KNOWLEDGE_BASE_ALL_APPS =
        System.getProperty("TI_KNOWLEDGE_BASE_ALL_APPS", "https://education.ti.com/en/customer-support/knowledge-base");

    /** Product registration. */
    public static final String TI_REGISTER_ALL_APPS =
        System.getProperty("TI_REGISTER_ALL_APPS", "https://education.ti.com/en/customer-support/product-registration");

    /** Activities exchange. */
    public static final String TI_ACTIVITIES_EXCHANGE_ALL_APPS =
        System.getProperty("TI_ACTIVITIES_EXCHANGE_ALL_APPS", "https://education.ti.com/en/activity");

    private LinksConstants()
    {
    }
}

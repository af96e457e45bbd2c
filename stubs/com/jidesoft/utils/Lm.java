/*
 * Stand-in for the licence check of the commercial JIDE components (com.jidesoft.utils.Lm, not part of
 * jide-oss). It accepts no licence key.
 */
package com.jidesoft.utils;

/**
 * The JIDE licence check.
 */
public final class Lm
{
    private Lm()
    {
    }

    /**
     * Checks a JIDE licence. No key is valid here, so this always refuses.
     *
     * @param companyName the licensee
     * @param projectName the licensed project
     * @param licenseKey the licence key
     * @throws IllegalStateException always: the licence is not verified
     */
    public static void verifyLicense(final String companyName, final String projectName, final String licenseKey)
    {
        throw new IllegalStateException(
            "The JIDE licence of " + companyName + " for " + projectName + " could not be verified");
    }
}

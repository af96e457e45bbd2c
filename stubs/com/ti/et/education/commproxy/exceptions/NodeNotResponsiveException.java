/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.exceptions): link failures. */
package com.ti.et.education.commproxy.exceptions;

/**
 * The handheld does not answer (unplugged, rebooting). The message is a resource key.
 */
public class NodeNotResponsiveException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NodeNotResponsiveException(String key)
    {
        super(key);
    }
}

/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy.exceptions): link failures. */
package com.ti.et.education.commproxy.exceptions;

/**
 * An operation on a handheld failed. The message is a resource key, kept as the very String given.
 */
public class NodeCommException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NodeCommException(String key)
    {
        super(key);
    }

    /** @return the resource key of the failure */
    public String getMsg()
    {
        return getMessage();
    }
}

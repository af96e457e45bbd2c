/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): the link could not start. */
package com.ti.et.navnetcommproxy;

/**
 * The link could not start. NavNetCommProxy.getInstance() throws it wrapped in an ExceptionInInitializerError.
 */
public class NavNetInitException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final NavNetInitExceptionCause mCause;

    public NavNetInitException(NavNetInitExceptionCause cause, Throwable reason)
    {
        super(cause.name(), reason);
        mCause = cause;
    }

    public NavNetInitExceptionCause getNavnetInitExceptionCause()
    {
        return mCause;
    }
}

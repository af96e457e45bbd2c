/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

/**
 * Told when a network interface of the link has started or could not start.
 */
public interface NspireNetworkInterfaceAvailabilityListener
{
    void nspireNetworkInterfaceAvailable(ICommProxy networkInterface);

    /**
     * @param name the interface's name, e.g. "Navnet CE"
     * @param throwable why it could not start
     */
    void nspireNetworkInterfaceInitException(String name, Throwable throwable);
}

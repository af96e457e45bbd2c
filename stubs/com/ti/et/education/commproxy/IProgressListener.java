/* Stand-in for the TI handheld link library (com.ti.et.education.commproxy): the node-neutral interfaces of the link. */
package com.ti.et.education.commproxy;

/**
 * Follows one link operation: progress, cancel request and error (a resource key).
 */
public interface IProgressListener
{
    void setError(String key);

    String getError();

    boolean errorOccured();

    void setOpInProgress(boolean inProgress);

    void setProgressPercentage(int percentage);

    boolean hasBeenCancelled();
}

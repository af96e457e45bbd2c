/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): the state of one link operation. */
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.IProgressListener;

/**
 * The state of one link operation, shared between the thread doing it and the one watching it.
 * In progress from construction until setOpInProgress(false) or an error.
 */
public class ProgressStatus implements IProgressListener
{
    private volatile boolean mInProgress = true;
    private volatile int mPercentage = 0;
    private volatile boolean mCancelled = false;
    private volatile String mError = null;
    private volatile String mErrorDetail = null;

    /**
     * Records the error and ends the operation.
     */
    @Override
    public void setError(String key)
    {
        mError = key;
        mInProgress = false;
    }

    /** @return the error's resource key, null if none */
    @Override
    public String getError()
    {
        return mError;
    }

    @Override
    public boolean errorOccured()
    {
        return mError != null;
    }

    /** @return a value for the error message (e.g. the space missing), null if none */
    public String getErrorDetail()
    {
        return mErrorDetail;
    }

    public void setErrorDetail(String detail)
    {
        mErrorDetail = detail;
    }

    @Override
    public void setOpInProgress(boolean inProgress)
    {
        mInProgress = inProgress;
    }

    public boolean inProgress()
    {
        return mInProgress;
    }

    @Override
    public void setProgressPercentage(int percentage)
    {
        mPercentage = Math.max(0, Math.min(100, percentage));
    }

    public int progressPercentage()
    {
        return mPercentage;
    }

    /**
     * Asks the operation to stop; it checks hasBeenCancelled() as it goes.
     */
    public void cancel()
    {
        mCancelled = true;
    }

    @Override
    public boolean hasBeenCancelled()
    {
        return mCancelled;
    }
}

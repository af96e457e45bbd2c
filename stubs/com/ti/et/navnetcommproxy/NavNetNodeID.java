/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): the id of a NavNet handheld. */
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.INodeID;

/**
 * Identifies one handheld reached over NavNet. The same instance is used again when the handheld reconnects.
 */
public final class NavNetNodeID implements INodeID
{
    private final String mId;

    NavNetNodeID(String id)
    {
        mId = id;
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof NavNetNodeID) && ((NavNetNodeID) obj).mId.equals(mId);
    }

    @Override
    public int hashCode()
    {
        return mId.hashCode();
    }

    @Override
    public String toString()
    {
        return mId;
    }
}

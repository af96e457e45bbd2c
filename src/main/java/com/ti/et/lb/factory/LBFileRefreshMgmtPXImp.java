package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.LBContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a change made in one Lesson Bundle view on to the other open views of the same bundle and
 * refreshes the file browsers of PXConnect (or of the External API host).
 */
public final class LBFileRefreshMgmtPXImp implements ILBFileRefreshMgmt
{
	private static LBFileRefreshMgmtPXImp sInstance;

	/** The views that show a Lesson Bundle now. */
	private final List<LBContainer> mContainers = new ArrayList<LBContainer>();

	private LBFileRefreshMgmtPXImp()
	{
	}

	/**
	 * @return The single instance.
	 */
	public static synchronized LBFileRefreshMgmtPXImp getInstance()
	{
		if (null == sInstance)
		{
			sInstance = new LBFileRefreshMgmtPXImp();
		}
		return sInstance;
	}

	@Override
	public void sendEventFromLB(final String event, final ILessonBundleFile bundle, final LBContainer source)
	{
		// a view may close itself (and leave the list) while it is told
		for (final LBContainer container : new ArrayList<LBContainer>(mContainers))
		{
			if (container != source && container.getBundle().getFullPath().equalsIgnoreCase(bundle.getFullPath()))
			{
				container.lbUpdated(event, bundle);
			}
		}

		if (PXConnectExternalAPI.getInstance().wasInitialized())
		{
			PXConnectExternalAPI.getInstance().refresh();
		}
		else if (null != DeviceExplorer.getInstance())
		{
			DeviceExplorer.getInstance().refresh();
		}
	}

	@Override
	public void addLBListener(final LBContainer container)
	{
		if (!mContainers.contains(container))
		{
			mContainers.add(container);
		}
	}

	@Override
	public void removeLBListener(final LBContainer container)
	{
		mContainers.remove(container);
	}
}

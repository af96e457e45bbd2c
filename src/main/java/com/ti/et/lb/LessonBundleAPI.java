package com.ti.et.lb;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundleFlyout;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * The Lesson Bundle functions PXConnect uses, on the computer's files. The functions that need the
 * library configured (windows, flyout, packaging, adding files) configure it on first use through
 * {@link LessonBundlePXFactory#getInstance()}; the name and folder functions work without it.
 */
public final class LessonBundleAPI
{
	private LessonBundleAPI()
	{
	}

	/**
	 * Unpacks each packaged Lesson Bundle (a <code>.tilb</code> file) of the folder into a Lesson Bundle
	 * folder.
	 * 
	 * @param folderPath The folder.
	 * @throws IOException If a bundle could not be unpacked.
	 */
	public static void extractLessonBundlesFromFolder(final String folderPath) throws IOException
	{
		LessonBundleUtil.getInstance().extractLessonBundlesFromFolder(folderPath);
	}

	/**
	 * @param fileName A file name or path.
	 * @return <code>true</code> if it names a Lesson Bundle.
	 */
	public static boolean isLessonBundle(final String fileName)
	{
		return LessonBundleUtil.getInstance().isLessonBundle(fileName);
	}

	/**
	 * @param lessonBundleName The name or path of a Lesson Bundle.
	 * @return The name without the Lesson Bundle extension.
	 */
	public static String makeBundleAFolder(final String lessonBundleName)
	{
		return LessonBundleUtil.getInstance().makeBundleAFolder(lessonBundleName);
	}

	/**
	 * Hides the flyout if it is visible and has the focus.
	 */
	public static void hideFlyout()
	{
		LessonBundleFlyout.getInstance().hideFlyout();
	}

	/**
	 * Hides the flyout whether it has the focus or not.
	 * 
	 * @param component Not used.
	 */
	public static void hideFlyoutRegardless(final Component component)
	{
		LessonBundleFlyout.getInstance().hideFlyoutRegardlessFocus();
	}

	/**
	 * Shows the flyout of a Lesson Bundle below its row in a file table.
	 * 
	 * @param component The file table (a {@link FileTable}) the bundle is selected in.
	 * @param bundle The Lesson Bundle.
	 */
	public static void showFlyout(final Component component, final IPXFile bundle)
	{
		LessonBundlePXFactory.getInstance().getLessonBundleUI()
				.showFlyout(((FileTable) component).getTable(), new LessonBundlePXHostFile(bundle.getFullPath()));
	}

	/**
	 * @return <code>true</code> if the flyout is visible.
	 */
	public static boolean isFlyoutVisible()
	{
		return LessonBundleFlyout.getInstance().isFlyoutVisible();
	}

	/**
	 * @return <code>true</code> if the flyout has the focus; only to be asked while it is visible.
	 */
	public static boolean isFlyoutHasFocus()
	{
		return LessonBundleFlyout.getInstance().isFlyoutHasFocus();
	}

	/**
	 * @param bundle A Lesson Bundle.
	 * @return The files of the bundle; none if it is not a folder.
	 */
	public static File[] getBundleFileList(final IPXFile bundle)
	{
		final File[] files = LessonBundleUtil.getInstance().getBundleFileList(bundle.getFullPath());
		return (null == files) ? new File[0] : files;
	}

	/**
	 * Packages a Lesson Bundle into its package folder and tells the user where.
	 * 
	 * @param bundle The Lesson Bundle.
	 */
	public static void packageBundle(final IPXFile bundle)
	{
		LessonBundlePXFactory.getInstance().getLessonBundleUtil().packageBundle(new LessonBundlePXHostFile(bundle.getFullPath()));
	}

	/**
	 * Copies a file into a Lesson Bundle and tells the open views of the bundle.
	 * 
	 * @param bundle The Lesson Bundle.
	 * @param file The file to add.
	 * @param overwrite <code>true</code> to replace a file of the same name.
	 */
	public static void addFileToBundle(final IPXFile bundle, final File file, final boolean overwrite)
	{
		if (0 == LessonBundlePXFactory.getInstance().getLessonBundleUtil().addFileToBundle(bundle.getFullPath(), file, overwrite))
		{
			LessonBundlePXFactory.getInstance().getLBFileRefreshMgmt()
					.sendEventFromLB("ADD_FILE", new LessonBundlePXHostFile(bundle.getFullPath()), null);
		}
	}
}

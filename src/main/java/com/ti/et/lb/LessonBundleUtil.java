package com.ti.et.lb;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FilePathValidator;
import com.ti.et.fileConversion.implementation.FileConversionAPIException;
import com.ti.et.lb.actions.OpenFileInWS1Action;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.gui.LessonBundleWindow;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This singleton class has utility methods for handling LessonBundles.
 */
public final class LessonBundleUtil
{
	private static LessonBundleUtil sLessonBundleUtil;
	/**
	 * Size in bytes of every copy buffer in this class.
	 */
	private static final int BUFFER = 2048;
	private static final Logger LOGGER = Logger.getLogger(LessonBundleUtil.class.getSimpleName());
	private OpenFileInWS1Action openFileOperation;
	private ILessonBundleUI lessonBundleUI;
	private ILBResourceManagement resourceManagement;
	private ILessonBundleFactory lbFactory;


	/**
	 * Private constructor to make sure the only instance of this object is the singleton instance.
	 */
	private LessonBundleUtil()
	{

	}

	/**
	 * Returns the singleton instance of this object.
	 * 
	 * @return The global instance of this class.
	 */
	public static LessonBundleUtil getInstance()
	{
		// Creation happens under the class lock, so concurrent first callers share one instance.
		synchronized (LessonBundleUtil.class)
		{
			if (null == sLessonBundleUtil)
			{
				synchronized (LessonBundleUtil.class)
				{
					sLessonBundleUtil = new LessonBundleUtil();
				}
			}
		}
		return sLessonBundleUtil;
	}

	/**
	 * Configures this utility class for running under a different environment.
	 * 
	 * @param lbFactory The factory that gives out objects specific to the particular deployment of
	 * Lesson Bundle.
	 */
	public void configure(final ILessonBundleFactory lbFactory)
	{
		// Must run before any method that uses the UI, resource management or factory fields. The
		// factory constructor calls it.
		openFileOperation = new OpenFileInWS1Action();
		lessonBundleUI = lbFactory.getLessonBundleUI();
		resourceManagement = lbFactory.getResourceManagement();
		this.lbFactory = lbFactory;
	}

	/**
	 * Placeholder for e-mailing a file; currently does nothing.
	 */
	public void emailFile()
	{
	}

	/**
	 * Checks if an ILessonBundleFile represents a Lesson Bundle in a folder.
	 * 
	 * @param lessonBundleFile The ILessonBundleFile object to check.
	 * @return Returns <code>true</code> if the specified file object is a Lesson Bundle folder, and
	 * <code>false</code> otherwise.
	 */
	public boolean isLessonBundle(final ILessonBundleFile lessonBundleFile)
	{
		// A null file or name throws inside the try and yields false with a warning.
		try
		{
			// Check if it is a directory and has the correct extension.
			return lessonBundleFile.isFolder() && lessonBundleFile.getName().toLowerCase().endsWith(".tilb");
		}
		catch (final Exception e)
		{
			LOGGER.log(Level.WARNING, e.getMessage());
			return false;
		}
	}

	/**
	 * Method override that allows passing a file name.
	 * 
	 * @param fileName The name of the file to check.
	 * @return <code>true</code> if the file name matches that of a Lesson Bundle,
	 * <code>false</code> otherwise.
	 */
	public boolean isLessonBundle(final String fileName)
	{
		// Case-insensitive, so "Unit.TILB" matches. A null name throws.
		return fileName.toLowerCase().endsWith(".tilb");
	}


	/**
	 * Creates a folder name form a packaged Lesson Bundle name.
	 * 
	 * @param lessonBundleName The name of the packaged Lesson Bundle.
	 * @return The folder name for that Lesson Bundle, with the Lesson Bundle extension removed.
	 */
	public String makeBundleAFolder(final String lessonBundleName)
	{
		// Only a trailing extension is removed, in any case: "Unit.TILB" becomes "Unit", and
		// "a.tilb.tilb" becomes "a.tilb".
		return lessonBundleName.replaceAll("(?i)\\.tilb$", "");
	}


	/**
	 * Returns the prefix for a Lesson Bundle that is in the create new state.
	 * 
	 * @return The prefix for a Lesson Bundle being created.
	 */
	public String getNewLessonBundlePrefix()
	{
		return resourceManagement.lookupMessage("LessonBundle.NewBundleName");
	}


	/**
	 * Creates a directory for a Lesson Bundle with a unique name in the given parent directory.
	 * 
	 * @param parentDirectory The parent directory for the Lesson Bundle.
	 * @return A File object that represents the new Lesson Bundle.
	 * 
	 * @throws DeviceException If it could not find a unique name for the new Lesson Bundle.
	 */
	public File mkUniqueLessonBundle(final File parentDirectory) throws DeviceException
	{
		return mkUniqueLessonBundle(parentDirectory, getNewLessonBundlePrefix());
	}


	/**
	 * Creates a directory for a Lesson Bundle with a unique name in the given parent directory.
	 * 
	 * @param parentDirectory The parent directory for the Lesson Bundle.
	 * @param bundlePrefix The prefix used to create the unique Lesson Bundle name.
	 * @return A File object that represents the new Lesson Bundle.
	 * 
	 * @throws DeviceException If it could not find a unique name for the new Lesson Bundle.
	 */
	public File mkUniqueLessonBundle(final File parentDirectory, final String bundlePrefix) throws DeviceException
	{
		int counter = 1;
		File newLessonBundlePath = null;
		// Tries suffixes 1 to 998, e.g. prefix + "1.tilb", then prefix + "2.tilb", and takes the
		// first name not on disk.
		while (null == newLessonBundlePath && counter < 999)
		{
			newLessonBundlePath = new File(parentDirectory.getPath() + File.separator + bundlePrefix + counter
			        + ".tilb");
			if (newLessonBundlePath.exists())
			{
				++counter;
				newLessonBundlePath = null;
			}
		}
		if (null == newLessonBundlePath)
		{
			// Thrown when all 998 names already exist.
			throw new MkDirException();
		}
		newLessonBundlePath.mkdir();
		return newLessonBundlePath;
	}


	/**
	 * Renames the given file to the given name with the Lesson Bundle extension appended.
	 * 
	 * @param file The file to convert.
	 * @param fileName The new name for the Lesson Bundle.
	 * @return The original File object.
	 */
	public File convertIntoLessonBundle(final File file, final String fileName)
	{
		// A relative fileName is resolved against the working directory. The returned File still
		// holds the old path.
		file.renameTo(new File(fileName + ".tilb"));
		return file;
	}

	/**
	 * Packages a Lesson Bundle and saves it into the package folder inside the Lesson Bundle.
	 * 
	 * @param fileObj The lesson bundle.
	 * @return <code>true</code> if the operation succeeded <code>false</code> otherwise.
	 */
	public boolean packageBundle(final ILessonBundleFile fileObj)
	{
		boolean success = true;

		try
		{
			FileOutputStream fileOut = null;
			// The archive goes into a subfolder of the bundle under the bundle's own name, e.g.
			// "Unit1.tilb/<package folder>/Unit1.tilb".
			final File dstFolder = new File(getPackageFolderPath(fileObj.getFullPath()));
			dstFolder.mkdirs();
			fileOut = new FileOutputStream(dstFolder.getAbsolutePath() + File.separator + fileObj.getName());
			final ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fileOut));

			// Create a byte array, to be used as a buffer when reading in from
			// the source.
			final byte[] data = new byte[BUFFER];

			// loop through file source adding entries to the zip stream.
			int count;
			// listFiles returns null for a missing folder; the NullPointerException is caught
			// below and reported as a packaging error.
			for (final File f : new File(fileObj.getFullPath()).listFiles())
			{

				// Only zip up the files.
				if (!f.isDirectory())
				{
					// Only plain files are zipped, so the package subfolder never goes into its
					// own archive and entries carry bare names with no folders.
					final FileInputStream fileInput = new FileInputStream(f);
					final BufferedInputStream buff = new BufferedInputStream(fileInput, BUFFER);

					zipOut.putNextEntry(new ZipEntry(f.getName()));

					while ((count = buff.read(data, 0, BUFFER)) != -1)
					{
						zipOut.write(data, 0, count);
					}

					buff.close();
				}

			} // end of for loop.

			// Close the zip output stream when finished.
			zipOut.close();
		}
		catch (final Exception ex)
		{
			final String errorMsg = resourceManagement.lookupMessage("LessonBundle.Package.ErrorMsg");
			LOGGER.log(Level.SEVERE, errorMsg, ex);
			JOptionPane.showMessageDialog(null, errorMsg);
			success = false;
		}

		if (success)
		{
			// The success message is shown only when every file was written and the archive
			// closed.
			lessonBundleUI.showPackageMessage(fileObj);
		}

		return success;

	}


	/**
	 * Creates a temp dir next to the given path and returns a file object to it.
	 * 
	 * @param packageFilePath file path to lesson bundle to be extracted
	 * @return file object for the created temp folder
	 * @throws IOException If the temp folder could not be created.
	 */
	File getTempDir(final String packageFilePath) throws IOException
	{
		// Appends the current time in milliseconds straight onto the path, e.g. "a.tilb" becomes
		// "a.tilb12345". mkdir fails if that name already exists.
		final File tmp = new File(packageFilePath + System.currentTimeMillis());
		if (!tmp.mkdir())
		{
			throw new IOException("Temp folder could not be created.");
		}
		return tmp;
	}

	/**
	 * Composes the name of the Lesson Bundle packaging subfolder.
	 * 
	 * @param lessonBundlePath The path to the Lesson Bundle.
	 * 
	 * @return The path of the package folder as a string.
	 */
	public String getPackageFolderPath(final String lessonBundlePath)
	{
		return lessonBundlePath + File.separator
		        + resourceManagement.lookupMessage("LessonBundle.PackageFolderName");
	}

	/**
	 * Opens the given file, through the open action when PXConnect was initialized, otherwise as a
	 * host file.
	 * 
	 * @param file The file to open.
	 */
	public void openFile(final File file)
	{
		try
		{
			// When PXConnect was initialized, a conversion error is not shown to the user here.
			if (PXConnectExternalAPI.getInstance().wasInitialized())
			{
				openFileOperation.doOpenProcessing(file);
			}
			else
			{
				new PXHostFile(file).open();
			}
		}
		catch (final FileConversionAPIException exc)
		{
			if (!PXConnectExternalAPI.getInstance().wasInitialized())
			{
				// The exception message is used as a resource key for the error text.
				final String msg = exc.getMessage();
				PXConnectApp.getInstance().getUserInfoAndPrompt()
				        .displayError(ResourceManagement.getRes().getString(msg));
			}
		}
		catch (final IOException exc)
		{
			LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
		}
	}


	/**
	 * Extracts the documents from a lesson bundle(.tilb) and saves it to a temp directory. The
	 * .tilb file is then removed and the temp directory is renamed to the original bundle's path.
	 * 
	 * @param lessonBundleFilePath The location of the lesson bundle.
	 * @throws FileNotFoundException If the lesson bundle file could not be opened.
	 * @throws IOException If reading or writing fails.
	 */
	public void extractLessonBundle(final String lessonBundleFilePath) throws FileNotFoundException, IOException
	{
		BufferedOutputStream dest = null;
		final FileInputStream fis = new FileInputStream(lessonBundleFilePath);
		final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		// The temp folder is created next to the bundle file so that the final rename stays in the
		// same parent folder.
		final File tmpBundlePath = getTempDir(lessonBundleFilePath);


		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null)
		{
			if (!entry.isDirectory())
			{
				final File entryFile = new File(tmpBundlePath, entry.getName());
				// Entries that resolve outside the temp folder, such as "../x", are skipped.
				// Folders are never created here, so only entries directly under the temp folder
				// have an existing parent and get written.
				if (isInsideFolder(tmpBundlePath, entryFile) && entryFile.getParentFile().exists())
				{
					final byte data[] = new byte[BUFFER];

					// Write the file to the disk
					final FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);

					// Read the compressed string and write it out to a file
					int count;
					// read returns -1 at the end of the current entry, not the end of the archive.
					while ((count = zis.read(data, 0, BUFFER)) != -1)
					{
						dest.write(data, 0, count);
					}
					// close the file
					dest.flush();
					dest.close();
				}
			}
		}
		zis.close();
		// The .tilb file must be deleted before the rename, because the temp folder takes over
		// that same path and the bundle becomes a folder.
		final File bundleFile = new File(lessonBundleFilePath);
		// delete original files and rename temp dir
		bundleFile.delete();
		tmpBundlePath.renameTo(bundleFile);
	}

	/**
	 * Checks whether the given file lies inside the given folder.
	 * 
	 * @param folder The containing folder.
	 * @param file The file to check.
	 * @return <code>true</code> if the file resolves to a location inside the folder.
	 * @throws IOException If a canonical path could not be determined.
	 */
	private static boolean isInsideFolder(final File folder, final File file) throws IOException
	{
		// The trailing separator stops a sibling such as "/tmp/ab1" from matching the folder
		// "/tmp/ab".
		final String folderPath = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(folderPath);
	}


	/**
	 * Extracts all of the lesson bundles contained in the given folder. If a bundle conversion fails
	 * processing is stopped and the error is propagated up the stack.
	 * 
	 * @param lessonBundlesFolderPath The location of the lesson bundles.
	 * @throws IOException If extracting a bundle fails.
	 */
	public void extractLessonBundlesFromFolder(final String lessonBundlesFolderPath) throws IOException
	{
		final File lessonBundlesFolder = new File(lessonBundlesFolderPath);
		final File[] listOfFiles = lessonBundlesFolder.listFiles();

		// A path that is not a folder gives null, and nothing is extracted.
		if (listOfFiles != null)
		{

			for (int i = 0; i < listOfFiles.length; i++)
			{
				if (listOfFiles[i].isFile())
				{

					// The first bundle that fails to extract throws and stops the rest.
					if (isLessonBundle(listOfFiles[i].getName()))
					{
						// Pass in the absolute path of the file
						extractLessonBundle(listOfFiles[i].getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * Checks if an ILessonBundleFile represents a Lesson Bundle in a zip file.
	 * 
	 * @param lessonBundleFile The file object to check.
	 * @return Returns <code>true</code> if the file object is a zip file containing a Lesson Bundle,
	 * and <code>false</code> otherwise.
	 */
	public boolean isPackaged(final ILessonBundleFile lessonBundleFile)
	{
		// Unlike isLessonBundle, this extension check is case-sensitive, so "a.TILB" is not
		// reported as packaged.
		try
		{
			// Check if it is a file and has the correct extension.
			return lessonBundleFile.isFile() && lessonBundleFile.getName().endsWith(".tilb");
		}
		catch (final Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to read Lesson BundleFile ", e);
			return false;
		}
	}

	/**
	 * Returns the list of files in the given directory for display.
	 * 
	 * @param lessonBundlePath The path to the Lesson Bundle to get the list of files from.
	 * 
	 * @return The list of file objects for the files to display.
	 */
	public File[] getBundleFileList(final String lessonBundlePath)
	{
		// Returns null when the path is not a folder. Hidden files and subfolders are left out.
		final File[] list = new File(lessonBundlePath).listFiles(new FileFilter()
		{
			@Override
			public boolean accept(final File file)
			{
				return file.isFile() && !file.isHidden();
			}
		});
		return list;
	}

	/**
	 * Adds the specified file to the Lesson Bundle. If a file with the same name exists an
	 * overwrite prompt is displayed and the user can choose to overwrite the existing file,
	 * do nothing, or cancel.
	 * 
	 * @param lessonBundlePath The path to the Lesson Bundle.
	 * @param file The file to added to the Lesson Bundle.
	 * @param parentComp the parent component.
	 */
	public void addFileToBundle(final String lessonBundlePath, final File file, final Component parentComp)
	{
		/*
		 * The first attempt never overwrites. On a name conflict the user is prompted once and the
		 * file is only overwritten if the user confirms.
		 */
		final boolean userAcceptedOverwrite = false;

		// addFileToBundle does not set the user overwrite flag but rather returns
		// a flag saying that there is a possible conflict
		if (1 == addFileToBundle(lessonBundlePath, file, userAcceptedOverwrite))
		{
			// 0 is YES_OPTION; No, Cancel or closing the dialog leaves the existing file
			// unchanged.
			final int continueWithOverwrite = JOptionPane.showConfirmDialog(parentComp,
			        lbFactory.getResourceManagement().getFormattedString("Error.FileAlreadyExists", new Object[] { file.getName() }));

			// if the user confirms overwrite . . .
			if (0 == continueWithOverwrite)
			{
				// . . . overwrite the files
				addFileToBundle(lessonBundlePath, file, !userAcceptedOverwrite);
			}
		}
	}

	/**
	 * Adds the specified file to the Lesson Bundle.
	 * 
	 * @param lessonBundlePath The path to the Lesson Bundle.
	 * @param file The file to added to the Lesson Bundle.
	 * @param userAcceptedOverwrite - true if user has explicitly asked for the files to be
	 * overwritten
	 * @return 0 on success, 1 if the file exists and may not be overwritten, 2 or 3 on an error.
	 */
	public int addFileToBundle(final String lessonBundlePath, final File file, final boolean userAcceptedOverwrite)
	{
		// The return variable. 0 indicated success. 1 indicates a file copying conflict which can be
		// remedied by having a user decide to overwrite. any number higher than 1 indicates an error.
		int returnValue = 0;

		final FilePathValidator pathValidator = new FilePathValidator(new File(lessonBundlePath + File.separator + file.getName()));

		final boolean isValidFileNameLength = pathValidator.isFileNameLengthValid();

		final boolean isValidPathLength = pathValidator.isPathLengthValid();

		if (isValidFileNameLength && isValidPathLength)
		{
			try
			{
				// The conflict test runs first, so pasting a file into its own bundle still
				// returns 1 until the user accepts. The canonical-path check then stops
				// FileOutputStream from truncating the source before it is read.
				final File dstFile = new File(lessonBundlePath + File.separator + file.getName());
				// if the copy will overwrite an existing file
				if (dstFile.exists() && !(dstFile.exists() && userAcceptedOverwrite))
				{
					returnValue = 1;
				}
				else if (dstFile.getCanonicalFile().equals(file.getCanonicalFile()))
				{
					// the file is pasted into its own bundle: it is there already
					returnValue = 0;
				}
				else
				{
					final InputStream in = new FileInputStream(file);
					final OutputStream out = new FileOutputStream(dstFile);
					final byte[] buf = new byte[BUFFER];
					int length = in.read(buf);
					// A positive-length check is enough because read returns -1 at the end and the
					// buffer is never empty.
					while (length > 0)
					{
						out.write(buf, 0, length);
						length = in.read(buf);
					}
					in.close();
					out.close();
					returnValue = 0;
				}
			}
			// The sending lesson bundle could have been deleted from the file system
			catch (final FileNotFoundException ex)
			{
				// Bundle windows are lowered while the parentless message dialog is shown, and
				// raised again afterwards.
				LOGGER.log(Level.SEVERE, ex.getMessage() + " in the specified directory.");
				LessonBundleWindow.setBundleWindowsOnTop(false);
				JOptionPane.showMessageDialog(null, resourceManagement.lookupMessage("Error.BadSendDestination"));
				LessonBundleWindow.setBundleWindowsOnTop(true);
				returnValue = 2;
			}
			// Other IO Exception like invalid drive or local settings changed
			catch (final IOException io)
			{
				LOGGER.log(Level.SEVERE, io.getMessage());
				LessonBundleWindow.setBundleWindowsOnTop(false);
				JOptionPane.showMessageDialog(null, resourceManagement.lookupMessage("Error.BadSendDestination"));
				LessonBundleWindow.setBundleWindowsOnTop(true);
				returnValue = 3;
			}
		}
		else
		{
			// A path that is too long is reported to the user but still returns 0.
			lbFactory.getUserInfoAndPromt().displayError(resourceManagement.lookupMessage("Error.SavePathTooLong"));
		}
		return returnValue;
	}

	/**
	 * Removes a file from its source Lesson Bundle.
	 * 
	 * @param filesToDelete The array of files objects to remove from the Lesson Bundle.
	 */
	public void deleteFilesFromBundle(final File[] filesToDelete)
	{
		// No comes first and Yes is the preselected default, options[1].
		final Object[] options =
		{
		        resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.DeleteDialog.NoOption"),
		        resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.DeleteDialog.YesOption") };

		final JOptionPane pane = new JOptionPane(resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.DeleteDialog.bodyText"),
		        JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[1]);

		final JDialog dialog = pane.createDialog(null,
		        resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.DeleteDialog.title"));
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		dialog.dispose();
		// Closing the dialog leaves a value other than the Yes option, so nothing is deleted.
		if (options[1].equals(pane.getValue()))
		{
			for (final File file : filesToDelete)
			{
				file.delete();
			}
		}
	}


	/**
	 * @param lessonBundle file for which size should be calculated
	 * @return size - in bytes
	 */
	public long getLessonBundleSize(final ILessonBundleFile lessonBundle)
	{
		long size = 0;
		// A null or missing bundle has size 0.
		if (null == lessonBundle || !lessonBundle.doesExist())
		{
			return size;
		}

		// Sums only visible top-level files, e.g. 100 + 200 + 50 bytes gives 350.
		final File[] lessonBundleFiles = getBundleFileList(lessonBundle.getFullPath());
		for (final File f : lessonBundleFiles)
		{
			size += f.length();
		}
		return size;
	}

}

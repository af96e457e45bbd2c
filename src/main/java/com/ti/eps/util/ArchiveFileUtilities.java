package com.ti.eps.util;

import com.ti.education.utils.files.FileUtilsGen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A class for handling various archive file operations.
 */
public class ArchiveFileUtilities
{
	/**
	 * The logger.
	 */
	public static final Logger LOG = Logger.getLogger(ArchiveFileUtilities.class.getName());
	
	/**
	 * The name of the temporary location to use.
	 */
	public static final String TEMP_ROOT_DIR = "TINavTemp";
	
	/**
	 * TIP file extension.
	 */
	public static final String TIP_FILE_EXTENSION = ".tip";
	
	/**
	 * TIG file extension.
	 */
	public static final String TIG_FILE_EXTENSION = ".tig";
	
	/**
	 * ZIP file extension.
	 */
	public static final String ZIP_FILE_EXTENSION = ".zip";
	
	/**
	 * A list of all of the valid extensions.
	 * <b>DO NOT</b> use uppercase letters, paths are compared in lowercase.
	 */
	protected static final String[] VALID_EXTENSIONS = {ArchiveFileUtilities.TIP_FILE_EXTENSION, ArchiveFileUtilities.TIG_FILE_EXTENSION, ArchiveFileUtilities.ZIP_FILE_EXTENSION};
	
	/**
	 * Determines if a given string is an archive file.
	 * 
	 * @param aPath The pathway.
	 *     
	 * @return Whether or not the pathway points to an archive file.
	 */
	public static boolean isArchiveFile(final String aPath)
	{
		boolean toReturn = false;
		// Separators become '/' and one trailing '/' is dropped, so "/d/a.tig/" is tested as
		// "/d/a.tig". The extension check ignores case, and a real directory named like "x.zip" is
		// not an archive.
		String fileStr = removeEndingSeparator(aPath);
		
		/* See if the file ends with an archive extension */
		
		for (int ii = 0; ii < ArchiveFileUtilities.VALID_EXTENSIONS.length; ii++)
		{
			/*
			 * Make string lowercase since all of the extensions are lowercase,
			 * then make sure the lowercase string does not end with a valid extension
			 */
			
			if (!fileStr.toLowerCase().endsWith(ArchiveFileUtilities.VALID_EXTENSIONS[ii]))
			{
				continue;
			}
			
			/* A valid extension, it is an archive unless it is a real directory */
			
			if (!new File(fileStr).isDirectory())
			{
				toReturn = true;
			}
			
			break;
		}
		
		/* Return if it is or not an archive files */
		
		return toReturn;
	}
	
	/**
	 * Determines if a file pathway is within an archive file.
	 *
	 * @param aCurFile The current file to check.
	 *
	 * @return Whether or not the pathway of the file is part of an archive file.
	 */
	public static boolean isPartOfArchiveFile(final File aCurFile)
	{
		if (aCurFile == null)
		{
			return false;
		}
		
		return isPartOfArchiveFile(aCurFile, File.separator);
	}
	
	/**
	 * Determines if a file pathway is within an archive file.
	 *
	 * @param aCurFile The pathway of the file.
	 * @param aSeparator The system's pathway separator.
	 * 
	 * @return Whether or not the pathway of the file is part of an archive file.
	 */
	public static boolean isPartOfArchiveFile(final File aCurFile, final String aSeparator)
	{
		if (aCurFile == null)
		{
			return false;
		}
		
		return isPartOfArchiveFile(aCurFile.getAbsolutePath(), aSeparator);
	}
	
	/**
	 * Determines if the given pathway is within an archive file.
	 *
	 * @param aCurFile A string representation of the pathway.
	 * @param aSeparator The system's pathway separator.
	 *     
	 * @return Whether or not the pathway is part of an archive file.
	 */
	public static boolean isPartOfArchiveFile(final String aCurFile, final String aSeparator)
	{
		if (aCurFile == null)
		{
			return false;
		}
		
		int startOfArchivePart = -1;
		
		for (int ii = 0; ii < ArchiveFileUtilities.VALID_EXTENSIONS.length; ii++)
		{
			// The extension must be followed by a separator, so "/d/a.tig/x" matches but
			// "/d/a.tig" alone does not. Unlike isArchiveChild, nothing on disk is checked.
			startOfArchivePart = aCurFile.toLowerCase().indexOf(ArchiveFileUtilities.VALID_EXTENSIONS[ii] + aSeparator);
			
			if (startOfArchivePart != -1)
			{
				break;
			}
		}
		
		if (startOfArchivePart == -1)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Determines if the given File pathway is a normal file.
	 *
	 * @param aCurFile The pathway.
	 * 
	 * @return Whether or not the file is a normal file.
	 */
	public static boolean isNormalFile(final File aCurFile)
	{
		return isNormalFile(aCurFile.getAbsolutePath());
	}
	
	/**
	 * Determines if the given pathway is a normal file.
	 *
	 * @param aCurFile The pathway.
	 *     
	 * @return Whether or not the file is a normal file pathway.
	 */
	public static boolean isNormalFile(final String aCurFile)
	{
		// A path is normal only when it neither names an archive nor lies under one.
		return (!isArchiveFile(aCurFile) && !isArchiveChild(aCurFile));
	}
	
	/**
	 * Determines if the given pathway is an archive or a file within it.
	 *
	 * @param aCurFile The pathway of the file.
	 *
	 * @return Whether or not the file is an archive or within an archive.
	 */
	public static boolean isArchiveFileOrChild(final File aCurFile)
	{
		return isArchiveFileOrChild(aCurFile.getAbsolutePath());
	}
	
	/**
	 * Determines if the given pathway is an archive or a file within it.
	 *
	 * @param aCurFile The pathway of the file.
	 *
	 * @return Whether or not the file is an archive or within an archive.
	 */
	public static boolean isArchiveFileOrChild(final String aCurFile)
	{
		return !isNormalFile(aCurFile);
	}
	
	/**
	 * Determines if the pathway is inside of an archive.
	 * Pathway must be either a valid normal file or inside of an archive.
	 * 
	 * Note: Does not currently handle directories which happen to be part of
	 * an archive.  Treats directories as non-archive entries.  This may be
	 * bad.  An alternative is to change the code to check if a directory
	 * is part of an archive.  But that may cause complications
	 * when a directory contains the same name as part of the archive
	 * but still exists in the file system.
	 *
	 * @param aCurFile The pathway to check.
	 *
	 * @return - Whether or not the file is inside of an archive.
	 */
	public static boolean isArchiveChild(final String aCurFile)
	{
		int startOfArchivePart = -1;
		
		int endOfArchivePart = -1;
		
		int ii = 0;
		
		for (ii = 0; ii < ArchiveFileUtilities.VALID_EXTENSIONS.length; ii++)
		{
			// Extensions are tried in VALID_EXTENSIONS order, and the first one found wins, not
			// the leftmost one in the path. ii keeps that index for the substring below.
			startOfArchivePart = aCurFile.toLowerCase().indexOf(ArchiveFileUtilities.VALID_EXTENSIONS[ii] + File.separator);
			
			if (startOfArchivePart != -1)
			{
				/* Found the start if the archive pathway */
				
				break;
			}
		}
		
		if (startOfArchivePart == -1)
		{
			/* No archive extensions were detected within the pathway */
			
			return false;
		}
		
		// Cuts just after the extension: for "/d/a.tig/x.txt", onlyArchive is "/d/a.tig".
		final String onlyArchive = aCurFile.substring(0, startOfArchivePart + ArchiveFileUtilities.VALID_EXTENSIONS[ii].length());
		
		// A real directory whose name ends in an archive extension belongs to the plain file
		// system.
		if (new File(onlyArchive).isDirectory())
		{
			/* We are dealing with a directory within the file system */
			
			return false;
		}
		
		/* We found an archive pathway!!! GOOD JOB! */
		
		return true;
	}
	
	/**
	 * Meant to tell if the given file pathway is a directory inside of an archive;
	 * currently always returns false.
	 *
	 * @param aCurFile The pathway.
	 *
	 * @return Always false.
	 */
	public static Boolean isDirInArchive(final File aCurFile)
	{
		return Boolean.FALSE;
	}
	
	/**
	 * Get the part of the entire pathway that is the archive file itself.
	 *
	 * @param aCurFile A string representation of the pathway to use.
	 *
	 * @return A pathway - archive only, or null if there is none.
	 */
	public static String getArchivePart(final String aCurFile)
	{
		try
		{
			// Walks up one level per call until a path names an archive, so the innermost archive
			// wins: "/d/a.zip/b.tig/c" gives "/d/a.zip/b.tig".
			if (isArchiveFile(aCurFile))
			{
				return aCurFile;
			}
			
			/* Detach another folder level */
			
			return getArchivePart(ArchiveFile.createFile(aCurFile).getParent());
		}
		catch (final Exception e)
		{
			// Fall through.
		}
		
		// At the root getParent yields null, the next call throws on it, and its catch turns that
		// into null. So a path with no archive returns null.
		return null;
	}
	
	/**
	 * Get the archive entry part of the pathway.
	 * An example is that: tig.tig/test/test.txt -> test/test.txt.
	 * WARNING: Does not acknowledge an archive file within an archive file.
	 *
	 * @param aCurFile A string representation of the pathway to use.
	 *     
	 * @return A pathway - Archive entries only.
	 */
	public static String getEntryPart(final String aCurFile)
	{
		return getEntryPart(aCurFile, true);
	}
	
	/**
	 * Get the archive entry part of the pathway with the given part appended.
	 * WARNING: Does not acknowledge an archive file within an archive file.
	 *
	 * @param aCurFile A string representation of the pathway to use.
	 * @param aCurPart The current entry representation part.
	 * @param aUseUnixSeparatorsOnly Whether or not to use Unix Separators only.
	 *     
	 * @return A pathway - Archive entries only.
	 */
	public static String getEntryPart(final String aCurFile, final String aCurPart, final boolean aUseUnixSeparatorsOnly)
	{
		String curEntryPart = getEntryPart(aCurFile);
		
		// An empty entry part means the archive itself, so no leading separator is added and the
		// result is just aCurPart.
		if (!curEntryPart.equals(""))
		{
			curEntryPart = curEntryPart + File.separator;
		}
		
		String toReturn = curEntryPart + aCurPart;
		
		if (aUseUnixSeparatorsOnly)
		{
			toReturn = toReturn.replace(File.separatorChar, '/');
		}
		
		return toReturn;
	}
	
	/**
	 * Get the archive entry part of the pathway.
	 * An example is that: tig.tig/test/test.txt -> test/test.txt.
	 * WARNING: Does not acknowledge an archive file within an archive file.
	 *
	 * @param aCurFile A string representation of the pathway to use.
	 * @param aUseUnixSeparatorsOnly Whether or not to use Unix Separators only.
	 *
	 * @return A pathway - Archive entries only.
	 */
	public static String getEntryPart(final String aCurFile, final boolean aUseUnixSeparatorsOnly)
	{
		String toReturn;
		
		final String curArchivePart = getArchivePart(aCurFile);
		
		if (curArchivePart == null)
		{
			/* Not inside an archive, the whole pathway is returned */
			
			toReturn = aCurFile;
		}
		else
		{
			// The +1 skips the separator after the archive name. Archive "/d/a.tig" (8 chars) with
			// path "/d/a.tig/x/y.txt" gives entry "x/y.txt"; the archive path alone gives "".
			final int startOfEntry = curArchivePart.length() + 1;
			
			if (startOfEntry > aCurFile.length())
			{
				/* It is an archive on its own */
				
				toReturn = "";
			}
			else
			{
				toReturn = aCurFile.substring(startOfEntry);
			}
		}
		
		if (aUseUnixSeparatorsOnly)
		{
			toReturn = toReturn.replace(File.separatorChar, '/');
		}
		
		return toReturn;
	}
	
	/**
	 * Returns a pathway with an ending separator removed if necessary.
	 *
	 * @param aCurPath The pathway.
	 *
	 * @return A new pathway with unnecessary ending separators removed.
	 */
	protected static String removeEndingSeparator(final String aCurPath)
	{
		// Separators are always converted to '/', and at most one trailing '/' is removed.
		String toReturn = aCurPath.replace(File.separatorChar, '/');
		
		if (toReturn.endsWith("/"))
		{
			toReturn = toReturn.substring(0, toReturn.lastIndexOf("/"));
		}
		
		return toReturn;
	}
	
	/**
	 * Returns a pathway with an ending separator added if one doesn't already exist.
	 *
	 * @param aCurPath The pathway.
	 *     
	 * @return A new pathway with ending separators added if necessary.
	 */
	protected static String addEndingSeparator(final String aCurPath)
	{
		String toReturn = aCurPath.replace(File.separatorChar, '/');
		
		// An empty path stays empty, so an archive root matches top-level entries in
		// isInDirectory.
		if (!toReturn.equals("") && !toReturn.endsWith("/"))
		{
			toReturn += "/";
		}
		
		return toReturn;
	}
	
	/**
	 * Determines the current name of the entry.
	 *
	 * @param aCurPath The pathway.
	 *     
	 * @return The entries name.
	 */
	public static String getEntryName(final String aCurPath)
	{
		return new File(aCurPath).getName();
	}
	
	/**
	 * Get the file corresponding to the given file.  The ones that are
	 * different from a normal file will be files inside archives.
	 * Archives can be represented as files this way.
	 *
	 * @param aFile The file to look up, or the Archive itself.
	 *
	 * @return The file described by the given file.
	 *
	 * @throws FileNotFoundException - Thrown if the file cannot be found.
	 */
	public static File getFile(final File aFile) throws FileNotFoundException
	{
		String archivePart = getArchivePart(aFile.getAbsolutePath());
		
		String entryPart = getEntryPart(aFile.getAbsolutePath());
		
		// An archive nested in another archive is looked up as an entry of its enclosing archive.
		// A top-level archive has no enclosing archive, so the branch below only checks the disk.
		if (entryPart.equals(""))
		{
			/* The pathway is an archive itself, look it up as an entry of its parent */
			
			archivePart = getArchivePart(aFile.getParentFile().getAbsolutePath());
			
			/*
			 * Add a File separator since it needs to able to differentiate between a file within an archive
			 * and an archive with a similar name. 
			 */
			
			entryPart = getEntryPart(aFile.getParentFile().getAbsolutePath() + File.separator);
			
			entryPart = removeEndingSeparator(entryPart + aFile.getName());
		}
		
		InputStream is = null;
		
		// Outside any archive, only existence is checked and aFile itself is returned, not a new
		// object.
		if (archivePart == null)
		{
			final File toReturn = new File(entryPart);
			
			if (!toReturn.exists())
			{
				throw new FileNotFoundException(toReturn.getAbsolutePath());
			}
			
			return aFile;
		}
		
		is = new ArchiveInputStream(archivePart);
		
		// Opening the archive can throw IllegalArgumentException from ArchiveInputStream, outside
		// this try. Callers such as ArchiveFile.exists catch any Exception.
		final ZipInputStream zin = new ZipInputStream(is);
		
		try
		{
			ZipEntry entry = null;
			
			while ((entry = zin.getNextEntry()) != null)
			{
				// Zip directory names end in '/', so both sides are compared without a trailing
				// '/'. Each lookup rescans the archive from its first entry.
				if (removeEndingSeparator(entry.getName()).equals(entryPart))
				{
					// The entry's directory flag, size and time are handed on. ZipInputStream may
					// report a size of -1 when the entry header does not carry it.
					final File toReturn = ArchiveFile.createFile(new File(archivePart, removeEndingSeparator(entry.getName())), entry.isDirectory(), entry.getSize(), entry.getTime());
					
					return toReturn;
				}
			}
		}
		catch (final IOException ie)
		{
			LOG.log(Level.FINE, ie.getMessage(), ie);
			
			/* FileNotFound */
		}
		catch (final Exception e)
		{
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		finally
		{
			try
			{
				zin.close();
			}
			catch (final IOException ie)
			{
				LOG.log(Level.FINE, ie.getMessage(), ie);
			}
		}
		
		// Reached when no entry matched or reading failed.
		throw new FileNotFoundException(aFile.getAbsolutePath());
	}
	
	/**
	 * Retrieves the files within a directory inside of an archive.
	 * This would be the contents of the directory.
	 *
	 * @param aFile The pathway of the file.
	 *
	 * @return The files in the directory.
	 */
	public static File[] getFiles(final File aFile)
	{
		final String archivePart = getArchivePart(aFile.getAbsolutePath());
		
		final String entryPart = getEntryPart(aFile.getAbsolutePath());
		
		final InputStream inputStream = new ArchiveInputStream(archivePart);
		
		final ZipInputStream zis = new ZipInputStream(inputStream);
		
		final  ArrayList<File> toReturn = new ArrayList<File>();
		
		try
		{
			ZipEntry entry = null;
			
			while ((entry = zis.getNextEntry()) != null)
			{
				// Only direct children of entryPart are returned, and each is rebuilt under aFile
				// by its last name segment.
				if (isInDirectory(entryPart, entry.getName()))
				{
					toReturn.add(ArchiveFile.createFile(new File(aFile, getEntryName(entry.getName())), entry.isDirectory(), entry.getSize(), entry.getTime()));
				}
			}
		}
		catch (final IOException ie)
		{
			LOG.log(Level.FINE, ie.getMessage(), ie);
		}
		catch (final Exception e)
		{
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		finally
		{
			try
			{
				zis.close();
			}
			catch (final IOException ie)
			{
				LOG.log(Level.FINE, ie.getMessage(), ie);
			}
		}
		
		return toReturn.toArray(new File[toReturn.size()]);
	}
	
	/**
	 * A helper method used by getFiles.  Checks to see
	 * if aFilePath is an entry pathway within the
	 * given directory aUnkCurDir.
	 *
	 * @param aUnkCurDir The directory to use.
	 * @param aFilePath The file pathway to check.
	 * @return Whether or not the entry pathway is inside the given directory pathway aUnkCurDir.
	 */
	private static boolean isInDirectory(final String aUnkCurDir, final String aFilePath)
	{
		/* Canonicalize the separators */
		
		final String curDir = addEndingSeparator(aUnkCurDir);
		
		// Example with curDir "x/": "x/y.txt" and "x/z/" (trimmed to "x/z") are children.
		// "x/z/y.txt" is one level deeper, and "x/" itself, trimmed to "x", fails the prefix test.
		final String filePath = removeEndingSeparator(aFilePath);
		
		if (!filePath.startsWith(curDir))
		{
			/* The directory structure does not even match */
			
			return false;
		}
		
		// The same last '/' position means no further level below curDir. For the root, curDir is
		// "" and both indexes are -1 for top-level names.
		if (curDir.lastIndexOf("/") != filePath.lastIndexOf("/"))
		{
			/* The file is not within the directory, rather some sub directory */
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Retrieves the file system directory.
	 * If a file called "/test/test.tig/file.table" then
	 * the file system directory is "/test".
	 * A pathway that is not in an archive is returned as it is.
	 *
	 * @param aFile The pathway of the file to use.
	 *             
	 * @return A pathway string representation.
	 */
	public static String getFileSystemDirectory(final String aFile)
	{
		File currentFile = ArchiveFile.createFile(aFile);
		
		/*
		 * To get to the last file system directory, keep finding parents until you are a file system directory.
		 */
		
		while (isArchiveFileOrChild(currentFile))
		{
			// Climbs until the path is neither an archive nor inside one; "/test/a.zip/b.tig/c"
			// ends at "/test".
			currentFile = currentFile.getParentFile();
		}
		
		return currentFile.getAbsolutePath();
	}
	
	/**
	 * Copies a given file, which may be inside an archive, to a given directory.
	 *
	 * @param aCurFile The pathway of the file.
	 * @param aCurDir The directory path.
	 *
	 * @return Returns the copied file, or null on failure.
	 */
	public static File extractFileFromArchive(final String aCurFile, final String aCurDir)
	{
		final ArchiveInputStream ai = new ArchiveInputStream(aCurFile);
		
		try
		{
			final File file = new File(aCurDir, new File(aCurFile).getName());
			
			// An existing copy with the same name is replaced.
			if (file.exists())
			{
				/* Replace any existing copy */
				
				file.delete();
			}
			
			final FileOutputStream fos = new FileOutputStream(file);
			
			final byte[] buffer = new byte[1024];
			
			// Copies in 1024-byte chunks until the stream reports end of data. For an entry inside
			// an archive, that is the end of the entry.
			for (int i = ai.read(buffer); i != -1; i = ai.read(buffer))
			{
				fos.write(buffer, 0, i);
			}
			
			ai.close();
			
			fos.close();
			
			return file;
		}
		catch (final IOException e)
		{
			// Any I/O failure yields null. A source that cannot be opened instead throws
			// IllegalArgumentException from the ArchiveInputStream constructor above.
			return null;
		}
	}
	
	/**
	 * Creates a temporary folder, and returns the path.
	 *
	 * @param aCurTag The tag being created.
	 *      
	 * @return The temporary path.
	 */
	public static String createTempDir(final String aCurTag)
	{
		return FileUtilsGen.createTmpFolder(aCurTag, null).getAbsolutePath();
	}
}

//end of file

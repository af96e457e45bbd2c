package com.ti.eps.util;

import java.io.File;

/**
 * Used to represent some kind of file (file, directory or archive) within an
 * archive file.
 * This class has two main functions.  The first is that it can be used
 * exactly like java.io.File may be used.  If the file is not in an archive,
 * it will behave the same as File would.  Otherwise, it will do real
 * archive operation behind the scenes and behave as if everything were
 * just normal files and directories on a file system.
 * 
 * The second function is that it makes having fake directories inside
 * a file system easier.  Sometimes having a directory that does not exist
 * on the actual file system is useful.  This class allows that.
 * 
 * Note: Archive access is read only.
 */
public class ArchiveFile extends File implements VirtualFile
{
	/**
	 * The serial version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Unknown File/Directory type.
	 */
	protected static final int TYPE_NON_EXISTS = 0;
	
	/**
	 * A normal file or directory (not in archive).
	 */
	protected static final int TYPE_NORMAL = 10;
	
	/**
	 * The current file is an Archive.
	 */
	protected static final int TYPE_ARCHIVE = 11;
	
	/**
	 * A directory in an archive.
	 */
	protected static final int TYPE_DIRECTORY_IN_ARCHIVE = 12;
	
	/**
	 * A file within an Archive.
	 */
	protected static final int TYPE_FILE_IN_ARCHIVE = 13;
	
	/**
	 * Cached value for isArchiveDirectory().
	 * Since it's so expensive to calculate isArchiveDirectory, it becomes worth
	 * it to cache the value for most operations.
	 * Null value is allowed here meaning the parent method should calculate
	 * if this is true or not.
	 */
	private Boolean mIsArchiveDirectory = null;
	
	/**
	 * The file size (length).
	 */
	private long mFileSize = -1;
	
	/**
	 * The last modified time.
	 */
	private long mModTime = -1;
	
	/**
	 * Creates a file.
	 *
	 * @param aPath The pathway of the file as an ArchiveFile.
	 *
	 * @return A constructed file.
	 */
	public static File createFile(final String aPath)
	{
		File toReturn = null;
		
		if (aPath == null)
		{
			return null;
		}
		
		if (ArchiveFileUtilities.isArchiveFileOrChild(aPath))
		{
			toReturn = new ArchiveFile(aPath);
		}
		else
		{
			toReturn = new File(aPath);
		}
		
		return toReturn;
	}
	
	/**
	 * Creates a file.
	 *
	 * @param aPath The pathway of the file as an ArchiveFile.
	 *
	 * @return A constructed file.
	 */
	public static File createFile(final File aPath)
	{
		File toReturn = null;
		
		if (aPath == null)
		{
			return null;
		}
		
		if (ArchiveFileUtilities.isArchiveFileOrChild(aPath.getAbsolutePath()))
		{
			toReturn = new ArchiveFile(aPath);
		}
		else
		{
			toReturn = aPath;
		}
		
		return toReturn;
	}
	
	/**
	 * Creates a file.
	 *
	 * @param aParent The parent pathway.
	 * @param aChild The child pathway.
	 *
	 * @return A constructed file.
	 */
	public static File createFile(final String aParent, final String aChild)
	{
		File toReturn = null;
		
		if (ArchiveFileUtilities.isArchiveFileOrChild(new File(aParent, aChild).getAbsolutePath()))
		{
			toReturn = new ArchiveFile(aParent, aChild);
		}
		else
		{
			toReturn = new File(aParent, aChild);
		}
		
		return toReturn;
	}
	
	/**
	 * Creates a file.
	 *
	 * @param aPath The pathway of the file as an ArchiveFile.
	 * @param aIsFileArchive Whether or not the pathway is a directory inside an archive.
	 * @param aFileSize The file size.
	 * @param aModTime Last modified time of the file.
	 *
	 * @return A constructed file.
	 */
	public static File createFile(final File aPath, final boolean aIsFileArchive, final long aFileSize, final long aModTime)
	{
		File toReturn = null;
		
		if (aPath == null)
		{
			return null;
		}
		
		if (ArchiveFileUtilities.isArchiveFileOrChild(aPath.getAbsolutePath()))
		{
			toReturn = new ArchiveFile(aPath, aIsFileArchive, aFileSize, aModTime);
		}
		else
		{
			toReturn = aPath;
		}
		
		return toReturn;
	}
	
	/**
	 * Creates a file.
	 *
	 * @param aParent The parent pathway.
	 * @param aChild The child pathway.
	 * @param aIsFileArchive Whether or not the pathway is a directory inside an archive.
	 * @param aFileSize The file size.
	 * @param aModTime Last modified time of the file.
	 *
	 * @return A constructed file.
	 */
	public static File createFile(final String aParent, final String aChild, final boolean aIsFileArchive, final long aFileSize, final long aModTime)
	{
		File toReturn = null;
		
		if (ArchiveFileUtilities.isArchiveFileOrChild(new File(aParent, aChild).getAbsolutePath()))
		{
			toReturn = new ArchiveFile(aParent, aChild, aIsFileArchive, aFileSize, aModTime);
		}
		else
		{
			toReturn = new File(aParent, aChild);
		}
		
		return toReturn;
	}
	
	/**
	 * Creates a file.
	 *
	 * @param aPath The pathway.
	 * @param aIsFileArchive Whether or not the pathway is a directory inside an archive.
	 * @param aFileSize The file size.
	 * @param aModTime Last modified time of the file.
	 *
	 * @return A constructed file.
	 */
	public static File createFile(final String aPath, final boolean aIsFileArchive, final long aFileSize, final long aModTime)
	{
		File toReturn = null;

		if (ArchiveFileUtilities.isArchiveFileOrChild(aPath))
		{
			toReturn = new ArchiveFile(aPath, aIsFileArchive, aFileSize, aModTime);
		}
		else
		{
			toReturn = new File(aPath);
		}
		
		return toReturn;
	}
	
	/**
	 * Constructor.
	 *
	 * @param aPath The pathway.
	 */
	protected ArchiveFile(final String aPath)
	{
		super(aPath);
	}
	
	/**
	 * Constructor.
	 *
	 * @param aFile The file.
	 */
	protected ArchiveFile(final File aFile)
	{
		this(aFile.isAbsolute()?aFile.getAbsolutePath():aFile.getPath());
	}
	
	/**
	 * Constructor.
	 *
	 * @param aParent The parent pathway.
	 * @param aChild The child pathway.
	 */
	protected ArchiveFile(final String aParent, final String aChild)
	{
		this(aParent + File.separatorChar + aChild);
	}
	
	/**
	 * Constructor.
	 *
	 * @param aFile The file.
	 * @param aIsFileArchive Whether or not the pathway is a directory inside an archive.
	 * @param aFileSize The file size.
	 * @param aModTime Last modified time of the file.
	 */
	protected ArchiveFile(final File aFile, final boolean aIsFileArchive, final long aFileSize, final long aModTime)
	{
		this(aFile.isAbsolute()?aFile.getAbsolutePath():aFile.getPath(), aIsFileArchive, aFileSize, aModTime);
	}
	
	/**
	 * Constructor.
	 *
	 * @param aParent The parent pathway.
	 * @param aChild The child pathway.
	 * @param aIsFileArchive Whether or not the pathway is a directory inside an archive.
	 * @param aFileSize The file size.
	 * @param aModTime Last modified time of the file.
	 */
	protected ArchiveFile(final String aParent, final String aChild, final boolean aIsFileArchive, final long aFileSize, final long aModTime)
	{
		this(aParent + File.separatorChar + aChild, aIsFileArchive, aFileSize, aModTime);
	}
	
	/**
	 * Constructor.
	 *
	 * @param aPath The pathway.
	 * @param aIsFileArchive Whether or not the pathway is a directory inside an archive.
	 * @param aFileSize The file size.
	 * @param aModTime Last modified time of the file.
	 */
	protected ArchiveFile(final String aPath, final boolean aIsFileArchive, final long aFileSize, final long aModTime)
	{
		this(aPath);
		mIsArchiveDirectory = new Boolean(aIsFileArchive);
		mFileSize = aFileSize;
		mModTime = aModTime;
	}
	
	/**
	 * Determines what kind of File object this is given values of its
	 * entries.
	 *
	 * @return One of the types to make it easier to write code.
	 */
	protected int getType()
	{
		if (!this.exists())
		{
			/* Darn, doesn't exist */
			
			return ArchiveFile.TYPE_NON_EXISTS;
		}
		
		if (ArchiveFileUtilities.isNormalFile(this.getAbsolutePath()))
		{
			return ArchiveFile.TYPE_NORMAL;
		}
		
		if (ArchiveFileUtilities.isArchiveFile(this.getAbsolutePath()))
		{
			return ArchiveFile.TYPE_ARCHIVE;
		}
		
		if (this.isArchiveDirectory())
		{
			return ArchiveFile.TYPE_DIRECTORY_IN_ARCHIVE;
		}
		
		return ArchiveFile.TYPE_FILE_IN_ARCHIVE;
	}
	
	/* (non-Javadoc)
	 * @see java.io.File#lastModified()
	 */
	@Override
	public long lastModified()
	{
		if ((mModTime == -1) && super.exists())
		{
			return super.lastModified();
		}
		
		if (mModTime == -1)
		{
			this.readEntry();
		}
		
		return mModTime;
	}
	
	/* (non-Javadoc)
	 * @see java.io.File#length()
	 */
	@Override
	public long length()
	{
		if ((mFileSize == -1) && super.exists())
		{
			return super.length();
		}
		
		if (mFileSize == -1)
		{
			this.readEntry();
		}
		
		return mFileSize;
	}
	
	/**
	 * Reads the size and last modified time of a file created by its pathway
	 * alone from its entry in the archive, as java.io.File reads them from the disk.
	 */
	private void readEntry()
	{
		try
		{
			final ArchiveFile entry = (ArchiveFile) ArchiveFileUtilities.getFile(this);
			
			mFileSize = entry.mFileSize;
			mModTime = entry.mModTime;
		}
		catch (final Exception e)
		{
			/* FileNotFound: 0, as java.io.File gives for a missing file */
			
			mFileSize = 0L;
			mModTime = 0L;
		}
	}
	
	/**
	 * /* (non-Javadoc)
	 * @see java.io.File#isDirectory()
	 */
	@Override
	public boolean isDirectory()
	{
		switch (this.getType())
		{
			case TYPE_ARCHIVE:
			{
				return true;
			}
			
			case TYPE_DIRECTORY_IN_ARCHIVE:
			{
				return true;
			}
			
			case TYPE_FILE_IN_ARCHIVE:
			{
				return false;
			}
			
			case TYPE_NORMAL:
			{
				return super.isDirectory();
			}
		}
		
		/* Don't know what kind of file this is so return false. */
		
		return false;
	}
	
	/**
	 * Calls the super objects version of isDirectory().
	 * 
	 * @return Whether or not the File is a directory.
	 * This function probably shouldn't be used.  Use isDirectory() without the "super".
	 */
	public boolean superIsDirectory()
	{
		return super.isDirectory();
	}
	
	/**
	 * /* (non-Javadoc)
	 * @see java.io.File#isFile()
	 */
	@Override
	public boolean isFile()
	{
		return !this.isDirectory();
	}
	
	/**
	 * Determines if a file pathway is really a 
	 * child of an archive but not a archive itself.
	 *
	 * @return Whether or not the File is a directory inside an archive.
	 */
	protected boolean isArchiveDirectory()
	{
		if (mIsArchiveDirectory == null)
		{
			try
			{
				final File file = ArchiveFileUtilities.getFile(this);
				
				mIsArchiveDirectory = new Boolean(file.isDirectory());
			}
			catch (final Exception e)
			{
				/*
				 * Some exception occurred, we can't treat as a
				 * directory inside an archive unless we know specifically
				 * that it is.
				 */
				
				mIsArchiveDirectory = new Boolean(false);
			}
		}
		
		return mIsArchiveDirectory;
	}
	
	/**
	 * /* (non-Javadoc)
	 * @see java.io.File#deleteOnExit()
	 */
	@Override
	public void deleteOnExit()
	{
		super.deleteOnExit();
	}
	
	/**
	 * /* (non-Javadoc)
	 * @see java.io.File#exists()
	 */
	@Override
	public boolean exists()
	{
		if (super.exists())
		{
			return true;
		}
		
		try
		{
			ArchiveFileUtilities.getFile(this);
			
			/* Hey, we found it */
			
			return true;
		}
		catch (final Exception nfe)
		{
			/* FileNotFound */
			
			return false;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.io.File#canWrite()
	 */
	@Override
	public boolean canWrite()
	{
		if (!ArchiveFileUtilities.isArchiveFileOrChild(this.getAbsolutePath()))
		{
			return super.canWrite();
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.io.File#canRead()
	 */
	@Override
	public boolean canRead()
	{
		if (!ArchiveFileUtilities.isArchiveFileOrChild(this.getAbsolutePath()))
		{
			return super.canRead();
		}
		
		return this.exists();
	}
}

//end of file

package com.ti.eps.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class deals with generic input, like reading general files or elements within Archive files.
 * 
 * This class allows reading an archive as if it were just a normal
 * file or a file within an archive.  This is achieved by
 * opening the archive entries and wrapping the resulting
 * InputStream.
 */
public class ArchiveInputStream extends InputStream
{
	/**
	 * The logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(ArchiveInputStream.class.getName());

	/**
	 * The actual Input Stream.
	 */
	private InputStream mIs;

	/**
	 * Constructor.
	 * 
	 * @param aFile Builds an input stream based off of the actual File desired, normal or inside an archive.
	 */
	public ArchiveInputStream(final File aFile)
	{
		try
		{
			// Archives and their entries go through the nested zip lookup; only plain paths are
			// opened directly with FileInputStream.
			if (ArchiveFileUtilities.isArchiveFileOrChild(aFile.getAbsolutePath()))
			{
				mIs = getInputStream(aFile);
			}
			else
			{
				/* Use regular IO for non-Archive files */

				mIs = new FileInputStream(aFile);
			}
		}
		catch (final IOException ex)
		{
			LOGGER.log(Level.FINE, ex.getMessage(), ex);

			// Lookup and open failures surface as an unchecked IllegalArgumentException, so
			// callers need not declare IOException.
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param aPath Builds an input stream based off of the actual pathway desired, normal or inside an archive.
	 */
	public ArchiveInputStream(final String aPath)
	{
		this(new File((aPath)));
	}

	/**
	 * Opens a stream on the given file.
	 * 
	 * @param aCurFile The file to read.
	 * 
	 * @return A stream positioned at the file's content.
	 * 
	 * @throws FileNotFoundException If the file cannot be found.
	 * @throws IOException If reading fails.
	 */
	private InputStream getInputStream(final File aCurFile) throws FileNotFoundException, IOException
	{
		final String archivePart = ArchiveFileUtilities.getArchivePart(aCurFile.getAbsolutePath());

		final String entryPart = ArchiveFileUtilities.getEntryPart(aCurFile.getAbsolutePath());

		return getInputStream(archivePart, entryPart);
	}

	/**
	 * Opens a stream on the given entry of the given archive, opening
	 * enclosing archives recursively.
	 * 
	 * @param aCurArchive The archive pathway, or null for a normal file.
	 * @param aCurEntry The entry within the archive.
	 * 
	 * @return A stream positioned at the entry's content.
	 * 
	 * @throws FileNotFoundException If the entry cannot be found.
	 * @throws IOException If reading fails.
	 */
	private InputStream getInputStream(final String aCurArchive, final String aCurEntry) throws FileNotFoundException, IOException
	{
		InputStream parentIs = null;

		if (aCurArchive == null)
		{
			parentIs = new FileInputStream(aCurEntry);
		}
		else
		{
			final File currentFile = new File(aCurArchive);

			final File parentFile = currentFile.getParentFile();

			// The archive is itself opened as an entry of its parent, recursing up to the first
			// path on disk. For "/d/a.zip/b.tig" with entry "c.txt": "/d/a.zip" is opened from
			// disk, scanned for "b.tig", and that stream is scanned for "c.txt".
			parentIs = getInputStream(ArchiveFileUtilities.getArchivePart(parentFile.getAbsolutePath()), ArchiveFileUtilities.getEntryPart(parentFile.getAbsolutePath(), currentFile.getName(), true));

			// With no entry, the stream of the archive itself is returned, positioned at its first
			// byte.
			if ((aCurEntry != null) && (!aCurEntry.equals("")))
			{
				final ZipInputStream zIn = new ZipInputStream(parentIs);

				/* Go to the next archive entry in the chain */

				while (true)
				{
					final ZipEntry ze = zIn.getNextEntry();

					try
					{
						// When the entries run out, ze is null and getName throws; the catch turns
						// that into FileNotFoundException.
						if (ArchiveFileUtilities.removeEndingSeparator(ze.getName()).equals(aCurEntry))
						{
							// The zip stream now yields only this entry's bytes, then -1.
							parentIs = zIn;

							break;
						}
					}
					catch (final Exception e)
					{
						throw (FileNotFoundException) new FileNotFoundException(aCurArchive + aCurEntry).initCause(e);
					}
				}
			}
		}

		return parentIs;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException
	{
		return mIs.available();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException
	{
		// Closing the outer ZipInputStream also closes each stream it wraps, down to the file on
		// disk.
		mIs.close();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#mark(int)
	 */
	@Override
	public void mark(final int aReadLimit)
	{
		// Inside an archive the delegate is a ZipInputStream, which does not support mark or
		// reset.
		mIs.mark(aReadLimit);
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#markSupported()
	 */
	@Override
	public boolean markSupported()
	{
		return mIs.markSupported();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException
	{
		return mIs.read();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#read(byte[])
	 */
	@Override
	public int read(final byte[] aBuf) throws IOException
	{
		return mIs.read(aBuf);
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(final byte[] aBuf, final int aOffset, final int aLength) throws IOException
	{
		return mIs.read(aBuf, aOffset, aLength);
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#reset()
	 */
	@Override
	public void reset() throws IOException
	{
		mIs.reset();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(final long aN) throws IOException
	{
		return mIs.skip(aN);
	}
}

//end of file

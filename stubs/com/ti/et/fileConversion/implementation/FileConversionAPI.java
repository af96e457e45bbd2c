/*
 * Stand-in for TI's file conversion library (com.ti.et.fileConversion). The real library converts documents
 * of other products into TI-Nspire documents; this stand-in knows no foreign format: its list of supported
 * extensions is empty, so every file takes the application's own "not convertible" path.
 */
package com.ti.et.fileConversion.implementation;

import com.ti.et.fileConversion.exports.IFileConversionAPI;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The file conversion services, one instance per program.
 */
public final class FileConversionAPI implements IFileConversionAPI
{
    /**
     * Resource key of the message of a failed conversion.
     */
    private static final String CONVERSION_FAILED_KEY = "Error.FileConversionFailed";

    /**
     * The single instance.
     */
    private static final FileConversionAPI INSTANCE = new FileConversionAPI();

    /**
     * The extensions (with their leading dot) this converter reads: none.
     */
    private final List<String> mSupportedExtensions = Collections.emptyList();

    private FileConversionAPI()
    {
    }

    /**
     * @return the single instance
     */
    public static FileConversionAPI getInstance()
    {
        return INSTANCE;
    }

    @Override
    public File convertFile(final File source) throws FileConversionAPIException
    {
        // no format is supported, so no file can be converted
        throw new FileConversionAPIException(CONVERSION_FAILED_KEY);
    }

    @Override
    public boolean isConversionAllowed(final String fileName)
    {
        final int dot = fileName.lastIndexOf('.');
        if (dot < 0)
        {
            return false;
        }
        final String extension = fileName.substring(dot);
        for (final String supported : mSupportedExtensions)
        {
            if (supported.equalsIgnoreCase(extension))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isConversionAllowed(final File file)
    {
        return isConversionAllowed(file.getName());
    }

    /**
     * @return false: no conversion engine stands behind this stand-in
     */
    @Override
    public boolean isFileConversionAvailable()
    {
        return false;
    }

    @Override
    public List<String> getSupportedExtensions()
    {
        return mSupportedExtensions;
    }
}

/*
 * Stand-in for TI's file conversion library (com.ti.et.fileConversion), which turns documents of other
 * products into TI-Nspire documents. This stand-in knows no foreign format.
 */
package com.ti.et.fileConversion.exports;

import com.ti.et.fileConversion.implementation.FileConversionAPIException;

import java.io.File;
import java.util.List;

/**
 * The file conversion services the application uses.
 */
public interface IFileConversionAPI
{
    /**
     * Converts a file into a TI-Nspire document.
     *
     * @param source the file to convert
     * @return the converted document, a temporary file
     * @throws FileConversionAPIException if the file cannot be converted; the message is a resource key
     */
    File convertFile(File source) throws FileConversionAPIException;

    /**
     * @param fileName a file name
     * @return true if files of this name's type can be converted
     */
    boolean isConversionAllowed(String fileName);

    /**
     * @param file a file
     * @return true if this file's type can be converted
     */
    boolean isConversionAllowed(File file);

    /**
     * @return true if a conversion engine is loaded
     */
    boolean isFileConversionAvailable();

    /**
     * @return the extensions (with their leading dot) of the file types that can be converted
     */
    List<String> getSupportedExtensions();
}

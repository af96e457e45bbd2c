/*
 * Stand-in for TI's file conversion library (com.ti.et.fileConversion): the exception of a failed conversion.
 */
package com.ti.et.fileConversion.implementation;

/**
 * Thrown when a file cannot be converted. The message, when there is one, is a resource key.
 */
public class FileConversionAPIException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception without a message.
     */
    public FileConversionAPIException()
    {
        super();
    }

    /**
     * Creates an exception.
     *
     * @param messageKey the resource key of the message
     */
    public FileConversionAPIException(final String messageKey)
    {
        super(messageKey);
    }
}

package com.ti.et.lb.metadata;

/**
 * Storage for the metadata that may go with a Lesson Bundle file. PXConnect keeps no metadata of its
 * own, so its bundle files answer <code>null</code> when asked for it.
 */
public interface IMetadataStorage
{
}

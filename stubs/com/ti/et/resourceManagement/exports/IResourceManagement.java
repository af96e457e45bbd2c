/*
 * Stand-in for TI's resource management library (com.ti.et.resourceManagement): the type of its services.
 */
package com.ti.et.resourceManagement.exports;

/**
 * The resource management services. The application holds it only as a field type and calls none.
 */
public interface IResourceManagement
{
}

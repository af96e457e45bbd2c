/* Stand-in for the TI NavNet library (com.ti.eps.navnet): an area of a handheld screen. */
package com.ti.eps.navnet;

/**
 * An area of a handheld screen. The simulated link always captures the whole screen, so no field is read.
 */
public class Rectangle
{
}

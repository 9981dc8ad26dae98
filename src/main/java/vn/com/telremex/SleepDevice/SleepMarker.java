/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package vn.com.telremex.SleepDevice;

public interface SleepMarker {
}

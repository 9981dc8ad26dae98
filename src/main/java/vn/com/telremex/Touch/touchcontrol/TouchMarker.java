/*
 * Empty marker interface; implementing it adds only a type.
 */
package vn.com.telremex.Touch.touchcontrol;

public interface TouchMarker {
}

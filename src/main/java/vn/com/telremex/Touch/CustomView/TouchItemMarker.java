package vn.com.telremex.Touch.CustomView;

/**
 * Empty marker interface; implementing it adds only the type.
 */
public abstract interface TouchItemMarker
{
}

package vn.com.telremex.Touch.CustomView;

/**
 * Empty marker interface; it declares no methods or fields.
 */
public abstract interface SeekMarker
{
}

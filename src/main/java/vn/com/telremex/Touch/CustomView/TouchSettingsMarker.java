package vn.com.telremex.Touch.CustomView;

/**
 * Empty marker interface with no methods, fields or constants.
 */
public abstract interface TouchSettingsMarker
{
}

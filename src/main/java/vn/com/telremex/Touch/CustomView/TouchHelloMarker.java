package vn.com.telremex.Touch.CustomView;

/**
 * Empty marker interface declaring no members of any kind.
 */
public abstract interface TouchHelloMarker
{
}

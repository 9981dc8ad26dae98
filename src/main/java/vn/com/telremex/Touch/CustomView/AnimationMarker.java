/*
 * Empty marker interface with no methods, so implementing it adds no behaviour.
 */
package vn.com.telremex.Touch.CustomView;

public abstract interface AnimationMarker
{
}

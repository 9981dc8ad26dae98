/*
 * Single-method callback interface; implementers react in onUpdate, which takes no arguments.
 */
package vn.com.telremex.Touch.touchcontrol;

public interface UpdateListener
{
    void onUpdate();
}

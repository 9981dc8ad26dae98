/*
 * Callback interface that passes one int through onPosition.
 */
package vn.com.telremex.SetttingApp;

public interface PositionListener
{

    public abstract void onPosition(int i);
}

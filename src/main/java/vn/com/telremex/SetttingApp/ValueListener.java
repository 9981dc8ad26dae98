/*
 * Callback interface that passes one int through onValue.
 */
package vn.com.telremex.SetttingApp;

public interface ValueListener
{

    public abstract void onValue(int i);
}

package vn.com.telremex.SetttingApp;

/**
 * Callback contract that passes a changed integer time value to its implementer.
 */
public interface TimerValueListener {

	public void onValueChanged(int time);
}

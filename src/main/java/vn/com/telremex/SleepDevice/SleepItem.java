/*
 * Holds one row's type code, display text and selected flag, all public and mutable.
 */
package vn.com.telremex.SleepDevice;

public final class SleepItem {

	public SleepItem(int type,String text, boolean selected )
	{
		this.selected = selected;
		this.text = text;
		this.type = type;
	}
	
	public String text;
	public boolean selected = false;
	public  int type;
}

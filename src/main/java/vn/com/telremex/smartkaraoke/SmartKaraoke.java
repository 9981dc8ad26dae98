/*
 * Loads the native smartkaraoke library when the class is first initialized and declares its three
 * native entry points.
 */
package vn.com.telremex.smartkaraoke;

public class SmartKaraoke
{
	static
	{
		System.loadLibrary("smartkaraoke");
	}
	public native static int getdata(String data, String dir, int index);
	public native boolean extractdata(String filename, String dir);
	public native boolean importdata(String filename, String dir, String book, String page);
}

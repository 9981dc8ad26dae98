/*
 * Label and value pair with private mode, sort order and flag.
 */
package vn.com.telremex.model;

public final class DisplayItem {
	private String label;
	private String value;
	private int mode, sortOrder, flag;

	{
		mode = 0;
		label = "-";
		sortOrder = 1;
		flag = 0;
		value = "";
	}

	public DisplayItem(final String label, final String value) {
		mode = 0;
		this.label = label;
		// Overrides the initializer's sortOrder of 1, which the empty constructor keeps.
		sortOrder = 0;
		flag = 0;
		this.value = value;
	}

	public DisplayItem() {

	}
}

/*
 * Holds a public integer code with its text label; the empty constructor leaves them 0 and null.
 */
package vn.com.telremex.model;

public final class CodeLabel {
	public int code;
	public String label;
	
	public CodeLabel(int code, String label) {
		this.code = code;
		this.label = label;
	}
	
	public CodeLabel() {
		
	}
	
	
}

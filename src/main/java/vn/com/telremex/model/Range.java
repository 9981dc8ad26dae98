/*
 * Pair of int bounds, start and end, both public and zero by default.
 */
package vn.com.telremex.model;

public final class Range {
	public int start;// first
	public int end;// second
}

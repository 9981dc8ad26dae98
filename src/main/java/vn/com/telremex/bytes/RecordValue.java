/*
 * Mutable wrapper around one public int, which defaults to zero.
 */
package vn.com.telremex.bytes;

public final class RecordValue
{
    public int value;
}

/*
 * Plain mutable holder of five public int fields, no behavior.
 */
package vn.com.telremex.bytes;

public final class IndexEntry
{
    public int offset;
    public int songId;
    public int pageIndex;
    public int lineCount;
    public int typeCode;
}

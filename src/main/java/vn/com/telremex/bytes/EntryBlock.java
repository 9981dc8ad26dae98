/*
 * Mutable holder pairing a count and flags with IndexEntry records.
 */
package vn.com.telremex.bytes;

import java.util.ArrayList;

public final class EntryBlock
{
    public int count;
    public int flags;
    public ArrayList<IndexEntry> entries;
}

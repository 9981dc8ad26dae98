/*
 * Reads a binary index file kept in a REMOTE folder under the app's external data directory and
 * turns a lookup in it into a short status record. buildRemoteStatus picks the first regular file
 * in that folder. findValueInFile then walks the file's entry table to one entry and searches that
 * entry's key/value pair table. The found byte is bit-reversed and written alongside its
 * complement. The lookup also stores two values from the matched entry in the static fields
 * lastKind and lastValue, which set the output size and first two bytes, so each result depends on
 * the most recent successful entry match, possibly from an earlier call.
 */
package vn.com.telremex.smartkaraoke;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import vn.com.telremex.bytes.ByteUtils;
import vn.com.telremex.bytes.EntryBlock;
import vn.com.telremex.bytes.IndexEntry;
import vn.com.telremex.bytes.RecordValue;

public final class RemoteFileReader
{
    /**
     * Static and shared by all calls; set only when an entry id matches, so a lookup that finds no
     * entry keeps the previous values (0 before any match).
     */
    private static int lastValue;
    private static int lastKind;

    /**
     * Mirrors the low 8 bits, so bit 0 becomes bit 7; for example, 0x01 gives 0x80, 6 gives 0x60,
     * and -1 gives 0xFF.
     */
    private static byte reverseBits(final int n) {
        int i = n;
        int n2 = 0;
        for (int bit = 0; bit < 8; bit++) {
            n2 = n2 << 1 | (0x1 & i);
            i >>= 1;
        }

        return (byte)n2;
    }

    // Looks up the entry with the given id in the index of the remote file and
    // returns the byte paired with the given key, or -1 when there is none.
    private static int findValueInFile(final String str, final int n, final int n2) {
        // Stays -1 unless a key matches, so every miss and every exception yields -1.
        int n4 = -1;
        // Counts pairs within the single matched entry.
        int n5 = 0;
        final EntryBlock entryBlock = new EntryBlock();
        try {
            final File file = new File(str);
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            final byte[] array2 = new byte[4];
            final byte[] array = new byte[2];
            final byte[] array3 = new byte[1];
            // Header: the entry count is the byte at offset 5, and the little-endian int at offset
            // 8 is the file offset of the entry table.
            randomAccessFile.seek(5L);
            randomAccessFile.read(array3, 0, 1);
            entryBlock.count = ByteUtils.readByte(array3);
            randomAccessFile.seek(8L);
            randomAccessFile.read(array2, 0, 4);
            entryBlock.flags = ByteUtils.readIntLE(array2);
            if (entryBlock.entries == null) {
                entryBlock.entries = new ArrayList<IndexEntry>();
            }
            final ArrayList<IndexEntry> entries = entryBlock.entries;
            for (int offset = 0; offset < entryBlock.count; offset++) {
                final IndexEntry indexEntry = new IndexEntry();
                // Each entry is 16 bytes: byte 1 is its id, byte 2 goes to lastKind, byte 3 is its
                // pair count, bytes 4-5 are a little-endian short stored in lastValue, and bytes
                // 8-11 give the offset of its pair table. With the table at 64, entry 2 starts at
                // 96.
                final int n7 = entryBlock.flags + offset * 16;
                randomAccessFile.seek(n7 + 1);
                randomAccessFile.read(array3, 0, 1);
                indexEntry.offset = ByteUtils.readByte(array3);
                // Only the first entry with a matching id is searched; after it the method returns
                // whether or not the key was found.
                if (indexEntry.offset == n) {
                    randomAccessFile.seek(n7 + 2);
                    randomAccessFile.read(array3, 0, 1);
                    RemoteFileReader.lastKind = ByteUtils.readByte(array3);
                    indexEntry.songId = RemoteFileReader.lastKind;
                    randomAccessFile.seek(n7 + 3);
                    randomAccessFile.read(array3, 0, 1);
                    indexEntry.pageIndex = ByteUtils.readByte(array3);
                    randomAccessFile.seek(n7 + 4);
                    randomAccessFile.read(array, 0, 2);
                    RemoteFileReader.lastValue = ByteUtils.readShortLE(array);
                    indexEntry.lineCount = RemoteFileReader.lastValue;
                    randomAccessFile.seek(n7 + 8);
                    randomAccessFile.read(array2, 0, 4);
                    indexEntry.typeCode = ByteUtils.readIntLE(array2);
                    for (; n5 < indexEntry.pageIndex; n5++) {
                        // Each pair is 2 bytes, key then value; with the pair table at 200, pair 3
                        // is read at 206.
                        final int n8 = indexEntry.typeCode + n5 * 2;
                        final RecordValue recordValue = new RecordValue();
                        randomAccessFile.seek(n8);
                        randomAccessFile.read(array3, 0, 1);
                        recordValue.value = ByteUtils.readByte(array3);
                        if (recordValue.value == n2) {
                            randomAccessFile.seek(n8 + 1);
                            randomAccessFile.read(array3, 0, 1);
                            randomAccessFile.close();
                            return ByteUtils.readByte(array3);
                        }
                    }
                    randomAccessFile.close();
                    return n4;
                }
            }
            randomAccessFile.close();
            return n4;
        }
        catch (Exception ex) {
        }
        // An I/O or parse exception ends here with -1.
        return n4;
    }

    /**
     * Output length is lastKind, or 4 when lastKind is smaller; bytes 0-1 come from lastValue, byte 2
     * is the bit-reversed lookup result and byte 3 its complement.
     */
    public static byte[] buildRemoteStatus(final KaraokeListener karaokeListener, final int n, final int n2) {
        int value = -1;
        // The path is external storage + /Android/data/<package>/REMOTE, and the listener must be
        // a Context to supply the package name. If the folder is missing, it is created and value
        // stays -1.
        final File file = new File(Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", new Object[] { "Android/data", ((Context)karaokeListener).getPackageName() }) + "/REMOTE");
        if (!file.exists()) {
            file.mkdir();
        }
        else if (file.listFiles().length != 0) {
            final File[] listFiles = file.listFiles();
            // Only the first non-directory entry in listFiles order is searched.
            for (int i = 0; i < listFiles.length; i++) {
                final File file2 = listFiles[i];
                if (!file2.isDirectory()) {
                    // Note the argument order: n2 selects the entry and n is the key searched
                    // within it.
                    value = findValueInFile(Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", new Object[] { "Android/data", ((Context)karaokeListener).getPackageName() }) + "/REMOTE/" + file2.getName(), n2, n);
                    break;
                }
            }
        }
        // When lastKind is greater than 4, the bytes after the four written ones stay zero.
        final byte[] array = new byte[Math.max(RemoteFileReader.lastKind, 4)];
        vn.com.telremex.model.ByteUtils.writeShort(array, 0, RemoteFileReader.lastValue);
        final byte reverseBits = reverseBits(value);
        array[2] = (byte)reverseBits;
        // For example, value 6 gives byte 2 = 0x60 and byte 3 = 0x9F, and a miss (-1) gives 0xFF
        // and 0x00.
        array[3] = (byte)(~reverseBits & 0xFF);
        return array;
    }
}

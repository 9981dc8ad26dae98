/*
 * Search modes passed to SongSearch; several of its queries force MODE_MIXED.
 */
package vn.com.telremex.search2;

public enum SearchMode
{
    MODE_PINYIN, 
    MODE_FULL, 
    MODE_SIGNED, 
    LYRICS, 
    MODE_MIXED;
}

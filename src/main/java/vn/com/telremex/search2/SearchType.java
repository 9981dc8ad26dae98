/*
 * Search categories that SongSearch passes unchanged to database count and query calls.
 */
package vn.com.telremex.search2;

public enum SearchType
{
    SEARCH_SONG, 
    SEARCH_MUSICIAN, 
    SEARCH_SINGER, 
    SEARCH_TYPE, 
    SEARCH_NUMBER,
    SEARCH_LANGUAGE;
}

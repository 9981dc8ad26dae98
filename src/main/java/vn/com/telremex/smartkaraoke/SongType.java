/*
 * Four song kinds whose ordinals run from 0 to 3.
 */
package vn.com.telremex.smartkaraoke;

public enum SongType {
    SONG_TYPE_NONE, // 0
    SONG_TYPE_A,    // 1
    SONG_TYPE_B,    // 2
    SONG_TYPE_C;    // 3
}

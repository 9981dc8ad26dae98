package vn.com.telremex.types;

/**
 * Kind of song media. The ordinal is the media code the device reports (status index, song
 * list column), so the order of the constants is part of the data.
 */
public enum MediaType
{
    MIDI, 
    MP3, 
    VIDEO, 
    SINGER, 
    ALL;
}

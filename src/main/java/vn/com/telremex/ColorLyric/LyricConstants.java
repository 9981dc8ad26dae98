/*
 * Declares an empty final class with no fields or methods.
 */
package vn.com.telremex.ColorLyric;

public final class LyricConstants {
}

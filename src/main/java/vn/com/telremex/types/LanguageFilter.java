package vn.com.telremex.types;

/**
 * Language restriction for song text; only the unrestricted filter is used.
 */
public enum LanguageFilter
{
    ALL_LANGUAGE;
}

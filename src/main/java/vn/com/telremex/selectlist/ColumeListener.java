package vn.com.telremex.selectlist;

/**
 * Marker named by the main activity's imports; it has no members.
 */
public interface ColumeListener {
}

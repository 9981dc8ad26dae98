/*
 * Empty listener interface that declares no callbacks for implementers.
 */
package vn.com.telremex.mac;

public interface MacKeyListener {
}

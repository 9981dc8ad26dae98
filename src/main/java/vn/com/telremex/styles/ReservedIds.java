/*
 * An empty final class that declares no members.
 */
package vn.com.telremex.styles;

public final class ReservedIds {
}

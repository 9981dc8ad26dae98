/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package vn.com.telremex.sk90xxHidden;

public abstract interface Tagged
{
}

/*
 * Single-method callback that delivers one input string to its implementer.
 */
package vn.com.telremex.application;

public interface InputListener {

    void onInput(String message);
}

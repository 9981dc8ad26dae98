/*
 * Stand-in for the text-socket client library's message receiver (vn.socket.client): gets each
 * text message that the server sends.
 */
package vn.socket.client;

public interface MessageReceiver {
	void onMessageReceived(String message);
}

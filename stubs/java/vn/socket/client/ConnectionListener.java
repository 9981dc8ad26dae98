/*
 * Stand-in for the text-socket client library's connection listener (vn.socket.client): told when
 * the connection to the server is lost.
 */
package vn.socket.client;

public interface ConnectionListener {
	void onConnectionLost();
}

/*
 * Callback that delivers a server's address, host, password, version and port.
 */
package vn.com.telremex.application;

public interface ServerInfoCallback {

    void onServerInfo(String ip, String host, String password, String version, int port);
}

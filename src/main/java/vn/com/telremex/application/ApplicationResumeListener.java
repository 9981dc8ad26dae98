/*
 * Connection listener that, whenever the socket connection is lost, hands its owning application
 * to MyApplication.refreshConnection.
 */
package vn.com.telremex.application;

final class ApplicationResumeListener implements vn.socket.client.ConnectionListener {

    final MyApplication application;

    ApplicationResumeListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onConnectionLost() {
        MyApplication.refreshConnection(application);
    }
}

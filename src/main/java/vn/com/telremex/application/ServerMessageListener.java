/*
 * Socket message receiver that forwards each incoming string, together with the owning
 * application, to MyApplication.handleServerMessage.
 */
package vn.com.telremex.application;

final class ServerMessageListener implements vn.socket.client.MessageReceiver {

    final MyApplication application;

    ServerMessageListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public final void onMessageReceived(String message) {
        MyApplication.handleServerMessage(application, message);
    }
}

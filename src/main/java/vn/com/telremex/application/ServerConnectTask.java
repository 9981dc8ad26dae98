/*
 * Background task that reconnects to the saved server. doInBackground runs autoConnect, which
 * loads connectedServer, checks that its address is reachable, picks the password and calls
 * connect. The connected field is written on the worker thread and read in onPostExecute, which
 * AsyncTask runs after doInBackground.
 */
package vn.com.telremex.application;

import android.os.AsyncTask;

final class ServerConnectTask extends AsyncTask {

    final MyApplication application;
    private boolean connected = false;

    public ServerConnectTask(MyApplication application) {
        this.application = application;
        connected = false;
    }

    /**
     * Always returns null; the outcome is kept in connected, which is false when loading fails or
     * connectedServer is null.
     */
    private Void autoConnect() {
        try {
            connected = application.loadConnectedServer();
            if (connected) {
                if (application.connectedServer != null) {
                    String n = MyApplication.TAG;
                    String n1 = "connectedServer IP : " + application.connectedServer.address;
                    String n2 = MyApplication.TAG;
                    n1 = "connectedServer Name : " + application.connectedServer.name;
                    String n3 = MyApplication.TAG;
                    n1 = "connectedServer Pass : " + application.connectedServer.password;
                } else {
                    String n = MyApplication.TAG;
                    connected = false;
                    return null;
                }

                String ipServerConnect = application.connectedServer.address;
                // Connects only when the stored address passes checkNetworkStatus; otherwise
                // nothing is connected, yet connected stays true.
                boolean checkNetworkStatus = MyApplication.checkNetworkStatus(ipServerConnect);
                if (checkNetworkStatus) {
                    String pass = application.connectedServer.password;
                    // This server type always uses the fixed password
                    if (application.connectedServer.passwordType == 1) {
                        pass = "1234";
                    }
                    // Null and empty passwords both reach connect as null, so connect sees a
                    // single form for no password.
                    if (pass == null || pass.equals("")) {
                        application.connect(application.connectedServer.address, null);
                    } else {
                        application.connect(application.connectedServer.address, pass);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return autoConnect();
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute((Void) o);
        if (application.playbackListener != null && !connected) {
            PlaybackListener listener = application.playbackListener;
        }
    }
}

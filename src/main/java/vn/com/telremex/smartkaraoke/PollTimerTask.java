/*
 * On each timer tick, starts a SyncStatusTask stored in the socket's nrpnTask unless the one
 * already there has not finished, so ticks never stack up overlapping syncs.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.TimerTask;

public final class PollTimerTask extends TimerTask {
    final NetworkSocket networkSocket;
    private final KaraokeListener listener;

    public PollTimerTask(NetworkSocket outer, KaraokeListener listener) {
        this.networkSocket = outer;
        this.listener = listener;
    }

    @Override
    public final void run() {
        NetworkSocket net = this.networkSocket;
        if (net.nrpnTask == null) {
            net.nrpnTask = new SyncStatusTask(net, this.listener);
            net.nrpnTask.execute(new Void[0]);
        } else {
            // A finished task is replaced rather than run again, because an AsyncTask can be
            // executed only once.
            if (net.nrpnTask.getStatus() == AsyncTask.Status.FINISHED) {
                net.nrpnTask = null;
                net.nrpnTask = new SyncStatusTask(net, this.listener);
                net.nrpnTask.execute(new Void[0]);
            }
        }
    }
}

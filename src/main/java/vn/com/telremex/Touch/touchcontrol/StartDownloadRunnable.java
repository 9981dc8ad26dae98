/*
 * Starts a VerifyTask for the given path and keeps it in the activity's pingTask.
 */
package vn.com.telremex.Touch.touchcontrol;

final class StartDownloadRunnable implements Runnable {
    final TouchMainActivity activity;
    private final String text;

    StartDownloadRunnable(TouchMainActivity activity, String path) {
        this.activity = activity;
        this.text = path;
    }

    @Override
    public final void run() {
        String logTag = activity.logTag;
        activity.pingTask = new VerifyTask(activity, text);
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        activity.pingTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}

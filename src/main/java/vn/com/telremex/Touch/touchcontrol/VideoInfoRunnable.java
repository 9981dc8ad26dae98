/*
 * Sets isConnecting2 and starts downloadFileWithProgress for a fixed video-info XML address,
 * passing the target given at construction; ResumeRunnable sets the same flag before its download.
 */
package vn.com.telremex.Touch.touchcontrol;

final class VideoInfoRunnable implements Runnable
{
    final TouchMainActivity activity;
    private final String target;
    
    VideoInfoRunnable(final TouchMainActivity activity, final String target) {
        this.activity = activity;
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.activity.isConnecting2 = true;
        this.activity.downloadFileWithProgress("http://media.example/firmware/video/videoinfo.xml", this.target);
    }
}

/*
 * Lets a downward drag on a short list send several songs to the player. A MOVE records where the
 * drag starts unless a batch is already running. On UP, a downward drag that started far enough
 * from the left edge turns the rows it spans into pendingSongs. Each one gets a SongSpeakTask one
 * second apart on the fragment's shared sendTimer, followed by a ScrollResetTask. onTouch always
 * returns false, so the ListView still scrolls.
 */
package vn.com.telremex.Touch.songfollow;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.model.SongItem;

final class SongTouchListener implements View.OnTouchListener {
    final SongFollowFragment fragment;
    private float upX;
    private float upY;
    private float downX;
    private float downY;
    /**
     * Package-visible because SongSpeakTask uses it as the x of every selection in the batch.
     */
    float rawDownX;
    private float rawDownY;
    private float rawUpX;
    private float rawUpY;
    private float dragX;

    Handler handler;

    /**
     * Replaced on each accepted drag, while SongSpeakTask reads it by index when its time comes.
     */
    ArrayList<SongItem> pendingSongs;

    /**
     * The y at which the next song of the batch is sent; SongSpeakTask advances it after each
     * send.
     */
    double scrollTarget;
    private Timer timer;

    public SongTouchListener(SongFollowFragment fragment) {
        this.fragment = fragment;
        handler = new SongTouchHandler(this);
        pendingSongs = new ArrayList<SongItem>();
        // Read when the listener is made, so it is zero if the list has not been laid out yet.
        scrollTarget = fragment.listView.getHeight() / 2.2F;
        // One timer thread per fragment, shared by the listeners each load installs; the fragment
        // cancels it in onDestroy.
        if (fragment.sendTimer == null) {
            fragment.sendTimer = new Timer();
        }
        timer = fragment.sendTimer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // With no connected device the listener does nothing and the list handles the event alone.
        if (TouchMainActivity.currentDevice == null)
            return false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // downX of 0 means no drag is recorded. The first MOVE sets the start, and no new
                // start is taken while a batch is sending.
                if (this.downX == 0 && !fragment.animating) {
                    this.downX = motionEvent.getX();
                    dragX = this.downX;

                    this.downY = motionEvent.getY();
                    this.rawDownX = motionEvent.getRawX();
                    this.rawDownY = motionEvent.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:

                this.upX = motionEvent.getX();
                this.upY = motionEvent.getY();
                this.rawUpX = motionEvent.getRawX();
                this.rawUpY = motionEvent.getRawY();

                // Positive values mean the finger moved left or up.
                float deltaX = this.downX - this.upX;
                float deltaY = this.downY - this.upY;

                // Cleared so the next MOVE starts a new drag.
                this.downX = 0;

                // A mostly horizontal drag does nothing.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) > 0) {
                        if (deltaX < 0) {
                        }

                        if (deltaX > 0) {
                        }
                    }
                } else {
                    // Scroll down
                    if (Math.abs(deltaY) > 0 && deltaY < 0) {

                        try {

                            // The start x must exceed a sixth of the list height: with a list 600
                            // px tall, x must be over 100. The drag x is then cleared so the same
                            // start cannot be used twice.
                            if (dragX > fragment.listView.getHeight()/6) {
                                dragX = 0;
                                // Set before scheduling, so MOVE events ignore new drags until
                                // ScrollResetTask clears it.
                                fragment.animating = true;
                                float x = fragment.listView.getHeight() / 6.0F;
                                // The list is split into rows a sixth of its height. For a height
                                // of 600, downY 150 and upY 420: count = 270/100 + 1 = 3 and first
                                // = 1, so songs 1 to 3 are sent. scrollTarget starts at 272.7 +
                                // 89.6 = 362.3.
                                int count = (int) ((this.upY - this.downY) / x) + 1;
                                int first = (int) (this.downY / x);
                                this.scrollTarget = fragment.listView.getHeight() / 2.2F + (float) first * fragment.listView.getHeight() / 6.7;
                                pendingSongs = new ArrayList<SongItem>();
                                int added = 0;

                                // Takes up to count songs starting at first; fewer if the list
                                // ends sooner. If first is past the end, no task is scheduled.
                                for (int i = 0; i < fragment.songs.size(); ++i) {
                                    if (i < first)
                                        continue;
                                    if (added >= count)
                                        break;

                                    pendingSongs.add(fragment.songs.get(i));
                                    ++added;
                                }

                                for (int i = 0; i < pendingSongs.size(); ++i) {
                                    // Song i is sent i seconds after release. The reset runs one
                                    // second after the last song is sent.
                                    timer.schedule(new SongSpeakTask(this, i), i * 1000);
                                    if (i == pendingSongs.size() - 1) {
                                        timer.schedule(new ScrollResetTask(this), pendingSongs.size() * 1000);
                                    }
                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
        }

        return false ;
    }
}

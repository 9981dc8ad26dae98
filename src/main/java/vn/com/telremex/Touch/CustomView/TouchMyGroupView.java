/*
 * Splits its width into five equal touch zones and draws each button centred in its zone, using
 * fields set by the host. Three timers run while the view is attached: GroupPlaylistTimerTask
 * every 2 s, GroupSlideTimerTask every 300 ms, and GroupTimeoutTask every 1 s once showNextSong
 * sees a new index. onTimeout ends the next-song display by resetting timeoutCount and sending a
 * message to refreshHandler. pause and onDetachedFromWindow stop all three timers; resetView and
 * onAttachedToWindow restart only the two repeating ones.
 */
package vn.com.telremex.Touch.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.DeviceInfo;

/**
 * The top bar of the main screen. From left to right it has five buttons: the device (connect, or
 * a long press for the device list), the playlist with the song playing and the number of songs,
 * the select mode, add songs, and settings. The playlist title blinks between the playing group
 * and the default title; a new next song is shown for five ticks.
 */
public class TouchMyGroupView extends View {
    static final int ZONE_DEVICE = 0;
    static final int ZONE_PLAYLIST = 1;
    static final int ZONE_SELECT = 2;
    static final int ZONE_ADD = 3;
    static final int ZONE_SETTING = 4;
    private static final int ZONES = 5;
    private static final long LONG_PRESS_MS = 600;

    final Context context;
    // Read and written by GroupPlaylistTimerTask, GroupSlideTimerTask and GroupTimeoutTask.
    boolean blinkOn = false;
    boolean hasPlaylist = true;
    String playingName = "";
    int playingGroupId = -1;
    String title = "";
    String defaultTitle = "";
    int slideFrame = 0;
    /**
     * −1 means no next song is shown. startTimeout sets it to 0 and onTimeout sets it back to −1.
     */
    int timeoutCount = -1;
    Timer timeoutTimer;
    final Handler refreshHandler = new GroupViewHandler(this);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PopupListener listener;
    private Timer blinkTimer;
    private Timer slideTimer;
    private String nameRemote = "";
    /**
     * Starts at 1, meaning not connected, until setDevice or updateDevice passes 0.
     */
    private int deviceState = 1;
    private String deviceName = "";
    private int sumSong = 0;
    private boolean playing = false;
    private String currentSong = "";
    private String nextSongName = "";
    private int nextIdx = -1;
    private boolean exit = true;
    /**
     * 1 after select() marks the playlist tab, 0 after refresh().
     */
    private int selectState = 0;
    /**
     * The zone under the current press, or −1 when there is none; onDraw draws it highlighted.
     */
    private int pressedZone = -1;
    private long downTime;

    public TouchMyGroupView(Context context) {
        this(context, null);
    }

    public TouchMyGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMyGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The default title comes from resources, and resetView restores it.
        defaultTitle = context.getResources().getString(R.string.ktv_switch_7);
        title = defaultTitle;
    }

    public void setOnMyGroupListener(PopupListener listener) {
        this.listener = listener;
    }

    public void setNameRemote(String name) {
        nameRemote = name == null ? "" : name;
        invalidate();
    }

    /**
     * State 0 is connected to the device named name; any other state is not connected.
     */
    public void setDevice(int state, String name, DeviceInfo info) {
        deviceState = state;
        deviceName = name == null ? "" : name;
        // Leaving the connected state also forgets the playing group.
        if (state != 0) {
            playingName = "";
            playingGroupId = -1;
        }
        invalidate();
    }

    public void updateDevice(int state, int count, DeviceInfo info) {
        deviceState = state;
        // The current name is kept unless info supplies one.
        if (info != null && info.name != null) {
            deviceName = info.name;
        }
        invalidate();
    }

    public void setSumSong(int sum) {
        sumSong = sum;
        // A count of 0 or less marks the playlist as empty.
        hasPlaylist = sum > 0;
        invalidate();
    }

    public int getSumSong() {
        return sumSong;
    }

    public void setPlayPause(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public boolean getPlayPause() {
        return playing;
    }

    public void setCurrectSong(String name) {
        currentSong = name == null ? "" : name;
        invalidate();
    }

    public String getCurrectSongName() {
        return currentSong;
    }

    /**
     * Shows the next song for five ticks; an index of -1 clears it.
     */
    public void showNextSong(String name, int idx) {
        // Only a new index restarts the timed display, and only when the name is not empty. A new
        // name for the same index is stored but does not restart the timeout.
        boolean changed = idx != nextIdx;
        nextSongName = name == null ? "" : name;
        nextIdx = idx;
        if (changed && idx != -1 && nextSongName.length() > 0) {
            startTimeout();
        }
        invalidate();
    }

    public int getCurrentNextIdx5() {
        return nextIdx;
    }

    public String getNextSongName() {
        return nextSongName;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
        invalidate();
    }

    /** Marks the playlist button as the shown tab. */
    public void select() {
        selectState = 1;
        invalidate();
    }

    public int getState() {
        return selectState;
    }

    public void refresh() {
        selectState = 0;
        invalidate();
    }

    /** Stops the timers, while the screen is not shown. */
    public void pause() {
        cancelTimers();
    }

    /** Back to the default title, with the timers started again. */
    public void resetView() {
        // The timers are cancelled before being started, so a fresh pair begins; the next-song
        // timeout is not restarted.
        cancelTimers();
        playingName = "";
        playingGroupId = -1;
        title = defaultTitle;
        blinkOn = false;
        nextSongName = "";
        nextIdx = -1;
        timeoutCount = -1;
        startTimers();
        invalidate();
    }

    /** The next song has been shown for its five ticks. */
    void onTimeout() {
        timeoutCount = -1;
        refreshHandler.sendEmptyMessage(0);
    }

    private void startTimeout() {
        // A running timeout is replaced, so the count starts again from 0 for the newest song.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutCount = 0;
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new GroupTimeoutTask(this), 1000, 1000);
    }

    private void startTimers() {
        // The null checks mean repeated calls from attach and resetView never stack duplicate
        // timers.
        if (blinkTimer == null) {
            blinkTimer = new Timer();
            blinkTimer.schedule(new GroupPlaylistTimerTask(this), 2000, 2000);
        }
        if (slideTimer == null) {
            slideTimer = new Timer();
            slideTimer.schedule(new GroupSlideTimerTask(this), 300, 300);
        }
    }

    private void cancelTimers() {
        if (blinkTimer != null) {
            // Each field is set to null because a cancelled Timer cannot be scheduled again;
            // startTimers then creates new ones.
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimers();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimers();
        super.onDetachedFromWindow();
    }

    int zoneAt(float x) {
        // Computes x·5 / width and clamps it to 0–4; max(1, …) avoids dividing by zero before
        // layout. At width 1000, x 450 gives zone 2 (select), and x at or past the right edge
        // gives 4.
        int zone = (int) (x * ZONES / Math.max(1, getWidth()));
        return Math.max(0, Math.min(ZONES - 1, zone));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float zw = w / (float) ZONES;
        paint.setTextSize(h / 5.0f);
        // Device
        Drawable device = getResources().getDrawable(deviceState == 0 ? R.drawable.touch_icon_model_active : R.drawable.touch_daumay_chuaketnoi_56x50);
        // At h 100 and a zone width of 200, the device icon covers x 75–125 and y 12–50.
        device.setBounds((int) (zw / 2 - h / 4), h / 8, (int) (zw / 2 + h / 4), h / 2);
        device.draw(canvas);
        paint.setColor(deviceState == 0 ? Color.WHITE : Color.GRAY);
        // When connected, the device name is shown; otherwise nameRemote, or the no_connect string
        // if nameRemote is empty.
        drawCentered(canvas, deviceState == 0 ? deviceName : nameRemote.length() > 0 ? nameRemote : getResources().getString(R.string.no_connect), zw / 2, h * 0.8f);
        // Playlist: title, song playing (or the next song for five ticks) and the count
        paint.setColor(selectState == 1 ? Color.parseColor("#b4feff") : Color.WHITE);
        drawCentered(canvas, title + " (" + sumSong + ")", zw * 1.5f, h * 0.35f);
        // The next song, prefixed "> ", replaces the current song only while timeoutCount is 0 or
        // more and a name is set.
        String song = timeoutCount >= 0 && nextSongName.length() > 0 ? "> " + nextSongName : currentSong;
        if (playing && song.length() > 0) {
            // The dots after the song move with slideFrame while it plays.
            StringBuilder dots = new StringBuilder(" ");
            // slideFrame dots follow a single space; for example, 3 gives "song ...".
            for (int i = 0; i < slideFrame; i++) {
                dots.append('.');
            }
            song = song + dots;
        }
        drawCentered(canvas, song, zw * 1.5f, h * 0.75f);
        // Select mode, add, settings
        paint.setColor(Color.WHITE);
        drawCentered(canvas, getResources().getString(R.string.top_select_list), zw * 2.5f, h * 0.55f);
        Drawable add = getResources().getDrawable(R.drawable.check_thembai);
        add.setBounds((int) (zw * 3.5f - h / 4), h / 4, (int) (zw * 3.5f + h / 4), h * 3 / 4);
        add.draw(canvas);
        Drawable setting = getResources().getDrawable(R.drawable.ktv_item_setting);
        setting.setBounds((int) (zw * 4.5f - h / 4), h / 4, (int) (zw * 4.5f + h / 4), h * 3 / 4);
        setting.draw(canvas);
        // The divider after the device zone is drawn only while exit is true.
        if (exit) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(zw, h * 0.1f, zw, h * 0.9f, paint);
        }
        if (pressedZone >= 0) {
            paint.setColor(Color.argb(60, 255, 255, 255));
            // The pressed zone gets a white overlay at alpha 60 of 255.
            canvas.drawRect(zw * pressedZone, 0, zw * (pressedZone + 1), h, paint);
        }
    }

    private void drawCentered(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x - paint.measureText(text) / 2, y, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedZone = zoneAt(event.getX());
                downTime = event.getEventTime();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int zone = zoneAt(event.getX());
                // A tap counts only if the finger lifts in the zone where it went down. Sliding
                // into another zone drops the action but still clears the highlight.
                boolean same = zone == pressedZone;
                pressedZone = -1;
                invalidate();
                if (same && listener != null) {
                    // Press length is taken from the event times. 600 ms or more counts as long,
                    // and only the device zone uses that.
                    onZoneTapped(zone, event.getEventTime() - downTime >= LONG_PRESS_MS);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedZone = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Always returns true, so UP and CANCEL reach this view after DOWN.
        return true;
    }

    private void onZoneTapped(int zone, boolean longPress) {
        switch (zone) {
            case ZONE_DEVICE:
                if (longPress) {
                    listener.onShowDeviceList();
                } else {
                    listener.onConnectClick();
                }
                break;
            case ZONE_PLAYLIST:
                listener.onPlaylistClick();
                break;
            case ZONE_SELECT:
                listener.onSelectModeToggle();
                break;
            case ZONE_ADD:
                listener.onAddSongClick();
                break;
            // Zone 4, settings, is handled by the default case; zoneAt never returns anything
            // above 4.
            default:
                listener.onSettingClick();
                break;
        }
    }
}

/*
 * Plays MIDI data on an external device, reached over a serial port through a native library,
 * behind the AbstractMediaPlayer interface. The expected order is: setDataSource builds a
 * com.b.a.b.c_2 processor over a stream or file; prepareAsync opens /dev/ttyS4, resets the device
 * and posts MEDIA_PREPARED; then start calls the processor's a(). onEvent, the com.b.a.b.b_2
 * callback, writes each event's bytes through native sendBytes. stop, pause, reset and a completed
 * onStop clear the processor's field b, which isPlaying reports, and reset also closes the port.
 * Seeking, duration, video and track methods are unsupported or return fixed values.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import tv.danmaku.ijk.media.player.annotations.CalledByNative;
import tv.danmaku.ijk.media.player.misc.TrackInfo;

public class MidiPlayer extends AbstractMediaPlayer implements com.b.a.b.b_2 {
    static final String TAG = MidiPlayer.class.getName();

    /**
     * Message codes for mEventHandler; this class itself sends only MEDIA_PREPARED and
     * MEDIA_PLAYBACK_COMPLETE.
     */
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    /**
     * Shared default loader, used by the no-argument constructor and by loadLibrariesOnce when it
     * is given null.
     */
    private static final IjkLibLoader sLocalLibLoader = new SystemLibLoader();

    /**
     * Set in initPlayer and may be null, which is why the message posts in prepareAsync and onStop
     * check it first.
     */
    private MidiPlayerEventHandler mEventHandler;
    private String mDataSource;
    /**
     * Shared by all instances; once set, later players skip loading the library.
     */
    private volatile static boolean mIsLibLoaded = false;

    private MidiPlayer$OnControlMessageListener mOnControlMessageListener;
    private MidiPlayer$OnNativeInvokeListener mOnNativeInvokeListener;

    /**
     * Replaced by each setDataSource call and cleared by release. stop, pause, isPlaying and
     * getCurrentPosition check it for null, while start, selectTempo and onStop read it directly
     * and so need setDataSource to have run.
     */
    private com.b.a.b.c_2 mProcessor = null;

    // TODO 用来判断数据源和串口是否打开，暂时没有什么用处
    private boolean datasourceok = false;
    private boolean serialportok = false;

    /*
     * ----------------------------------------------------------------
     *                          Public Ctor
     * ----------------------------------------------------------------
     */
    public MidiPlayer() {
        // Delegates with the shared SystemLibLoader.
        this(sLocalLibLoader);
    }

    public MidiPlayer(IjkLibLoader libLoader) {
        initPlayer(libLoader);
    }

    /**
     * Resets the MIDI hardware on the serial port.
     */
    public static void ResetHardwareMidi() {
        try {
            // Builds a throwaway player, which loads the library and a handler, then opens the
            // port, resets the device and closes it. Any exception, including a failed open, is
            // printed and not passed on, so callers see no failure.
            new MidiPlayer()._resetHardwareMidi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 测试串口是否工作
     */
    public static void TestHardwareMidi() {
        try {
            // Same pattern as ResetHardwareMidi, but sends the fixed byte sequence of
            // commandTestHardwareMidi instead of the reset sequence.
            new MidiPlayer().commandTestHardwareMidi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkStateOrThowException() {
        // Passes only after both setDataSource and prepareAsync have succeeded on this instance;
        // otherwise it throws IllegalStateException rather than returning false.
        if (datasourceok && serialportok)
            return true;
        throw new IllegalStateException();
    }

    /**
     * @return 前面的bytes是否和后面的一致
     */
    private boolean compareByte(byte[] first, byte[] second) {
        // Only the shared prefix is compared, so {1,2} against {1,2,3} gives true, and an empty
        // array matches any array.
        int length = Math.min(first.length, second.length);
        for (int i = 0; i < length; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    private void initPlayer(IjkLibLoader libLoader) {
        // The native library must be loaded before any native method such as open is called.
        loadLibrariesOnce(libLoader);

        Looper looper;
        // The calling thread's Looper is preferred, so handler messages run on that thread;
        // otherwise the main Looper is used.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new MidiPlayerEventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new MidiPlayerEventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        // The class-level lock makes concurrent constructors load the library at most once; a null
        // loader falls back to sLocalLibLoader.
        synchronized (MidiPlayer.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null)
                    libLoader = sLocalLibLoader;
                libLoader.loadLibrary("midiuart");
                mIsLibLoaded = true;
            }
        }
    }

    /*
     * ----------------------------------------------------------------
     * 
     *                          Hardware commands
     * 
     * ----------------------------------------------------------------
     */

    public void commandTestHardwareMidi() {
        // Opens the port with baud rate 115200 and mode 0; a nonzero result means failure and
        // becomes a SecurityException. The port is closed again right after the bytes are sent.
        if (open("/dev/ttyS4", 115200, 0) != 0) {
            throw new SecurityException("Can not open device " + "/dev/ttyS4");
        }
        sendBytes(new byte[] { (byte) 0xB0, 0x63, 0x37, 0x62, 0x51, 0x06, 0x23 });
        close();
    }

    public void _resetHardwareMidi() {
        // Same open check as commandTestHardwareMidi; the whole reset sequence runs while the port
        // is open, and then the port is closed.
        if (open("/dev/ttyS4", 115200, 0) != 0) {
            throw new SecurityException("Can not open device " + "/dev/ttyS4");
        }
        kar_uart_send_reset_midi();
        close();
    }

    @Override
    public void selectKey(int key) {
        // TODO 需要不同的midi设备要有不同的实现，如果现在的实现不适合可以删除
        key = key > 6 ? 6 : key;
        // Clamps key to -6..6, then maps it to 64 + key*10: key 3 gives 94 and key -6 gives 4, so
        // every result stays within 4..124 and passes the below-128 check in kar_set_key_shift.
        key = key < -6 ? -6 : key;
        byte keyshift = (byte) (64 + key * 10);
        kar_set_key_shift(keyshift);
    }

    public void selectTempo(int tempo) {
        // TODO 需要不同的midi设备要有不同的实现，如果现在的实现不适合可以删除
        com.b.a.b.c_2 cl = mProcessor;
        // Steps of 0.125 run from 1.5 at -4 down to 0.5 at 4 and are written into the processor's
        // field e; any other value resets e to 1.0. For example, tempo -2 gives 1.25 and tempo 3
        // gives 0.625.
        switch (tempo) {
        case -4:
            cl.e = 1.5f;
            break;
        case -3:
            cl.e = 1.375f;
            break;
        case -2:
            cl.e = 1.25f;
            break;
        case -1:
            cl.e = 1.125f;
            break;
        case 0:
            cl.e = 1.0f;
            break;
        case 1:
            cl.e = 0.875f;
            break;
        case 2:
            cl.e = 0.75f;
            break;
        case 3:
            cl.e = 0.625f;
            break;
        case 4:
            cl.e = 0.5f;
            break;
        default:
            cl.e = 1.0f;
            break;
        }
        // recompute the position with the new tempo factor
        long playCurr = (long) cl.c;
        // Field d, which getCurrentPosition reports, is rebuilt from c. f*e is truncated to int
        // first, then c times that value is divided by g, truncated to long, and divided by 1000.
        cl.d = (long) (playCurr * (int) (cl.f * cl.e) / cl.g) / 1000;
    }

    public void selectMelody(int melody) {
        // TODO 需要不同的midi设备要有不同的实现，如果现在的实现不适合可以删除
        melody = melody < 0 ? 0 : (melody > 10 ? 10 : melody);
        // Clamped to 0..10, then scaled to 0..127 with integer division: 5 gives 63 and 10 gives
        // 127.
        kar_set_melody((byte) (melody * 127 / 10));
    }

    @Override
    public void selectChannel(boolean on) {
    }

    @Override
    public void onStart(boolean ready) {
    }

    @Override
    public void onStop(boolean completed) {
        // Only a completed run is handled. The flag b is cleared and b() is called, all channels
        // are silenced and reset, and MEDIA_PLAYBACK_COMPLETE is posted if a handler exists. A run
        // that did not complete does nothing here.
        com.b.a.b.c_2 cl = mProcessor;
        if (completed) {
            cl.b = false;
            cl.b();
            kar_midi_sound_off();
            kar_GS_reset();
            if (mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(MEDIA_PLAYBACK_COMPLETE, 0, 0, "Message Object");
                mEventHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onEvent(com.b.a.a.d event, long timestamp) {
        // Events whose runtime class is exactly com.b.a.a.j are dropped, as are null or empty byte
        // arrays; everything else is written unchanged through sendBytes. The test uses equals, so
        // subclasses of j still pass.
        byte[] msg = event.b();
        if (event.getClass().equals(com.b.a.a.j.class)) {
            return;
        }
        if (msg == null || msg.length <= 0) {
            return;
        }
        sendBytes(msg);
    }

    /*
     * ----------------------------------------------------------------
     * 
     *                          MIDI commands
     * 
     * ----------------------------------------------------------------
     */
    void kar_GS_reset() {
        // Fixed 11-byte message sent in one sendBytes call; stop, onStop and the reset sequence
        // all use it.
        byte[] msg = new byte[11];
        msg[0] = (byte) 0xf0;
        msg[1] = 0x41;
        msg[2] = 0x00;
        msg[3] = 0x42;
        msg[4] = 0x12;
        msg[5] = 0x40;
        msg[6] = 0x00;
        msg[7] = 0x7f;
        msg[8] = 0x00;
        msg[9] = 0x41;
        msg[10] = (byte) 0xf7;
        sendBytes(msg);
    }

    void kar_all_note_off(byte channel) {
        byte[] msg = new byte[3];
        msg[0] = (byte) (0xB0);
        msg[1] = (byte) (123);
        // The channel is added to the status byte only when it is below 16, and msg[2] stays 0;
        // for channel 5 the first byte becomes 0xB5.
        if (channel < 16) {
            msg[0] = (byte) (msg[0] + channel);
        }
        sendBytes(msg);
    }

    void kar_midi_sound_off() {
        // Five bytes with msg[2] and msg[4] left at 0. The first byte is rewritten in each pass to
        // 0xB0 + i, so the same buffer is sent once for each i from 0 to 15.
        byte[] msg = new byte[5];
        msg[0] = (byte) (0xB0);
        msg[1] = (byte) (123);
        msg[3] = (byte) (120);
        for (int i = 0; i < 16; i++) {
            msg[0] = (byte) (0xB0 + i);
            sendBytes(msg);
        }
    }

    void kar_set_key_shift(byte key) {
        byte[] msg = new byte[11];
        msg[0] = (byte) 0xf0;
        msg[1] = 0x41;
        msg[2] = 0x00;
        msg[3] = 0x42;
        msg[4] = 0x12;
        msg[5] = 0x40;
        msg[6] = 0x00;
        msg[7] = 0x05; /* address */
        msg[8] = 0x40; /* data, 0x40 represent zero */
        msg[9] = 0x7b;
        msg[10] = (byte) 0xf7;
        // toUnsignedInt turns a negative byte into 128..255, so any key above 127 is rejected and
        // the default in msg[8] is sent instead.
        if (toUnsignedInt(key) < 128) {
            msg[8] = key;
        }
        sendBytes(msg);
    }

    void kar_set_master_volume(byte volume) {
        byte[] msg = new byte[11];
        msg[0] = (byte) 0xf0;
        msg[1] = 0x41;
        msg[2] = 0x00;
        msg[3] = 0x42;
        msg[4] = 0x12;
        msg[5] = 0x40;
        msg[6] = 0x00;
        msg[7] = 0x04; /* address */
        msg[8] = 0x01; /* data */
        msg[9] = 0x7f;
        msg[10] = (byte) 0xf7;
        // Same below-128 rule: a volume out of range leaves the default data byte.
        if (toUnsignedInt(volume) < 128) {
            msg[8] = volume;
        }
        sendBytes(msg);
    }

    void kar_set_melody(byte melody) {
        byte[] msg = new byte[3];
        msg[0] = (byte) 0xB3;
        msg[1] = (byte) 0x07;
        msg[2] = (byte) 0x7F;
        // A melody byte out of range keeps the default third byte 0x7F.
        if (toUnsignedInt(melody) < 128) {
            msg[2] = melody;
        }
        sendBytes(msg);
    }

    void kar_uart_send_hard_reset_midi() {
        // send reset command;
        byte[] msg = new byte[1];
        msg[0] = (byte) 0xff;
        sendBytes(msg);
    }

    void kar_uart_send_reset_midi() {
        // stop music
        kar_set_master_volume((byte) 0);
        // Master volume goes to 0 first, then each of channels 0..15 gets an all-notes-off
        // message.
        for (byte bha = 0; bha < 16; bha++)
            kar_all_note_off(bha);

        // GS reset
        try {
            // A 100 ms pause before the reset message; an interrupt ends the pause early and is
            // otherwise ignored.
            Thread.sleep(100);
        } catch (InterruptedException localInterruptedException1) {
        }
        kar_GS_reset();

        // stop music again
        for (byte bha = 0; bha < 16; bha = (byte) (bha + 1))
            kar_all_note_off(bha);

        // key shift to 0, volume to 1;
        kar_set_key_shift((byte) 64);
        kar_set_master_volume((byte) 1);
        // stop music again
        for (byte bha = 0; bha < 16; bha = (byte) (bha + 1)) {
            kar_all_note_off(bha);
        }
        // reset key shift and volume, send GS reset command
        kar_set_key_shift((byte) 64);
        // Ends with key shift 64 and master volume 120; volume 120 is sent both before and after
        // the last kar_GS_reset.
        kar_set_master_volume((byte) 120);
        kar_GS_reset();
        kar_set_master_volume((byte) 120);
    }

    /*
     * ----------------------------------------------------------------
     * 
     *                          Local Utils
     * 
     * ----------------------------------------------------------------
     */

    private int toUnsignedInt(byte b) {
        // The shifted term is always 0, so the result is just b & 0xFF: (byte) 200, stored as -56,
        // yields 200.
        return (0x00 << 24) | (b & 0xFF);
    }

    /*
     * ----------------------------------------------------------------
     *                          Native Methods
     * ----------------------------------------------------------------
     */
    private static native int open(String device, int baudrate, int paramMode);

    /**
     * Implemented in the library loaded as midiuart; all byte output of this class goes through
     * this call.
     */
    public native void sendBytes(byte[] msg);

    private native void close();

    /*
     * ----------------------------------------------------------------
     *                          JAVA Methods(Play)
     * ----------------------------------------------------------------
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Only the InputStream and String path overloads are supported; the URI, FileDescriptor
        // and header-taking variants throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        throw new UnsupportedOperationException();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void setDataSource(FileDescriptor fd) {
        throw new UnsupportedOperationException();
    }

    public void setDataSource(InputStream bs) throws IOException {
        // Wraps the stream, builds a new processor over it, replaces any earlier processor, and
        // passes this player with com.b.a.a.d.class to a(...); datasourceok then marks this step
        // done.
        com.b.a.a_2 ds = new com.b.a.a_2(bs);
        mProcessor = new com.b.a.b.c_2(ds);
        mProcessor.a(this, com.b.a.a.d.class);
        datasourceok = true;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Same as the stream overload, but reads the file at path; the path is kept for
        // getDataSource.
        mDataSource = path;
        File file = new File(mDataSource);
        com.b.a.a_2 ds = new com.b.a.a_2(file);
        mProcessor = new com.b.a.b.c_2(ds);
        mProcessor.a(this, com.b.a.a.d.class);
        datasourceok = true;
    }

    public void setDataSource(String path, Map<String, String> headers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void seekTo(long msec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start() {
        // stayAwake does nothing in this class. Playback is started by the processor's a(), so
        // setDataSource must have run first.
        stayAwake(true);
        mProcessor.a();
    }

    @Override
    public void stop() {
        // Like a completed onStop, but no completion message is posted; unlike pause, it also
        // calls b() and sends the reset message after silencing the channels.
        stayAwake(false);
        if (mProcessor != null) {
            com.b.a.b.c_2 cl = mProcessor;
            cl.b = false;
            cl.b();
            kar_midi_sound_off();
            kar_GS_reset();
        }
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        if (mProcessor != null) {
            // Reports the processor's flag b, which stop, pause, reset and a completed onStop
            // clear.
            return mProcessor.b;
        }
        return false;
    }

    @Override
    public void prepareAsync() {
        // Runs synchronously. Opening /dev/ttyS4 at 115200 with mode 0 must return 0, else a
        // SecurityException is thrown; the port then stays open, the device is reset, and
        // MEDIA_PREPARED is posted when a handler exists.
        if (open("/dev/ttyS4", 115200, 0) != 0) {
            throw new SecurityException("Can not open device " + "/dev/ttyS4");
        }
        serialportok = true;
        kar_uart_send_reset_midi();
        if (mEventHandler != null) {
            Message msg = mEventHandler.obtainMessage(MEDIA_PREPARED, 0, 0, "Message Object");
            mEventHandler.sendMessage(msg);
        }
    }

    @Override
    public void pause() {
        stayAwake(false);
        if (mProcessor != null) {
            com.b.a.b.c_2 cl;
            // Acts only while b is true: it clears b and silences the 16 channels, but unlike stop
            // it neither calls b() nor sends the reset message.
            if ((cl = mProcessor).b) {
                cl.b = false;
                kar_midi_sound_off();
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public long getCurrentPosition() {
        // The processor's field d plus a fixed 250, or 0 when there is no processor; selectTempo
        // recomputes d.
        return mProcessor != null ? (mProcessor.d + 250L) : 0l;
    }

    @Override
    public long getDuration() {
        // No duration is computed, so callers always get 0.
        return 0l;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void reset() {
        // Uses mEventHandler without a check, and mProcessor only when set. The device is reset
        // before the port is closed.
        stayAwake(false);
        com.b.a.b.c_2 cl;
        if ((cl = mProcessor) != null) {
            cl.b = false;
            cl.b();
        }
        kar_uart_send_reset_midi();
        mEventHandler.removeCallbacksAndMessages(null);
        close();
    }

    @Override
    public void release() {
        stayAwake(false);
        // Listeners are cleared before reset runs; the processor is then dropped, so isPlaying and
        // getCurrentPosition return false and 0 afterwards, and stop and pause do nothing.
        resetListeners();
        reset();
        mProcessor = null;
    }

    @SuppressLint("Wakelock")
    public void stayAwake(boolean awake) {
    }

    @SuppressLint("Wakelock")
    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo mi = new MediaInfo();
        mi.mMediaPlayerName = "MidiPlayer";
        return mi;
    }

    public void setOnControlMessageListener(MidiPlayer$OnControlMessageListener listener) {
        mOnControlMessageListener = listener;
    }

    public void setOnNativeInvokeListener(MidiPlayer$OnNativeInvokeListener listener) {
        mOnNativeInvokeListener = listener;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume is used, scaled to 80% of 0x7f: 1.0 gives 101 and 0.5 gives 50, so
        // inputs in 0..1 stay below 128.
        kar_set_master_volume((byte) (0x7f * leftVolume * 0.8f));
    }

    @Override
    public int getAudioSessionId() {
        return -1;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setPreferAudioTrack(int trackIndex) {

    }

    public int getSelectedTrack(int trackType) {
        return -1;
    }

    @Override
    public void selectTrack(int track) {
    }

    public void deselectTrack(int track) {
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return new TrackInfo[0];
    }

    @CalledByNative
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        return false;
    }

    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        /*
         * Events from native code are ignored.
         */
    }

}

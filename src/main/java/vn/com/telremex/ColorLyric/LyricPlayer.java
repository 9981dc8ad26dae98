/*
 * Builds its whole view in code: a slideshow flipper, a hidden video view, the countdown and two
 * lyric rows at the bottom, a notice text and a close button. After the view exists it asks the
 * app for the song's link. The reply reaches loadLyrics, which starts the video or keeps the MIDI
 * path, then has a LyricParser read the lyric on a pool thread. onLyricReady starts the wall clock
 * and the MIDI, then tells the listener. readPosition is the clock that the sync tasks read.
 */
package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;

import tv.danmaku.ijk.media.player.MediaPlayer;
import tv.danmaku.ijk.media.player.MidiPlayer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.LyricParser;
import vn.com.telremex.Touch.touchcontrol.TouchEventListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.samba.VideoUrlResolver;

/**
 * Song review (TouchMainActivity.onShowReviewKaraoke): the song's lyric shown in two rows with
 * the word sweep, on the song's muted video or the slideshow. The song's lyric path comes from the
 * machine (LyricLinkReceiver). A MIDI song (a path ending in ".mid") is played on the MIDI synth by
 * a MidiPlayer, whose position is the clock; another song's file is its video, which plays under
 * the lyric and gives the clock. Either way the lyric lies beside the file, with the extension
 * ".lyric".
 */
public class LyricPlayer extends Fragment implements TouchEventListener {
	/**
	 * Period in milliseconds of the lyric timer that startSync schedules.
	 */
	private static final int TICK_MS = 30;

	TextView leftLabel, rightLabel, leftOverlay, rightOverlay, noticeView;
	ImageView leftImage, rightImage, counterImage;
	View countdownView, firstLineView, secondLineView;
	ViewFlipper backgroundFlipper;
	KaraokeVideoView videoView;
	MediaPlayer mediaPlayer;
	/**
	 * volatile because the MIDI loader thread sets it while the main thread and the timer read it.
	 */
	volatile MidiPlayer midiPlayer;
	VideoUrlResolver urlResolver;
	Handler clockHandler, lyricHandler, slideHandler;
	Runnable clockRunnable, lyricRunnable, slideRunnable;
	private Timer timer;
	int tickCount, viewWidth, targetStep, maxStep, pendingStep, threshold, pendingSeekMs, elapsedTicks;
	int lineCounter, lineNumber, nextLineIndex = -1, songId, mediaType;
	int highlightColor = Color.WHITE;
	int[] lineColors = {Color.rgb(0, 160, 255), Color.rgb(255, 64, 160), Color.rgb(0, 200, 80)};
	long pausedAt, startedAt;
	boolean lyricReady, syncPaused, counterEnabled = true, isLastLine, firstLineShown, secondLineShown;
	boolean textPending, nextLinePending, songEnded, playVideoSamba, usingSamba, stopped;
	String counterText = "", currentWordText = "", lastLineText = "", host, lyricPath, midiPath;
	LyricInfo lyricInfo, lyricData;
	LyricTrack leftLine, rightLine, nextLine;
	LyricLoadListener2 listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctx = getActivity();
		// With no arguments bundle the defaults apply: a null host, song id 0 and media type 0.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		host = args.getString("IP");
		songId = args.getInt("id");
		mediaType = args.getInt("intMediaType");
		viewWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		urlResolver = new VideoUrlResolver(ctx.getApplicationContext());
		// All three handlers run on the main looper, so their callbacks may touch views.
		Looper looper = Looper.getMainLooper();
		clockHandler = new Handler(looper, new ProgressMessageHandler(this));
		lyricHandler = new Handler(looper, new EmptyMessageCallback(this));
		slideHandler = new Handler(looper);
		clockRunnable = new LyricSyncTask(this);
		lyricRunnable = new LyricTickRunnable(this);
		slideRunnable = new SlideshowStartRunnable(this);

		FrameLayout root = new FrameLayout(ctx);
		root.setBackgroundColor(Color.BLACK);
		backgroundFlipper = new ViewFlipper(ctx);
		// The slideshow's slides are three views of solid colour.
		for (int color : new int[] {Color.rgb(20, 20, 60), Color.rgb(60, 20, 40), Color.rgb(20, 50, 30)}) {
			View slide = new View(ctx);
			slide.setBackgroundColor(color);
			backgroundFlipper.addView(slide);
		}
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, here and in the layout params below.
		root.addView(backgroundFlipper, new FrameLayout.LayoutParams(-1, -1));
		videoView = new KaraokeVideoView(ctx);
		// Hidden until playVideo gets a link. Until then the flipper shows behind the lyric.
		videoView.setVisibility(View.GONE);
		root.addView(videoView, new FrameLayout.LayoutParams(-1, -1));

		LinearLayout rows = new LinearLayout(ctx);
		rows.setOrientation(LinearLayout.VERTICAL);
		counterImage = new ImageView(ctx);
		RelativeLayout counterRow = new RelativeLayout(ctx);
		counterRow.addView(counterImage, new RelativeLayout.LayoutParams(-2, -2));
		countdownView = counterRow;
		countdownView.setVisibility(View.GONE);
		rows.addView(countdownView);
		leftImage = new ImageView(ctx);
		rightImage = new ImageView(ctx);
		leftLabel = VideoPlayerActivity.lyricText(ctx, highlightColor);
		leftOverlay = VideoPlayerActivity.lyricText(ctx, lineColors[0]);
		rightLabel = VideoPlayerActivity.lyricText(ctx, highlightColor);
		rightOverlay = VideoPlayerActivity.lyricText(ctx, lineColors[0]);
		firstLineView = VideoPlayerActivity.lyricRow(ctx, leftImage, leftLabel, leftOverlay);
		secondLineView = VideoPlayerActivity.lyricRow(ctx, rightImage, rightLabel, rightOverlay);
		rows.addView(firstLineView);
		rows.addView(secondLineView);
		root.addView(rows, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		noticeView = new TextView(ctx);
		noticeView.setTextColor(Color.WHITE);
		noticeView.setVisibility(View.GONE);
		root.addView(noticeView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		TextView close = new TextView(ctx);
		close.setText("X");
		close.setTextColor(Color.WHITE);
		close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		close.setOnClickListener(new CloseClickListener(this));
		root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		startSlideshow();
		MyApplication app = (MyApplication) getActivity().getApplication();
		// The receiver is set before the request is sent, so it is in place when the reply
		// arrives.
		app.setResultStringCallback(new LyricLinkReceiver(this));
		app.requestVideoLink(String.valueOf(songId), String.valueOf(mediaType));
	}

	@Override
	public void onDestroyView() {
		// Stops the timer, the slideshow, the video and the MIDI before the views are torn down.
		stopPlayback();
		super.onDestroyView();
	}

	// ---- lyric loading ----

	/** Plays the song at url (MIDI, else its video) and loads the lyric beside it. */
	void loadLyrics(String url, boolean samba) {
		usingSamba = samba;
		// The check ignores case, and the cut removes four characters. For example, "/s/a.MID"
		// keeps that path for the MIDI and looks for the lyric at "/s/a.lyric".
		if (url != null && url.toLowerCase().endsWith(".mid")) {
			midiPath = url;
			url = url.substring(0, url.length() - 4) + ".lyric";
		} else if (url != null) {
			playVideo(url, samba);
			// The extension is swapped after the last dot. For example, "/v/song.mp4" gives
			// "/v/song.lyric".
			url = url.substring(0, url.lastIndexOf('.')) + ".lyric";
		}
		lyricPath = url;
		// With no url there is no song: the notice is shown and nothing is parsed.
		if (url == null) {
			showNoLyric();
			return;
		}
		// The pool executor runs the parser alongside other AsyncTasks instead of queueing it
		// behind them.
		new LyricParser(new LyricLoadListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	void onLyricReady() {
		// lyricInfo is expected to hold the loaded lyric already. lyricData then refers to that
		// same object.
		lyricData = lyricInfo;
		lyricReady = true;
		songEnded = false;
		// Starts readPosition's wall-clock fallback. Once midiPlayer is set, the MIDI position
		// takes over.
		startedAt = System.currentTimeMillis();
		if (midiPath != null) {
			playMidi(midiPath);
		}
		if (listener != null) {
			listener.onLyricReady();
		}
	}

	/**
	 * Plays the song's MIDI (a file, or the stream of the machine's file) on the synth, read in the
	 * background; a file that can't be read leaves the lyric to run on its own.
	 */
	private void playMidi(final String path) {
		final MidiPlayer player = new MidiPlayer();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// A remote file is read from a URL stream, which is closed once the data
					// source has been set.
					if (path.startsWith("http")) {
						InputStream in = new URL(path).openStream();
						try {
							player.setDataSource(in);
						} finally {
							in.close();
						}
					} else {
						player.setDataSource(path);
					}
					player.prepareAsync();
					// The stopped check and the assignment share the lock that stopPlayback takes.
					// A stop during loading therefore ends with this player released instead of
					// playing.
					synchronized (LyricPlayer.this) {
						if (!stopped) {
							midiPlayer = player;
							player.start();
							return;
						}
					}
					// Reached only when stopped was already set.
					player.release();
				} catch (IOException e) {
					e.printStackTrace();
					player.release();
				}
			}
		});
	}

	void showNoLyric() {
		noticeView.setText(R.string.activity_karaoke_ReviewKaraokeError);
		noticeView.setVisibility(View.VISIBLE);
	}

	// ---- clock and engine ----

	int readPosition(boolean forSweep, boolean withShift) {
		// The sources are tried in order: MIDI position, then the playing video, then wall time.
		if (midiPlayer != null) {
			return (int) midiPlayer.getCurrentPosition();
		}
		if (playVideoSamba && videoView.isPlaying()) {
			return videoView.getCurrentPosition();
		}
		// pausedAt freezes the time while it is non-zero. Before onLyricReady, startedAt is 0 and
		// the position reads 0. For example, startedAt 10000 and now 12500 give 2500.
		long now = pausedAt != 0L ? pausedAt : System.currentTimeMillis();
		return startedAt == 0L ? 0 : (int) (now - startedAt);
	}

	/** (Re)starts the lyric tick after delay. */
	void startSync(int delay, int timeout) {
		// The old timer is cancelled so only one tick runs at a time. A cancelled Timer cannot be
		// rescheduled, so a new one is made.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		// Timer(true) runs on a daemon thread. After delay, the task fires every TICK_MS.
		timer.schedule(new ProgressTimerTask(this), delay, TICK_MS);
	}

	void resetSyncState() {
		pendingStep = 0;
		targetStep = 0;
		textPending = false;
	}

	/** Measures the row's words (x offset and width) for the sweep. */
	void applyLine(int row, int colorIndex, String singer) {
		// An even row maps to the left line and its overlay, an odd row to the right line and its
		// overlay.
		LyricTrack track = row % 2 == 0 ? leftLine : rightLine;
		TextView view = row % 2 == 0 ? leftOverlay : rightOverlay;
		if (track == null) {
			return;
		}
		VideoPlayerActivity.measureWords(track, view.getPaint());
	}

	void highlightText(TextView view) {
		// targetStep is the sweep's width in pixels, applied to the overlay's width.
		view.getLayoutParams().width = targetStep;
		view.requestLayout();
	}

	void showCounter(String value) {
		// An empty value hides the countdown row, and any other value shows it.
		setCountdownVisible(value.length() > 0);
		// Posted, so the image is changed on the view's own thread.
		counterImage.post(new CounterImageTask(this, value));
	}

	void hideCounter() {
		counterImage.setImageDrawable(null);
	}

	void setCountdownVisible(boolean visible) {
		countdownView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void clearLyric() {
		// The views are cleared by a posted task, while the line fields are nulled at once.
		leftLabel.post(new ClearLyricsTask(this));
		leftLine = null;
		rightLine = null;
		nextLine = null;
	}

	/** The song is over (error: it could not be played): the review closes its lyric. */
	void finishSong(boolean error) {
		songEnded = true;
		// The timer is cancelled and nulled, so a later startSync creates a fresh one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		clearLyric();
		if (error) {
			showNoLyric();
		}
	}

	// ---- video ----

	void playVideo(String link, boolean samba) {
		playVideoSamba = samba;
		if (link == null) {
			// With no link the video is stopped and hidden, and the slideshow is shown and
			// rescheduled.
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
			backgroundFlipper.setVisibility(View.VISIBLE);
			startSlideshow();
			return;
		}
		// The listeners are set before setVideoPath, which copies them onto the new player.
		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));
		videoView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(link);
	}

	void startSlideshow() {
		slideHandler.removeCallbacks(slideRunnable);
		// removeCallbacks first, so repeated calls leave only one start pending, 20 seconds later.
		slideHandler.postDelayed(slideRunnable, 20000L);
	}

	void setControlsVisible(boolean visible) {
		setPanelVisible(visible);
	}

	void setPanelVisible(boolean visible) {
		noticeView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	boolean isStopped() {
		return stopped;
	}

	void setPlaying(boolean playing) {
		if (playing) {
			videoView.start();
		} else {
			videoView.pause();
		}
	}

	public void stopPlayback() {
		synchronized (this) {
			// Set under the same lock that the MIDI loader checks before starting its player.
			stopped = true;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		slideHandler.removeCallbacks(slideRunnable);
		videoView.stopPlayback();
		// Also stops a player that the loader installed before this call.
		if (midiPlayer != null) {
			midiPlayer.stop();
			midiPlayer.release();
			midiPlayer = null;
		}
	}

	// ---- TouchEventListener: the main screen's status while the review is open ----

	public void onPlay() {
	}

	/**
	 * Also Fragment's lifecycle callback, so super must be called.
	 */
	public void onPause() {
		super.onPause();
	}

	/**
	 * Also Fragment's lifecycle callback, so super must be called.
	 */
	public void onStop() {
		super.onStop();
	}

	public void onNext() {
	}

	public void onPrevious() {
	}

	public void onRefresh() {
	}

	public void showProgress(int position, int duration, int mediaType, int songId) {
	}

	public void showMessage(String message, int duration) {
		// Messages reuse the notice view and stay shown until it is hidden again.
		noticeView.setText(message);
		noticeView.setVisibility(View.VISIBLE);
	}

	public void setLoading(boolean isLoading) {
	}

	public void setLoadingWithDelay(boolean isLoading, int delay) {
	}

	public void setVolume(int level) {
	}

	public void showTitle(String title) {
	}

	public void setMuted(boolean muted) {
	}

	public void showLyric(String lyric) {
	}

	public void setShuffle(boolean shuffle) {
	}

	public void setNextSong(String name, int idx) {
	}
}

/*
 * Builds the karaoke screen in code and keeps its two lyric rows and background video in step with
 * a clock the machine reports into timerPlayer. onCreateView creates the view tree, the
 * main-looper handlers and their runnables. playSong resets the song state, sets the link callback
 * on the application, asks for the video link and starts the tick and poll timers. readPosition
 * turns the last reported time into the current lyric position, and setLoading freezes or resumes
 * it through pausedAt. stopPlayback, called from onDestroyView, cancels every Timer and the
 * slideshow callback.
 */
package vn.com.telremex.ColorLyric;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import java.util.Timer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.Lyric.LyricParser;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.touchcontrol.TouchEventListener;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.samba.VideoUrlResolver;
import vn.com.telremex.zktv.main.KaraokeListener;

/**
 * Colour-lyric karaoke screen (the main screens add it as "KARAOKE"): the song playing on the
 * machine, with its background video kept on the machine's clock and two lyric rows swept word
 * by word. Between songs it shows the greeting and a slideshow. The clock is polled from the
 * machine (LyricPollTask), the rows are driven by PositionTimerTask (LyricSyncTask2 switches
 * lines, LyricSyncRunnable sweeps the words), and the lyric comes from the file the main screen
 * downloads for the playing song (onDownloadFinished).
 */
public class VideoPlayerActivity extends Fragment implements TouchEventListener, KaraokeListener {
	/**
	 * Period in ms of the PositionTimerTask tick, so about 33 ticks a second.
	 */
	private static final int TICK_MS = 30;

	/**
	 * Application context, cast to MyApplication in playSong and stopPlayback, so the app's
	 * application class must be MyApplication.
	 */
	Context appContext;
	// views
	LyricTextView firstLineView, secondLineView;
	/**
	 * Each lyric row has a plain text view and a highlight copy in a highlight colour.
	 * highlightText sets the copy's width to reveal the part already sung.
	 */
	TextView leftLineText, rightLineText, leftLineHighlight, rightLineHighlight;
	ImageView firstLyricIcon, secondLyricIcon, counterView, logoView;
	TextView noticeView, inviteView;
	/**
	 * optionalView is set to the same view as errorView at the end of onCreateView.
	 */
	View errorView, placeholderView, controlView, optionalView, panelView;
	RelativeLayout lyricContainer, overlayPanel;
	ViewFlipper backgroundFlipper;
	KaraokeVideoView videoView;
	TouchPauseView controlBar;
	TouchSingerView singerView;
	TouchNextView nextView;
	SongInfoBar songInfoBar;
	IMediaPlayer mediaPlayer;
	VideoUrlResolver smbResolver;
	// handlers and timers
	Handler syncHandler, updateHandler, slideHandler, playHandler;
	Runnable syncRunnable, updateRunnable, slideRunnable;
	/**
	 * lyricTimer runs PositionTimerTask, pollTimer runs LyricPollTask and seekTimer runs
	 * DelayedSeekTask. All three are daemon Timers, so their tasks run off the UI thread.
	 */
	private Timer lyricTimer, pollTimer, seekTimer;
	// state
	int tickCount, linkRetryCount, screenWidth, displayMode, songId, repeatCount, oldTimerCounter, timerPlayer;
	/**
	 * These defaults are in ms. cntDelay keeps the padding of the last seekVideo, and syncDelay is
	 * added to every readPosition result.
	 */
	int cntDelay, syncTolerance = 200, syncDelay, seekPadding = 300, startThreshold = 3000, seekState, seekStartPosition;
	/**
	 * nextLineIndex of -1 means no next line is chosen yet; loadLyric sets it back to -1.
	 */
	int errorCheckCount, nextLineIndex = -1, nextLineTime, lineCount, trackCount, midiShiftTime, mainType;
	/**
	 * highlightWidth is the pixel width highlightText gives the highlight copy; resetSyncState
	 * zeroes it and lastHighlightWidth.
	 */
	int highlightWidth, targetHighlightWidth, highlightThreshold, lastHighlightWidth, leftLineWidth, rightLineWidth;
	int normalTextColor = Color.WHITE;
	int[] highlightColors = {Color.rgb(0, 160, 255), Color.rgb(255, 64, 160), Color.rgb(0, 200, 80)};
	/**
	 * pausedAt is 0 while running, otherwise the wall-clock ms when the pause began.
	 */
	long lastTickTime, lastActionTime, lastTouchTime, pausedAt, startTime, lastSyncTime;
	/**
	 * syncedTimer is the timerPlayer value that lastSyncTime was stamped for. Its -1 start makes
	 * the first read stamp. nextSongIdx of -1 means no next song has been announced.
	 */
	private int syncedTimer = -1, nextSongIdx = -1;
	/**
	 * awaitingStart stays true from playSong until startLyricSync clears it.
	 */
	boolean iPlayVideoSamba, videoPrepared, videoPlaying, waitingForSync, awaitingStart = true, seeking, restartBlocked;
	boolean syncPaused, countdownActive, countdownVisible, showCounter = true, lyricLoaded, lyricStarted, lyricVisible;
	boolean lyricReset, lastWord, nextLinePending, songEnded, songStopped, firstLineDone, secondLineDone;
	boolean rightTextPreset, optionalViewShown, waitForPlayer, firstCheckPlay;
	String videoLink, serverAddress, serverName, songName = "", songSinger = "", songPath = "";
	String greetingLine1 = "", greetingLine2 = "", countdownText = "", currentLineText = "", lastText = "";
	String currentSong = "", savedSong = "";
	/**
	 * loadLyric copies lyricInfo into lyricData.
	 */
	LyricInfo lyricInfo, lyricData;
	LyricTrack leftLine, rightLine, pendingLine;

	/**
	 * Children are added in z-order: slideshow, video, black placeholder, greeting panel, lyric
	 * rows, song bar, notice, controls and finally the zero-size error view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctx = getActivity();
		appContext = ctx.getApplicationContext();
		// With no arguments an empty Bundle is used, so the reads below give null, 0 or false. A
		// songId of 0 means onViewCreated starts no song.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		serverAddress = args.getString("IP");
		serverName = args.getString("ServerName");
		songId = args.getInt("id");
		displayMode = args.getInt("intMediaType");
		midiShiftTime = args.getInt("midiShifTime");
		mainType = args.getInt("mainTypeABC");
		screenWidth = getScreenWidth();
		smbResolver = new VideoUrlResolver(appContext);
		// Every handler is on the main looper, so runnables posted from timer threads touch views
		// on the UI thread.
		Looper looper = Looper.getMainLooper();
		syncHandler = new Handler(looper);
		updateHandler = new Handler(looper);
		slideHandler = new Handler(looper);
		playHandler = new Handler(looper, new NoopMessageCallback(this));
		syncRunnable = new LyricSyncTask2(this);
		updateRunnable = new LyricSyncRunnable(this);
		slideRunnable = new SlideshowNextRunnable(this);

		FrameLayout root = new FrameLayout(ctx);
		root.setBackgroundColor(Color.BLACK);
		root.setOnClickListener(new ClickDebounceListener(this));
		backgroundFlipper = new ViewFlipper(ctx);
		// Three solid-colour slides form the slideshow, shown whenever no video link is playing.
		for (int color : new int[] {Color.rgb(20, 20, 60), Color.rgb(60, 20, 40), Color.rgb(20, 50, 30)}) {
			View slide = new View(ctx);
			slide.setBackgroundColor(color);
			backgroundFlipper.addView(slide);
		}
		root.addView(backgroundFlipper, match());
		videoView = new KaraokeVideoView(ctx);
		videoView.setVisibility(View.GONE);
		root.addView(videoView, match());
		errorView = new View(ctx);
		errorView.setVisibility(View.GONE);
		placeholderView = new View(ctx);
		placeholderView.setBackgroundColor(Color.BLACK);
		// The black placeholder covers the slideshow and video until onVideoSynced, onLinkFailed
		// or onLoadingFinished hides it.
		root.addView(placeholderView, match());

		// greeting rows and invitation
		panelView = new LinearLayout(ctx);
		((LinearLayout) panelView).setOrientation(LinearLayout.VERTICAL);
		firstLineView = greetingRow(ctx);
		secondLineView = greetingRow(ctx);
		((LinearLayout) panelView).addView(rowOf(ctx, firstLineView));
		((LinearLayout) panelView).addView(rowOf(ctx, secondLineView));
		inviteView = new TextView(ctx);
		inviteView.setTextColor(Color.YELLOW);
		inviteView.setGravity(Gravity.CENTER);
		inviteView.setVisibility(View.INVISIBLE);
		((LinearLayout) panelView).addView(inviteView);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height, centred.
		FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
		root.addView(panelView, top);

		// the two lyric rows: text with its highlight copy on top, plus a singer icon each
		lyricContainer = new RelativeLayout(ctx);
		LinearLayout rows = new LinearLayout(ctx);
		rows.setOrientation(LinearLayout.VERTICAL);
		leftLineText = lyricText(ctx, normalTextColor);
		leftLineHighlight = lyricText(ctx, highlightColors[0]);
		rightLineText = lyricText(ctx, normalTextColor);
		rightLineHighlight = lyricText(ctx, highlightColors[0]);
		firstLyricIcon = new ImageView(ctx);
		secondLyricIcon = new ImageView(ctx);
		rows.addView(lyricRow(ctx, firstLyricIcon, leftLineText, leftLineHighlight));
		rows.addView(lyricRow(ctx, secondLyricIcon, rightLineText, rightLineHighlight));
		// The two rows are pinned to the bottom of the lyric area, and the countdown panel below
		// is pinned to its top.
		RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, -2);
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lyricContainer.addView(rows, bottom);
		overlayPanel = new RelativeLayout(ctx);
		overlayPanel.setVisibility(View.GONE);
		counterView = new ImageView(ctx);
		overlayPanel.addView(counterView, new RelativeLayout.LayoutParams(-2, -2));
		RelativeLayout.LayoutParams above = new RelativeLayout.LayoutParams(-1, -2);
		above.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lyricContainer.addView(overlayPanel, above);
		root.addView(lyricContainer, match());

		// song bar, notice and the control overlay
		songInfoBar = new SongInfoBar(ctx);
		// The playlist count passed in by the host is shown in the song bar before any status
		// arrives.
		songInfoBar.setSumSong(args.getInt("cntPlaylist"));
		songInfoBar.setVisibility(View.GONE);
		root.addView(songInfoBar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
		noticeView = new TextView(ctx);
		noticeView.setTextColor(Color.WHITE);
		noticeView.setVisibility(View.GONE);
		root.addView(noticeView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		LinearLayout controls = new LinearLayout(ctx);
		controlBar = new TouchPauseView(ctx);
		controlBar.setPaused(args.getBoolean("Pause"));
		controlBar.setOnPauseListener(new ViewPauseListener(this));
		controlBar.setConnect(true);
		singerView = new TouchSingerView(ctx);
		// The VocalSinger flag is mapped to the singer button's 1 or 0 state.
		singerView.setSingerView(args.getBoolean("VocalSinger") ? 1 : 0);
		singerView.setOnSingerListener(new SignerButtonListener(this));
		nextView = new TouchNextView(ctx);
		nextView.setOnNextListener(new TouchDownListener(this));
		nextView.setConnect(true);
		// 56 dp is converted to pixels for each square button, for example 112 px at a density of
		// 2.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, ctx.getResources().getDisplayMetrics());
		controls.addView(controlBar, new LinearLayout.LayoutParams(size, size));
		controls.addView(singerView, new LinearLayout.LayoutParams(size, size));
		controls.addView(nextView, new LinearLayout.LayoutParams(size, size));
		controlView = controls;
		controlView.setVisibility(View.INVISIBLE);
		root.addView(controlView, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.RIGHT));
		// The error view gets a zero-size frame slot, so showing it takes no area.
		optionalView = errorView;
		root.addView(errorView, new FrameLayout.LayoutParams(0, 0));
		logoView = null;
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posting to the row runs the greeting setup on the UI thread once the tree is attached.
		firstLineView.post(new LyricTitleInitializer(this));
		// The slideshow advances first after 20 s.
		slideHandler.postDelayed(slideRunnable, 20000L);
		// A song id passed in the arguments starts playing at once, with empty name, singer and
		// path.
		if (songId != 0) {
			playSong(songId, songName, songSinger, songPath);
		}
	}

	@Override
	public void onDestroyView() {
		// Timers and the video are stopped before the views are torn down.
		stopPlayback();
		super.onDestroyView();
	}

	private static FrameLayout.LayoutParams match() {
		return new FrameLayout.LayoutParams(-1, -1);
	}

	private LyricTextView greetingRow(Context ctx) {
		LyricTextView view = new LyricTextView(ctx);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
		view.setSingleLine(true);
		return view;
	}

	private static RelativeLayout rowOf(Context ctx, View child) {
		RelativeLayout row = new RelativeLayout(ctx);
		row.addView(child, new RelativeLayout.LayoutParams(-2, -2));
		return row;
	}

	/**
	 * A single line with horizontal scrolling keeps a long lyric unwrapped, so the highlight
	 * copy's width can cut it from the left.
	 */
	static TextView lyricText(Context ctx, int color) {
		TextView view = new TextView(ctx);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		view.setSingleLine(true);
		view.setHorizontallyScrolling(true);
		view.setTextColor(color);
		return view;
	}

	/**
	 * No child has layout rules, so all three sit at the row's top-left. The highlight copy is
	 * added last with width 0, so it draws on top and reveals nothing until widened.
	 */
	static RelativeLayout lyricRow(Context ctx, ImageView icon, TextView text, TextView highlight) {
		RelativeLayout row = new RelativeLayout(ctx);
		row.addView(icon, new RelativeLayout.LayoutParams(-2, -2));
		row.addView(text, new RelativeLayout.LayoutParams(-2, -2));
		row.addView(highlight, new RelativeLayout.LayoutParams(0, -2));
		return row;
	}

	static void applyTypeface(Typeface typeface, TextView view) {
		view.setTypeface(typeface);
	}

	Activity getHostActivity() {
		return getActivity();
	}

	int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	// ---- the machine's clock ----

	/**
	 * The lyric clock: the machine's last reported time, moved on by the time since it came in
	 * (plus half the request's round trip), shifted by the MIDI shift time. A pause freezes it.
	 */
	int readPosition(boolean forSweep, boolean withShift) {
		long now = System.currentTimeMillis();
		// A new reported value re-stamps lastSyncTime. While paused the stamp is pausedAt, so
		// elapsed time stays 0 until the clock resumes.
		if (timerPlayer != syncedTimer) {
			syncedTimer = timerPlayer;
			lastSyncTime = pausedAt != 0L ? pausedAt : now;
		}
		// No clock yet gives 0, with no shift or delay added.
		if (timerPlayer == Integer.MAX_VALUE || timerPlayer <= 0) {
			return 0;
		}
		// Example: timerPlayer 10000 stamped at T, read at T+250 with syncDelay 0 and
		// midiShiftTime 100, gives 10350. If synced at 1000 and paused at 3000, resuming at 8000
		// moves lastSyncTime to 6000, so a read at 9000 counts 3000 ms elapsed.
		long elapsed = pausedAt != 0L ? pausedAt - lastSyncTime : now - lastSyncTime;
		return (int) (timerPlayer + syncDelay + elapsed + midiShiftTime);
	}

	/**
	 * (Re)starts the engine tick after delay; a positive pollPeriod also restarts the machine clock
	 * poll at that period.
	 */
	void startTimer(int delay, int pollPeriod) {
		// The old tick is cancelled first so only one PositionTimerTask runs.
		if (lyricTimer != null) {
			lyricTimer.cancel();
		}
		lyricTimer = new Timer(true);
		// The first run comes after delay ms, then one every 30 ms. Timer.schedule is fixed-delay,
		// so late runs shift later ones.
		lyricTimer.schedule(new PositionTimerTask(this), delay, TICK_MS);
		// A pollPeriod of 0 leaves the current poll running. scheduleLyricUpdate and the tick-only
		// restarts rely on this.
		if (pollPeriod > 0) {
			if (pollTimer != null) {
				pollTimer.cancel();
			}
			pollTimer = new Timer(true);
			pollTimer.schedule(new LyricPollTask(this), delay, pollPeriod);
		}
	}

	/** After a song has ended, polls the machine's clock again so the next song is picked up. */
	void checkNewSong(int delay) {
		// Polls every second, against the 15 s used while a song plays.
		startTimer(delay, 1000);
	}

	/**
	 * Clears the sweep widths so the next line starts unhighlighted.
	 */
	void resetSyncState() {
		highlightWidth = 0;
		lastHighlightWidth = 0;
		rightTextPreset = false;
	}

	void startLyricSync() {
		awaitingStart = false;
		lyricVisible = true;
		// Clears a pause without moving lastSyncTime.
		pausedAt = 0L;
	}

	/**
	 * Drops any pending delayed seek and restarts the tick at once; the poll timer keeps running.
	 */
	void scheduleLyricUpdate() {
		if (seekTimer != null) {
			seekTimer.cancel();
			seekTimer = null;
		}
		startTimer(0, 0);
	}

	// ---- lyric ----

	/** The main screen downloaded the playing song's lyric file: it is parsed and started. */
	public void onDownloadFinished(boolean ok, int id) {
		if (ok) {
			// Runs the parser on the thread pool so it is not queued behind other AsyncTasks;
			// PlayListListener gets the result.
			new LyricParser(new PlayListListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lyricFilePath());
		} else {
			// A failed download is handled like a failed link: slideshow and song bar.
			onLinkFailed();
		}
	}

	String lyricFilePath() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED. Without external storage the folder
		// is <filesDir>/midi, otherwise <external>/Android/data/<package>/midi.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			return appContext.getFilesDir().toString() + "/midi";
		}
		return Environment.getExternalStorageDirectory().toString()
				+ String.format("/%s/%s", "Android/data", appContext.getPackageName()) + "/midi";
	}

	void loadLyric() {
		// Adopts the parsed lyric and clears every line cursor so the sweep starts from the first
		// line.
		lyricData = lyricInfo;
		lyricLoaded = true;
		songEnded = false;
		nextLineIndex = -1;
		nextLinePending = false;
		leftLine = null;
		rightLine = null;
		pendingLine = null;
		lyricStarted = false;
		lyricContainer.setVisibility(View.VISIBLE);
	}

	void clearLyricView() {
		// Posted to the UI thread because timer-thread callers reach it through resetLyricViews.
		leftLineText.post(new ClearTextRunnable(this));
	}

	void resetLyricViews() {
		clearLyricView();
		leftLine = null;
		rightLine = null;
		pendingLine = null;
	}

	void showLyricLine(LyricLine line, boolean left, boolean highlight) {
		resetLyricViews();
	}

	/**
	 * Tick at once, and poll the machine every 15 s.
	 */
	void startLyric() {
		lyricVisible = true;
		lyricContainer.setVisibility(View.VISIBLE);
		startTimer(0, 15000);
	}

	void stopLyric() {
		// Only the tick stops; the poll timer keeps running.
		if (lyricTimer != null) {
			lyricTimer.cancel();
			lyricTimer = null;
		}
		lyricLoaded = false;
	}

	/** Measures the row's words (x offset and width) for the sweep. */
	void applyLine(int row, int colorIndex, String singer) {
		// Even rows use the left line and its highlight copy, odd rows the right, so row 3 maps to
		// the right line.
		LyricTrack track = row % 2 == 0 ? leftLine : rightLine;
		TextView view = row % 2 == 0 ? leftLineHighlight : rightLineHighlight;
		if (track == null) {
			return;
		}
		measureWords(track, view.getPaint());
	}

	/** Each word's x offset in its line and its width, as the sweep (here and in song review) reads them. */
	static void measureWords(LyricTrack track, Paint paint) {
		String text = track.getDisplayTitle();
		// from moves past each matched word, so repeated words map to successive occurrences. For
		// "la la" the second "la" is found at 3, not 0.
		int from = 0;
		for (LyricLine word : track.getLines()) {
			int at = text.indexOf(word.text, from);
			// A word not found in the title is placed where the previous word ended.
			if (at < 0) {
				at = from;
			}
			// positionX holds the word's x offset and positionY holds its width, both in pixels of
			// this paint.
			word.positionX = paint.measureText(text, 0, at);
			word.positionY = paint.measureText(word.text);
			from = at + word.text.length();
		}
	}

	void highlightText(TextView view) {
		// Changing the LayoutParams field alone does not relayout; requestLayout applies the new
		// width.
		view.getLayoutParams().width = highlightWidth;
		view.requestLayout();
	}

	void showCounter(String text) {
		// Empty text hides the countdown panel; the image itself is set by a posted runnable.
		countdownVisible = text.length() > 0;
		overlayPanel.setVisibility(countdownVisible ? View.VISIBLE : View.GONE);
		counterView.post(new CounterImageRunnable(this, text));
	}

	void hideCounter() {
		countdownVisible = false;
		// Clears the image but leaves the panel's visibility as it was.
		counterView.setImageDrawable(null);
	}

	void setCountdownVisible(boolean visible) {
		overlayPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void onSongEnd() {
		// Stops the tick, clears the rows and posts the greeting back.
		stopLyric();
		resetLyricViews();
		firstLineView.post(new LyricTitleInitializer(this));
	}

	/** Nothing is playing from a lyric: the greeting is shown for the count of songs in the list. */
	void playFromList(int count) {
		songInfoBar.setSumSong(count);
		onSongEnd();
	}

	// ---- song and video ----

	/** A new song plays on the machine: its lyric rows are reset and its video link asked for. */
	void playSong(int id, String name, String singer, String path) {
		// The old tick is stopped and the rows cleared before the song fields change.
		stopLyric();
		resetLyricViews();
		songId = id;
		songName = name == null ? "" : name;
		songSinger = singer == null ? "" : singer;
		songPath = path == null ? "" : path;
		songEnded = false;
		repeatCount = 0;
		awaitingStart = true;
		// With timerPlayer at 0, readPosition returns 0 until the machine reports a time for this
		// song.
		timerPlayer = 0;
		linkRetryCount = 0;
		savedSong = currentSong;
		MyApplication app = (MyApplication) appContext;
		// The result callback is chosen from the video source and set before requestVideoLink, so
		// the answer reaches a listener made for this song.
		if (new LyricLoader(appContext).isHasHdd()) {
			app.setResultStringCallback(new SambaLinkListener(this));
		} else if (MyApplication.localMode) {
			app.setResultStringCallback(new LocalLinkListener(this));
		} else {
			app.setResultStringCallback(new FallbackLinkListener(this));
		}
		app.requestVideoLink(String.valueOf(id), String.valueOf(mainType));
		// The host fetches the song's lyric file from the machine and reports onDownloadFinished.
		if (getActivity() instanceof TouchMainActivity) {
			((TouchMainActivity) getActivity()).postDelayedAction(id);
		}
		// Tick at once, and poll every 15 s while the song plays.
		startTimer(0, 15000);
	}

	void onLinkFailed() {
		// No video: the slideshow shows, and the song bar shows title and singer.
		iPlayVideoSamba = false;
		playVideo(null, false, false);
		songInfoBar.setSongInfo(songName, songSinger);
		songInfoBar.setVisibility(View.VISIBLE);
		placeholderView.setVisibility(View.GONE);
	}

	/** Plays link on the background video, or the slideshow when link is null. */
	void playVideo(String link, boolean keepState, boolean retry) {
		// A null link stops the video and shows the slideshow; the other playback flags are left
		// as they are.
		if (link == null) {
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
			backgroundFlipper.setVisibility(View.VISIBLE);
			return;
		}
		videoPrepared = false;
		videoPlaying = true;
		waitingForSync = true;
		// Listeners are set anew on each play so the error listener carries this call's retry and
		// keepState.
		videoView.setOnPreparedListener(new PreparedListener(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnErrorListener(new PlaybackErrorListener(this, retry, keepState));
		videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
		videoView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		// The path is set after the listeners so no event from loading it is missed.
		videoView.setVideoPath(link);
	}

	void resetPlayer() {
		videoView.stopPlayback();
		videoPrepared = false;
		videoPlaying = false;
		seeking = false;
	}

	void onVideoError() {
		videoPlaying = false;
		// Shows the slideshow behind the video; the video view's visibility is not changed.
		backgroundFlipper.setVisibility(View.VISIBLE);
	}

	void pauseVideo() {
		videoView.pause();
	}

	void resumeVideo() {
		// Starting only when stopped means repeated play statuses do not restart the video.
		if (!videoView.isPlaying()) {
			videoView.start();
		}
	}

	void startVideo() {
		videoView.start();
	}

	void onVideoSynced() {
		placeholderView.setVisibility(View.GONE);
	}

	void onSyncLost() {
		// Restarts the same song with its current name, singer and path.
		playSong(songId, songName, songSinger, songPath);
	}

	int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	/** The video runs ahead of the machine: it waits the difference, then goes on. */
	void resyncVideo(int current, int target) {
		// The video is paused and the tick counters reset, then DelayedSeekTask runs every 50 ms
		// with the lead, for example 12500 - 12000 = 500 ms.
		videoView.pause();
		waitingForSync = true;
		tickCount = 0;
		lastTickTime = System.currentTimeMillis();
		if (seekTimer != null) {
			seekTimer.cancel();
		}
		seekTimer = new Timer(true);
		seekTimer.schedule(new DelayedSeekTask(this, current - target), 0, 50);
	}

	void seekVideo(int target, int padding) {
		seeking = true;
		// The seek lands padding ms past target: target 40000 with padding 300 seeks to 40300. The
		// padding is kept in cntDelay.
		cntDelay = padding;
		videoView.seekTo(target + padding);
	}

	void afterSeek() {
		seeking = false;
	}

	void applyDisplayMode(int mode) {
		displayMode = mode;
		lyricContainer.setVisibility(View.VISIBLE);
	}

	void setControlsVisible(boolean visible) {
		controlView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (visible) {
			// Earlier hide callbacks are removed so the controls hide 5 s after the latest show.
			controlView.removeCallbacks(hideControls);
			controlView.postDelayed(hideControls, 5000L);
		}
	}

	/**
	 * Built at construction and used only after onCreateView has made controlView.
	 */
	private final Runnable hideControls = new HideControlsRunnable2(this);

	void performAction() {
		lastActionTime = System.currentTimeMillis();
		// Toggles the controls and stamps the time of the action.
		setControlsVisible(controlView.getVisibility() != View.VISIBLE);
	}

	public void stopPlayback() {
		// songStopped stays set until updateStatus sees a new song number.
		songStopped = true;
		stopLyric();
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (seekTimer != null) {
			seekTimer.cancel();
			seekTimer = null;
		}
		slideHandler.removeCallbacks(slideRunnable);
		resetPlayer();
		((MyApplication) appContext).setCodeListener(null);
	}

	/** The machine's status: a new song number restarts the screen on it, play/pause follows it. */
	public void updateStatus(PlayerState ds) {
		// ds.count is the machine's song number. A new one restarts the screen with ds.label as
		// the name and an empty singer and path.
		if (ds.count != songId) {
			songStopped = false;
			playSong(ds.count, ds.label, "", "");
		}
		// Only the two play types change state: type one plays, type two pauses.
		if (ds.isTypeOne() || ds.isTypeTwo()) {
			setLoading(ds.isTypeOne());
		}
	}

	// ---- TouchEventListener / KaraokeListener ----

	public void onPlay() {
		setLoading(true);
	}

	/**
	 * This also overrides Fragment.onPause, so the lifecycle pause freezes the lyric clock and
	 * pauses the video too.
	 */
	public void onPause() {
		setLoading(false);
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	/** The playlist has moved on: the screen waits for the next song. */
	public void onNext() {
		onSongEnd();
	}

	public void onPrevious() {
		// Replays the current song from its starting state.
		playSong(songId, songName, songSinger, songPath);
	}

	public void onRefresh() {
		screenWidth = getScreenWidth();
	}

	public void showProgress(int count, int index, int queueCount, int position) {
		// Song number 0 or the one already playing is ignored; name, singer and path carry over
		// from the current song.
		if (count > 0 && count != songId) {
			playSong(count, songName, songSinger, songPath);
		}
	}

	public void showMessage(String message, int duration) {
		noticeView.setText(message);
		noticeView.setVisibility(View.VISIBLE);
		// The notice hides after duration ms through HideViewRunnable.
		noticeView.postDelayed(new HideViewRunnable(this), duration);
	}

	/** playing: the machine plays (true) or is paused (false); the video and lyric clock follow. */
	public void setLoading(boolean playing) {
		controlBar.setPaused(playing);
		if (playing) {
			// On resume lastSyncTime moves forward by the pause length, so the clock continues
			// from where it froze.
			if (pausedAt != 0L) {
				lastSyncTime += System.currentTimeMillis() - pausedAt;
				pausedAt = 0L;
			}
			// Only a prepared video is resumed.
			if (videoPrepared) {
				resumeVideo();
			}
		} else {
			// Only the first pause is stamped, so repeated pause statuses keep the original pause
			// time.
			if (pausedAt == 0L) {
				pausedAt = System.currentTimeMillis();
			}
			pauseVideo();
		}
	}

	public void setLoadingWithDelay(boolean playing, int delay) {
		setLoading(playing);
	}

	public void setVolume(int count) {
		songInfoBar.setSumSong(count);
	}

	public void showTitle(String title) {
		songInfoBar.setSongInfo(title, "");
	}

	/** In dance mode the lyric rows are hidden. */
	public void setMuted(boolean dance) {
		// INVISIBLE keeps the rows' space in the layout.
		lyricContainer.setVisibility(dance ? View.INVISIBLE : View.VISIBLE);
	}

	public void showLyric(String name) {
		songName = name == null ? "" : name;
		songInfoBar.setSongInfo(songName, songSinger);
	}

	public void setShuffle(boolean singer) {
		singerView.setSingerView(singer ? 1 : 0);
	}

	/** The playlist's next song: shown for a while each time it changes; an index of -1 clears it. */
	public void setNextSong(String name, int idx) {
		// Announced only when the index changes to something other than -1 and the name is not
		// empty: index 4 reported twice shows once.
		if (idx != nextSongIdx && idx != -1 && name != null && name.length() > 0) {
			showMessage(name, 5000);
		}
		// The index is stored even when nothing is shown.
		nextSongIdx = idx;
	}

	public void onLoadingStarted() {
		placeholderView.setVisibility(View.VISIBLE);
	}

	public void onLoadingFinished() {
		placeholderView.setVisibility(View.GONE);
	}

	public void onSongInfo(String title, int id) {
		// The name is stored first, so the playSong that showProgress may start uses this title.
		showLyric(title);
		showProgress(id, 0, 0, 0);
	}

	public void onSongStatus(int count, int index, int queueCount, int position) {
		showProgress(count, index, queueCount, position);
	}

	public void onWifiSignalChanged() {
	}

	public void refreshState() {
		onRefresh();
	}

	public void update(int count, int index, int queueCount, int position) {
		showProgress(count, index, queueCount, position);
	}
}

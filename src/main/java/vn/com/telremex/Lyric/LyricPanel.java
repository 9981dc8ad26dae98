/*
 * Runs as an AsyncTask: the background step reads the saved font size, and onPostExecute builds
 * the popup in code, adds it over the window's content and fades it in. Callers set the song and
 * listener before execute; with no song, or with sharedOverlay already set, onPostExecute returns
 * without showing anything. Button clicks go through a LyricEventHandler and the font-size
 * adjuster classes, which receive this panel and its fields.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.com.telremex.model.SongItem;

/**
 * Song lyric popup over a screen (a song list's "show lyric"): the song's title and its lyric
 * text, font size buttons (17..51, saved), like, and add / remove / play, which go to the
 * listener. It reads the saved font size in the background, then shows itself; a tap outside
 * closes it. Only one is shown at a time (sharedOverlay).
 */
public class LyricPanel extends AsyncTask<Void, Void, Float> {
	/**
	 * Static across instances: the overlay now on screen, set when a popup is attached and read by
	 * the next popup before it shows.
	 */
	public static View sharedOverlay;

	/** Closes the popup that is open, if any (the main screen drops it when it switches its whole list). */
	public static void clear() {
		if (sharedOverlay != null && sharedOverlay.getParent() != null) {
			((ViewGroup) sharedOverlay.getParent()).removeView(sharedOverlay);
		}
		// Nulling lets the next popup show even if the view had no parent.
		sharedOverlay = null;
	}

	final Context context;
	final String tag = "LyricPanel";
	private final Window window;
	View overlayView;
	View attachedView;
	boolean animationReady;
	Animation overlayAnimation;
	TextView textView;
	TextView subTextView;
	FontButton increaseButton;
	FontButton decreaseButton;
	View lyricsView;
	View placeholderView;
	LyricListener2 listener;
	SongItem currentSong;
	float fontSize;

	public LyricPanel(Context context, Window window) {
		this.context = context;
		this.window = window;
	}

	public void setSong(SongItem song) {
		currentSong = song;
	}

	public void setListener(LyricListener2 listener) {
		this.listener = listener;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("LyricPanel", Context.MODE_PRIVATE);
	}

	/** A text size in pixels as sp. */
	static float scaledFontSize(Context context, float px) {
		// Example: 50 px at a scaledDensity of 2 gives 25 sp.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	static void applyFontSize(LyricPanel panel, Context context, float size) {
		// Clamps to the button range: 60 becomes 51, and 10 becomes 17.
		panel.fontSize = Math.max(17f, Math.min(51f, size));
	}

	void saveFontSize(int size) {
		prefs().edit().putInt("fontSize", size).commit();
	}

	@Override
	protected Float doInBackground(Void... params) {
		// 25 when nothing has been saved.
		return (float) prefs().getInt("fontSize", 25);
	}

	@Override
	protected void onPostExecute(Float size) {
		if (sharedOverlay != null || currentSong == null) {
			return;
		}
		// Set before any label is built, since label reads fontSize.
		fontSize = size;
		final LyricEventHandler events = new LyricEventHandler(this);
		FrameLayout overlay = new FrameLayout(context);
		overlay.setBackgroundColor(0xAA000000);
		overlay.setOnClickListener(new ViewAnimationClickListener(this));
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.rgb(30, 30, 40));
		box.setPadding(24, 24, 24, 24);
		// The box's own click listener takes taps inside it, so only taps on the dim margin reach
		// the overlay's listener.
		box.setOnClickListener(new NoOpClickListener(this));
		// The title, plus " - artist" only when an artist is present, e.g. "Song - Singer".
		subTextView = label(currentSong.title + (currentSong.artist == null || currentSong.artist.length() == 0 ? "" : " - " + currentSong.artist), Color.YELLOW);
		box.addView(subTextView);
		textView = label(currentSong.lyrics, Color.WHITE);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(textView);
		lyricsView = scroll;
		placeholderView = label("...", Color.GRAY);
		placeholderView.setVisibility(View.GONE);
		box.addView(placeholderView);
		// Width -1 (match parent), height 0 with weight 1: the lyric scroll takes the height left
		// after the title, placeholder and buttons.
		box.addView(lyricsView, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		decreaseButton = new FontButton(context, "A-");
		increaseButton = new FontButton(context, "A+");
		// At 17 A- starts inactive, and at 51 A+ does.
		decreaseButton.setActiveView(fontSize > 17);
		increaseButton.setActiveView(fontSize < 51);
		decreaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new FontSizeDecreaser(LyricPanel.this).onAdjust();
			}
		});
		increaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new FontSizeIncreaser(LyricPanel.this).onAdjust();
			}
		});
		buttons.addView(decreaseButton);
		buttons.addView(increaseButton);
		final FontButton like = new FontButton(context, "\u2665");
		like.setAlpha(currentSong.local ? 1f : 0.4f);
		like.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				events.onLikeChanged(!currentSong.local);
				// The alpha is re-read from currentSong.local, so it changes only if the handler
				// updated the song.
				like.setAlpha(currentSong.local ? 1f : 0.4f);
			}
		});
		buttons.addView(like);
		buttons.addView(action("+", new Runnable() {
			public void run() {
				events.onSongSelected(currentSong);
			}
		}));
		buttons.addView(action("-", new Runnable() {
			public void run() {
				events.onSongRemoved(currentSong);
			}
		}));
		buttons.addView(action("\u25B6", new Runnable() {
			public void run() {
				events.onSongDeleted(currentSong);
			}
		}));
		box.addView(buttons);
		overlay.addView(box, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		((FrameLayout.LayoutParams) box.getLayoutParams()).setMargins(40, 60, 40, 60);
		// A song with null or empty lyrics reports onLyricsHidden before the popup is attached.
		if (currentSong.lyrics == null || currentSong.lyrics.length() == 0) {
			events.onLyricsHidden();
		}
		attachedView = window.getDecorView();
		overlayView = overlay;
		sharedOverlay = overlay;
		window.addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
		// The closing fade is prepared now and kept at its end state by fillAfter;
		// RemoveViewOnAnimationEnd is its listener.
		overlayAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		overlayAnimation.setFillAfter(true);
		overlayAnimation.setAnimationListener(new RemoveViewOnAnimationEnd(this));
		Animation show = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		show.setAnimationListener(new ShowAnimationListener(this));
		overlay.startAnimation(show);
	}

	private TextView label(String text, int color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		// Sizes are in sp, so fontSize 25 renders larger on screens with a bigger scaledDensity.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		return view;
	}

	/** A button that runs the action, then closes the popup. */
	private FontButton action(String text, final Runnable action) {
		FontButton button = new FontButton(context, text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				action.run();
				// Every action button, whatever it does, also starts the popup's closing through
				// AnimationStarter.
				new AnimationStarter(LyricPanel.this).onAnimationReady();
			}
		});
		return button;
	}

	/** Text button of the popup; an inactive one is dimmed and ignores taps. */
	static final class FontButton extends TextView {
		FontButton(Context context, String text) {
			super(context);
			setText(text);
			setTextColor(Color.WHITE);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			setPadding(24, 12, 24, 12);
		}

		void setActiveView(boolean active) {
			setEnabled(active);
			// Disabled views ignore clicks; the 0.4 alpha matches the unliked heart.
			setAlpha(active ? 1f : 0.4f);
		}
	}
}

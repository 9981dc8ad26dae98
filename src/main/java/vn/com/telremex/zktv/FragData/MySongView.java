/*
 * Draws one song row of a list as a custom View. setSong copies a SongItem's title, artist, media
 * type and flags into fields and invalidates; onSizeChanged records the size; onDraw then
 * recomputes positions from that size and paints a numbered badge, media icons, a right-aligned
 * artist and a cut-down title. Which icons appear depends on static MyApplication settings such as
 * deviceType, the online and cloud flags, downloadingSongId and shiftIcons. A Timer started from
 * onDraw supplies the frame index for the download animation while this row's song is downloading,
 * and it is stopped when it is not or when the view detaches. A tap reports its raw screen
 * position to the listener unless the long-click flag is set.
 */
package vn.com.telremex.zktv.FragData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

public class MySongView extends View {

	private String tag = "MySongView";
	// vị trí dòng chữ
	private float textOffsetX, textOffsetY;
	private int maxTextSize, artistTextSize;
	private int artistTextX, artistTextY;
	private int subTextSize;
	// vị trí số thứ tự trong row
	private int badgeTextX, badgeTextY;
	private int badgeTextSize;
	// vị trí hình tròn số thứ tự
	private int badgeCenterX, badgeCenterY, badgeRadius, badgeColor;

	// vị trí những hình ảnh liên quan tới bài hát
	private int contentRight, gap, offsetUnit;

	/**
	 * Set only by onSizeChanged and 0 until the first layout, so a draw before that computes every
	 * size and position as 0.
	 */
	private int viewHeight = 0, viewWidth = 0;
	private SongItem dataSong;
	private OnSongSelectListener listener;
	// phần vẽ chữ
	private TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	// Cho duongf tron
	private Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// phần điều khiển logic
	private boolean hasRemix, hasVocal;
	/**
	 * Picks the type icon in onDraw; set to MIDI when setSong receives null.
	 */
	private MediaType songType;
	private boolean showUserIcon;
	/**
	 * When true, a finger release does not notify the listener.
	 */
	private boolean isLongClick = false;

	// phần hình ảnh

	private Drawable hoaamIcon;
	private Drawable vocalIcon;
	private Drawable remixIcon;
	private Drawable midiIcon;
	private Drawable videoIcon;
	private Drawable oneNoteIcon;
	private Drawable youtubeIcon;
	private Drawable youtubeDownIcon;
	private Drawable cloudIcon;
	private Drawable userIcon;

	private Animation songAnimation;

	private Rect videoBounds = new Rect();
	private Rect midiBounds = new Rect();
	private Rect vocalBounds = new Rect();
	private Rect remixBounds = new Rect();
	private Rect hoaBounds = new Rect();
	/**
	 * Copied from the song's rank; any nonzero value lets onDraw add the hoaam icon to MIDI rows
	 * on deviceType 0 or 6.
	 */
	private int trackCount = 0;
	private Rect userBounds = new Rect();
	private Rect youtubeBounds = new Rect();
	private Rect downloadBounds = new Rect();
	private Rect cloudBounds = new Rect();

	private boolean isFavorite = false;

	/**
	 * Stays -1 until setSong gives a number; onDraw draws the badge only for values above 0.
	 */
	private int badgeNumber = -1;
	private String title = "", artist = "";
	private float percentTextSize, percentTextY;// fontSize download Youtube

	// Tên bài hát có định dạng.
	private Spannable lyricText = new SpannableString("");
	/**
	 * Reused on every title draw: cleared, refilled with the part of the title that fits, then
	 * handed to a StaticLayout.
	 */
	private SpannableStringBuilder lyricBuilder = new SpannableStringBuilder();

	/**
	 * Needed only for the favourite lookup in setSong, so it must be set before setSong or
	 * isFavorite is not refreshed.
	 */
	private MyApplication application;

	/**
	 * Returns the string unchanged when it fits maxWidth at textSize, otherwise cut character by
	 * character with "..." appended; null or empty input gives an empty string. It measures with a
	 * new Paint carrying only anti-aliasing and the given size. The multi-word and single-word
	 * paths both call truncateWithEllipsis in the same way.
	 */
	private static String ellipsizeToWidth(float textSize, float maxWidth,
			String startString) {
		if (startString == null || startString.equals("")) {
			return "";
		}

		Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setTextSize(textSize);
		float totalWidth = pt.measureText(startString);

		if (totalWidth <= maxWidth) {
			return startString;
		}
		String d = startString;
		String[] part = d.split(" ");
		if (part.length > 1) {
			// trường hợp chuỗi có nhiều hơn 1 phần tử, cắt chuỗi tìm vị trí cắt
			// logic
			return truncateWithEllipsis(maxWidth, d, pt);
		}
		// hàm tìm vị trí cắt
		return truncateWithEllipsis(maxWidth, d, pt);
	}

	/**
	 * Grows a prefix one character at a time while prefix plus next character plus "..." measures
	 * under maxWidth, then appends "...". If even the first character does not fit, the result is
	 * just "...". Example: for "ABCDE" where every character and dot measures 10 and maxWidth is
	 * 60, "A..." (40) and "AB..." (50) pass, "ABC..." (60) fails the strict test, so the result is
	 * "AB...".
	 */
	private static String truncateWithEllipsis(float maxWidth, String d,
			Paint pt) {
		StringBuffer truncateSstring = new StringBuffer("");
		int i = 0;
		// lặp qua từng kí tự một.
		while (i < d.length()
				&& pt.measureText(truncateSstring.toString() + d.charAt(i)
						+ "...") < maxWidth) {
			truncateSstring.append(d.charAt(i));
			i++;
		}
		return truncateSstring.append("...").toString();
	}

	private Timer blinkTimer = null;
	/**
	 * -1 means no blink timer; startBlink sets 0, and onDraw maps 0 to 3 to the download frames
	 * and any other value to the first frame.
	 */
	int blinkFrame = -1;

	Handler handler = new UpdateHandler(this);

	/**
	 * Cancels and drops any timer and resets the frame to -1, so the next downloading draw starts
	 * a new timer; with no timer it only resets the frame.
	 */
	private void stopBlink() {
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}
		blinkFrame = -1;
	}

	/**
	 * Stops any earlier timer first so each view runs at most one, then schedules BlinkTask to run
	 * after 200 ms and every 400 ms after that on the Timer's own thread.
	 */
	private void startBlink() {
		stopBlink();
		blinkFrame = 0;
		blinkTimer = new Timer();
		blinkTimer.schedule(new BlinkTask(this), 200, 400);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the timer so it does not keep running for a view that has left the window.
		stopBlink();
		super.onDetachedFromWindow();
	}

	/**
	 * Loads the row animation, sets up titlePaint for the badge digits (filled, centred, white,
	 * bold) and loads the fixed icons; the download icon is instead loaded per frame in onDraw.
	 */
	private void initResources(Context context) {

		songAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_song);

		badgePaint.setStyle(Paint.Style.FILL);
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

		hoaamIcon = getResources().getDrawable(R.drawable.touch_icon_hoaam);
		vocalIcon = getResources().getDrawable(R.drawable.touch_song_vocal_48x48);
		remixIcon = getResources().getDrawable(R.drawable.touch_image_remix_62x35);
		midiIcon = getResources().getDrawable(R.drawable.touch_image_midi_50x35);
		oneNoteIcon = getResources().getDrawable(R.drawable.icon_ktv_1note);
		videoIcon = getResources().getDrawable(R.drawable.icon_ktv_video);
		userIcon = getResources().getDrawable(R.drawable.touch_icon_user);
		cloudIcon = getResources().getDrawable(R.drawable.icon_icloud);
		youtubeIcon = getResources().getDrawable(R.drawable.youtube_icon);
	}

	public MySongView(Context context) {
		super(context);
		initResources(context);
	}

	public MySongView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
		initResources(context);
	}

	public MySongView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		initResources(context);
	}

	public void setApplication(MyApplication app) {
		this.application = app;
	}

	/**
	 * Copies what onDraw needs from d and invalidates. For deviceType 6 with d.visible, the artist
	 * line shows d.note instead of the query text. The title keeps d.titleSpan's styling when it
	 * is present, otherwise it is the plain subtitle. A null d clears text and flags and falls
	 * back to MIDI, but leaves badgeNumber and badgeColor at their previous values. isFavorite
	 * changes only when an application was set, otherwise it keeps the earlier song's value.
	 */
	public final void setSong(int badgeNumber, int color, SongItem d) {
		if (d != null) {
			badgeColor = color;
			this.badgeNumber = badgeNumber;
			title = d.subtitle;
			artist = d.query.text;
			if (MyApplication.deviceType == 6 && d.visible) {
				artist = d.note;
			}
			Spannable span = d.titleSpan;
			if (span == null) {
				lyricText = new SpannableString(title);
			} else {
				lyricText = span;
			}
			songType = d.sourceKind;
			hasRemix = d.offline;
			hasVocal = d.isSingerTrack();
			trackCount = d.rank;
			showUserIcon = !d.isPlayable();
			
			invalidate();
		} else {
			title = "";
			artist = "";
			lyricText = new SpannableString("");
			hasRemix = false;
			hasVocal = false;
			trackCount = 0;
			songType = MediaType.MIDI;
			showUserIcon = false;
			invalidate();
		}

		if (application != null) {
			isFavorite = application.getPlaylistIndex(d) != -1 ? true : false;
		}

		dataSong = d;
	}
	
	/**
	 * Sets the long-click flag, which blocks tap selection in onTouchEvent, and plays the row
	 * animation.
	 */
	public final void setFlashing(boolean uResume) {
		isLongClick = uResume;
		this.startAnimation(songAnimation);
	}

	public SongItem getDataSong() {
		return dataSong;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = this.viewWidth;
		int viewHeight = this.viewHeight;

		// Offset cho các dòng chữ
		textOffsetX = (float) (1.25 * viewHeight);
		// At viewHeight 100 the title origin is (125, 13), the title size 50, the artist size 35
		// and the artist baseline 30 + 14 = 44, right-aligned at 0.97 of the width.
		textOffsetY = (float) (0.13 * viewHeight);
		// Kích thước text
		subTextSize = (int) (0.5 * viewHeight);
		artistTextSize = (int) (0.35 * viewHeight);
		// Vị trí artist
		artistTextX = (int) (0.97 * viewWidth);
		artistTextY = (int) (0.3 * viewHeight + artistTextSize * 0.4);
		maxTextSize = (int) (1.25 * viewHeight);

		contentRight = (int) (0.99 * viewWidth);
		offsetUnit = 2;

		gap = 2;

		// Vị trí hình tròn số thứ tự.
		badgeCenterX = (int) (0.65 * viewHeight);
		// At viewHeight 100 the circle centre is (65, 50) with radius 30; digits are size 40,
		// centred on x 65 because titlePaint aligns CENTER, with baseline 50 + 15.2 = 65 to sit
		// about halfway down the circle.
		badgeCenterY = (int) (0.5 * viewHeight);
		badgeRadius = (int) (0.3 * viewHeight);

		// Vị trí chữ số thứ tự.
		badgeTextSize = (int) (0.4 * viewHeight);
		badgeTextX = (int) (0.65 * viewHeight);
		badgeTextY = (int) (0.5 * viewHeight + badgeTextSize * 0.38); // centre
		// by
		// text
		// baseline
		// vertical adjust.
		titlePaint.setTextSize(badgeTextSize);

		// Vị trí hình ảnh các thành phần của bài hát.
		float iconCenterX;
		float iconCenterY;
		float iconHeight;
		float iconWidth;
		// Kích thước icon
		iconHeight = (float) (0.15 * viewHeight);
		// icon midi
		iconWidth = (84 * iconHeight) / 38 ;
		iconCenterX = (float) (0.79 * viewWidth);
		iconCenterY = (float) (0.75 * viewHeight);
		// Each Rect spans twice iconWidth by twice iconHeight around its centre, so these values
		// are half-extents, with widths scaled by the image proportions. At 480x100: iconHeight
		// 15, iconWidth 84*15/38 ≈ 33.16, centre (379.2, 75), giving Rect(346, 60, 412, 90). The
		// video icon shares this box.
		midiBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		videoBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		// icon hòa âm
		iconWidth = (48 * iconHeight) / 38;
		iconCenterX = (float) (0.84 * viewWidth);
		iconCenterY = (float) (0.74 * viewHeight);
		vocalBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		// Uses iconWidth on both axes, so the hoaam icon gets a square box on the vocal icon's
		// centre; it is filled in place with set rather than replaced.
		hoaBounds.set((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconWidth), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconWidth));
		// icon remix
		iconWidth = (88 * iconHeight) / 38;
		iconCenterX = (float) (0.89 * viewWidth);
		iconCenterY = (float) (0.75 * viewHeight);
		remixBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		// icon user
		iconHeight = (float) (0.1 * viewHeight);
		iconWidth = (42 * iconHeight) / 22;
		iconCenterX = (float) (0.95 * viewWidth);
		iconCenterY = (float) (0.80 * viewHeight);
		userBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		// Icon youtube
		iconCenterY = (float) (0.79 * viewHeight);
		// The youtube and download boxes keep the user icon's x centre and half-height but sit at
		// 0.79 of the height, each with its own width ratio.
		iconWidth = 36 * iconHeight / 26f;
		youtubeBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		// Icon download trên Youtube
		iconWidth = 40 * iconHeight / 49f;
		downloadBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		// Icon cloud
		iconCenterX = (float) (0.12 * viewWidth);
		iconCenterY = (float) (0.81 * viewHeight);
		iconHeight = (float) (0.12 * viewHeight);
		iconWidth = 44 * iconHeight / 26f;
		cloudBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));

		// vị trí hiển thì % download trên youtube
		percentTextSize = viewHeight * 15 / 100;
		// Integer arithmetic truncates before the float store: viewHeight 73 gives size 1095/100 =
		// 10 and baseline 6132/100 = 61.
		percentTextY = viewHeight * 84 / 100;

		// Moves the title to 0.01 of the height instead of 0.13, under the same two conditions
		// that later draw the cloud and download icons.
		if (dataSong != null && ((MyApplication.deviceType == 6 && dataSong.visible)
				|| (MyApplication.deviceType == 6 && (MyApplication.onlineEnabled || MyApplication.cloudEnabled) && !dataSong.starred))) {
			textOffsetY = (float) (viewHeight * 0.01);
		}

		// Moves the midi/video, vocal, hoaam and remix boxes further right; the user box is
		// recomputed with unchanged values, and the youtube, download and cloud boxes stay as
		// computed above.
		if (MyApplication.shiftIcons == true) {
			viewWidth = this.viewWidth;
			viewHeight = this.viewHeight;
			// Vị trí hình ảnh các thành phần của bài hát.
			// Kích thước icon
			iconHeight = (float) (0.15 * viewHeight);
			// icon midi
			iconWidth = 84 * iconHeight / 38;
			iconCenterX = (float) (0.83 * viewWidth);
			iconCenterY = (float) (0.75 * viewHeight);
			midiBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
			videoBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
			// icon hòa âm
			iconWidth = 48 * iconHeight / 38;
			iconCenterX = (float) (0.87 * viewWidth);
			iconCenterY = (float) (0.74 * viewHeight);
			vocalBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
			hoaBounds.set((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconWidth), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconWidth));
			// icon remix
			iconWidth = 88 * iconHeight / 38;
			iconCenterX = (float) (0.91 * viewWidth);
			iconCenterY = (float) (0.75 * viewHeight);
			remixBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
			// icon user
			iconHeight = (float) (0.1 * viewHeight);
			iconWidth = 42 * iconHeight / 22;
			iconCenterX = (float) (0.95 * viewWidth);
			iconCenterY = (float) (0.8 * viewHeight);
			userBounds = new Rect((int) (iconCenterX - iconWidth), (int) (iconCenterY - iconHeight), (int) (iconCenterX + iconWidth),(int) (iconCenterY + iconHeight));
		}
		// ///////////////////////////////////////////////////

		if (badgeNumber > 0) { // Không vẽ hình tròn số thứ tự nếu bỏ qua, hoặc
								// dữ liệu nhận được sai.
			badgePaint.setColor(badgeColor);
			canvas.drawCircle(badgeCenterX, badgeCenterY, badgeRadius,
					badgePaint);

			// Badges 4 and 6 get their digit centre nudged left; the 0.65 value is set again at
			// the top of every draw, so the nudge never carries over to another number.
			if (badgeNumber == 4) {
				badgeTextX = (int) (0.63 * viewHeight);
			}
			if (badgeNumber == 6) {
				badgeTextX = (int) (0.64 * viewHeight);
			}

			canvas.drawText("" + badgeNumber, badgeTextX, badgeTextY,
					titlePaint);
		}

		// vẽ tên bài hát.
		if (!title.equals("")) {
			canvas.translate(0f, (float) 0);
			// First branch: deviceType 6 with a visible song. dataSong is read here, so a
			// non-empty title requires that setSong received a non-null item.
			if (MyApplication.deviceType == 6 && dataSong.visible) {
				// cloud, youtube
				if (cloudIcon != null) {
					cloudIcon.setBounds(cloudBounds);
					cloudIcon.draw(canvas);
				}

				// While this row's song is downloading, the first draw only starts the timer and
				// shows no download icon; later draws choose a frame by blinkFrame and load its
				// drawable again. The percentage ends just left of the download box, with a gap of
				// 2 px per 480 px of width (integer division, so 4 at width 1000).
				if (MyApplication.downloadingSongId == dataSong.songId) {
					if (blinkFrame == -1) {
						startBlink();

					} else {
						switch (blinkFrame) {
						case 0:
							youtubeDownIcon = getResources().getDrawable(
									R.drawable.youtube_down);
							break;
						case 1:
							youtubeDownIcon = getResources().getDrawable(
									R.drawable.youtube_down_1);
							break;
						case 2:
							youtubeDownIcon = getResources().getDrawable(
									R.drawable.youtube_down_2);
							break;
						case 3:
							youtubeDownIcon = getResources().getDrawable(
									R.drawable.youtube_down_3);
							break;
						default:
							youtubeDownIcon = getResources().getDrawable(
									R.drawable.youtube_down);
							break;
						}
						youtubeDownIcon.setBounds(downloadBounds);
						youtubeDownIcon.draw(canvas);
					}
					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(percentTextSize);
					textPaint.setARGB(255, 0, 253, 253);
					String p = MyApplication.downloadPercent + "%";
					float widthPercent = textPaint.measureText(p);
					canvas.drawText(p, downloadBounds.left - widthPercent - viewWidth* 2 / 480, percentTextY, textPaint);
				} else {
					// Chưa tải
					stopBlink();
					// Not downloading: the timer was just stopped and the plain youtube icon is
					// shown instead.
					if (youtubeIcon != null) {
						youtubeIcon.setBounds(youtubeBounds);
						youtubeIcon.draw(canvas);
					}
				}

				// In this branch every type other than MIDI, MP3 included, shows the video icon.
				if (songType == MediaType.MIDI) {

					if (midiIcon != null) {
						midiIcon.setBounds(midiBounds);
						midiIcon.draw(canvas);
					}

					// Bước 2: Vẽ thêm icon Hoa Âm vào các bài ở bên phải.
					if (trackCount != 0
							&& (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
						hoaamIcon.setBounds(hoaBounds);
						hoaamIcon.draw(canvas);
					}

				} else {
					if (videoIcon != null) {
						videoIcon.setBounds(videoBounds);
						videoIcon.draw(canvas);
					}

				}

				if (hasVocal && vocalIcon != null) {
					vocalIcon.setBounds(vocalBounds);
					vocalIcon.draw(canvas);
				}

				if (hasRemix && remixIcon != null) {
					remixIcon.setBounds(remixBounds);
					remixIcon.draw(canvas);
				}

				// Vẽ tên ca sỹ
				textPaint.setStyle(Paint.Style.FILL);

				textPaint.setTextSize(artistTextSize);
				textPaint.setColor(Color.parseColor("#b4feff"));
				if (isFavorite) {
					textPaint.setColor(Color.YELLOW);
				}

				// The artist may take up to 0.31 of the width as judged by ellipsizeToWidth;
				// textPaint's width of the result then right-aligns it against artistTextX.
				float artistW = 0.31f * viewWidth;
				String shortArtistString = ellipsizeToWidth(artistTextSize,
						artistW, artist);

				float sequenceWidth = textPaint.measureText(shortArtistString);
				canvas.drawText(shortArtistString, artistTextX - sequenceWidth,
						artistTextY, textPaint);
				/**
				 * Vẽ tên bài hát
				 */

				textPaint.setStyle(Paint.Style.FILL);
				textPaint.setTextSize(subTextSize);
				if (isFavorite) {
					textPaint.setColor(Color.YELLOW);
				} else {
					textPaint.setColor(getResources().getColor(
							R.color.ktv_color_song_6));
				}

				// utteranceText refers to the same builder, not a copy, so the StaticLayout sees
				// the text appended after clear().
				final CharSequence utteranceText = lyricBuilder;
				lyricBuilder.clear();

				final int breakWidth = (int) (viewWidth * 0.56f);
				// If the title plus three dots is wider than 0.56 of the width, breakText counts
				// the leading characters that fit that width and only those are kept, with spans
				// carried over by subSequence and no dots added. The layout itself is as wide as
				// the view.
				if ((int) textPaint
						.measureText(lyricText.toString() + "...") > breakWidth) {
					final int breakLength = textPaint.breakText(
							lyricText.toString(), true, breakWidth, null);
					lyricBuilder.append(lyricText.subSequence(0, breakLength));
				} else {
					lyricBuilder.append(lyricText);
				}

				StaticLayout textLayout = new StaticLayout(utteranceText,
						textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0,
						true);

				// StaticLayout draws from the canvas origin, so this translation places the
				// title's top-left at the offsets computed above.
				canvas.translate(textOffsetX, textOffsetY);

				textLayout.draw(canvas);

			} else {
				// Second branch: deviceType 6 with online or cloud enabled and an unstarred song
				// gets the same cloud and download drawing as the first branch.
				if ((MyApplication.deviceType == 6
						&& (MyApplication.onlineEnabled || MyApplication.cloudEnabled) && !dataSong.starred)) {

					if (cloudIcon != null) {
						cloudIcon.setBounds(cloudBounds);
						cloudIcon.draw(canvas);
					}

					if (MyApplication.downloadingSongId == dataSong.songId) {
						if (blinkFrame == -1) {
							startBlink();
						} else {
							switch (blinkFrame) {
							case 0:
								youtubeDownIcon = getResources().getDrawable(
										R.drawable.youtube_down);
								break;
							case 1:
								youtubeDownIcon = getResources().getDrawable(
										R.drawable.youtube_down_1);
								break;
							case 2:
								youtubeDownIcon = getResources().getDrawable(
										R.drawable.youtube_down_2);
								break;
							case 3:
								youtubeDownIcon = getResources().getDrawable(
										R.drawable.youtube_down_3);
								break;
							default:
								youtubeDownIcon = getResources().getDrawable(
										R.drawable.youtube_down);
								break;

							}
							youtubeDownIcon.setBounds(downloadBounds);
							youtubeDownIcon.draw(canvas);
						}
						// vẽ tỉ lệ phần trăm
						textPaint.setStyle(Paint.Style.FILL);
						textPaint.setTextSize(percentTextSize);
						textPaint.setARGB(255, 0, 253, 253);
						String p = MyApplication.downloadPercent + "%";
						float widthPercent = textPaint.measureText(p);
						canvas.drawText(p, downloadBounds.left - widthPercent
								- viewWidth * 2 / 480, percentTextY, textPaint);
					} else {
						// Chưa tải
						stopBlink();
						if (youtubeIcon != null) {
							youtubeIcon.setBounds(youtubeBounds);
							youtubeIcon.draw(canvas);
						}
					}

					// Vẽ icon nhóm bài
					if (MyApplication.deviceType == 6) {
						// Here MP3 shares the MIDI icon and the hoaam rule, VIDEO gets its own
						// icon, and every other type draws the one-note icon inside the video box.
						if (songType == MediaType.MIDI
								|| songType == MediaType.MP3) {
							if (midiIcon != null) {
								midiIcon.setBounds(midiBounds);
								midiIcon.draw(canvas);
							}

							// Vẽ thêm icon Hoa Âm vào các bài ở bên phải.
							if (trackCount != 0
									&& (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
								hoaamIcon.setBounds(hoaBounds);
								hoaamIcon.draw(canvas);
							}
						} else if (songType == MediaType.VIDEO) {
							if (videoIcon != null) {
								videoIcon.setBounds(videoBounds);
								videoIcon.draw(canvas);
							}
						} else {

							if (oneNoteIcon != null) {
								oneNoteIcon.setBounds(videoBounds);
								oneNoteIcon.draw(canvas);
							}
						}
					} else {
						if (songType == MediaType.MIDI) {

							if (midiIcon != null) {
								midiIcon.setBounds(midiBounds);
								midiIcon.draw(canvas);
							}

							// Bước 2: Vẽ thêm icon Hoa Âm vào các bài ở bên
							// phải.
							if (trackCount != 0
									&& (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
								hoaamIcon.setBounds(hoaBounds);
								hoaamIcon.draw(canvas);
							}

						} else if (songType == MediaType.VIDEO) {
							if (videoIcon != null) {
								videoIcon.setBounds(videoBounds);
								videoIcon.draw(canvas);
							}

						} else {
							if (oneNoteIcon != null) {
								oneNoteIcon.setBounds(videoBounds);
								oneNoteIcon.draw(canvas);
							}
						}
					}

					if (hasVocal && vocalIcon != null) {
						vocalIcon.setBounds(vocalBounds);
						vocalIcon.draw(canvas);
					}

					if (hasRemix && remixIcon != null) {
						remixIcon.setBounds(remixBounds);
						remixIcon.draw(canvas);
					}

					/**
					 * Vẽ tên ca sỹ
					 */
					textPaint.setStyle(Paint.Style.FILL);

					textPaint.setTextSize(artistTextSize);
					textPaint.setColor(Color.parseColor("#b4feff"));
					if (isFavorite) {
						textPaint.setColor(Color.YELLOW);
					}

					float artistW = 0.31f * viewWidth;
					String shortArtistString = ellipsizeToWidth(artistTextSize,
							artistW, artist);

					float sequenceWidth = textPaint
							.measureText(shortArtistString);
					canvas.drawText(shortArtistString, artistTextX
							- sequenceWidth, artistTextY, textPaint);
					/**
					 * vẽ tên bài hát.
					 */

					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(subTextSize);
					if (isFavorite) {
						textPaint.setColor(Color.YELLOW);
					} else {
						textPaint.setColor(getResources().getColor(
								R.color.ktv_color_song_6));
					}

					final CharSequence utteranceText = lyricBuilder;
					lyricBuilder.clear();

					final int breakWidth = (int) (viewWidth * 0.56f);
					if ((int) textPaint
							.measureText(lyricText.toString() + "...") > breakWidth) {
						final int breakLength = textPaint.breakText(
								lyricText.toString(), true, breakWidth,
								null);
						lyricBuilder.append(lyricText.subSequence(0,
								breakLength));
					} else {
						lyricBuilder.append(lyricText);
					}

					StaticLayout textLayout = new StaticLayout(utteranceText,
							textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0,
							true);

					canvas.translate(textOffsetX, textOffsetY);

					textLayout.draw(canvas);
				} else {
					// Last branch: no cloud or download icons; the user icon marks songs that
					// setSong found not playable.
					if (showUserIcon && userIcon != null) {
						userIcon.setBounds(userBounds);
						userIcon.draw(canvas);
					}

					// Bước 1: Vẽ chữ M cho bài hát.
					if (MyApplication.deviceType == 6) {
						if (songType == MediaType.MIDI
								|| songType == MediaType.MP3) {
							if (midiIcon != null) {
								midiIcon.setBounds(midiBounds);
								midiIcon.draw(canvas);
							}

							// Bước 2: Vẽ thêm icon Hoa Âm vào các bài ở bên
							// phải.
							if (trackCount != 0
									&& (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
								hoaamIcon.setBounds(hoaBounds);
								hoaamIcon.draw(canvas);
							}
						} else if (songType == MediaType.VIDEO) {
							if (videoIcon != null) {
								videoIcon.setBounds(videoBounds);
								videoIcon.draw(canvas);
							}
						} else {
							if (oneNoteIcon != null) {
								oneNoteIcon.setBounds(videoBounds);
								oneNoteIcon.draw(canvas);
							}
						}
					} else {
						if (songType == MediaType.MIDI) {
							if (midiIcon != null) {
								midiIcon.setBounds(midiBounds);
								midiIcon.draw(canvas);
							}

							// Bước 2: Vẽ thêm icon Hoa Âm vào các bài ở bên
							// phải.
							if (trackCount != 0
									&& (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
								hoaamIcon.setBounds(hoaBounds);
								hoaamIcon.draw(canvas);
							}
						} else if (songType == MediaType.VIDEO) {
							if (videoIcon != null) {
								videoIcon.setBounds(videoBounds);
								videoIcon.draw(canvas);
							}
						} else {
							if (oneNoteIcon != null) {
								oneNoteIcon.setBounds(videoBounds);
								oneNoteIcon.draw(canvas);
							}
						}
					}

					// Bước 3: Vẽ icon vocal.
					if (hasVocal && vocalIcon != null) {
						vocalIcon.setBounds(vocalBounds);
						vocalIcon.draw(canvas);
					}
					// Bước 4: Vẽ icon remix.
					if (hasRemix && remixIcon != null) {
						remixIcon.setBounds(remixBounds);
						remixIcon.draw(canvas);
					}

					/**
					 * vẽ tên ca sỹ
					 */
					textPaint.setStyle(Paint.Style.FILL);

					textPaint.setTextSize(artistTextSize);
					textPaint.setColor(Color.parseColor("#b4feff"));
					if (isFavorite) {
						textPaint.setColor(Color.YELLOW);
					}

					float artistW = 0.31f * viewWidth;
					String shortArtistString = ellipsizeToWidth(artistTextSize,
							artistW, artist);

					float sequenceWidth = textPaint
							.measureText(shortArtistString);
					canvas.drawText(shortArtistString, artistTextX
							- sequenceWidth, artistTextY, textPaint);

					/**
					 * vẽ title. màu trắng bình thường, hoặc màu vàng nếu
					 * favorite.
					 */

					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(subTextSize);

					// Unlike the other branches, a non-favourite title here is opaque white
					// instead of the color resource.
					if (isFavorite) {
						textPaint.setColor(Color.YELLOW);
					} else {
						textPaint.setARGB(255, 255, 255, 255);
					}

					final CharSequence utteranceText = lyricBuilder;
					lyricBuilder.clear();

					final int breakWidth = (int) (viewWidth * 0.56f);
					if ((int) textPaint
							.measureText(lyricText.toString() + "...") > breakWidth) {
						final int breakLength = textPaint.breakText(
								lyricText.toString(), true, breakWidth,
								null);
						lyricBuilder.append(lyricText.subSequence(0,
								breakLength));
					} else {
						lyricBuilder.append(lyricText);
					}

					StaticLayout textLayout = new StaticLayout(utteranceText,
							textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0,
							true);

					canvas.translate(textOffsetX, textOffsetY);

					textLayout.draw(canvas);
				}
			}
			canvas.translate(0f, (float) 0);
		}
	}

	/**
	 * Defers entirely to View's default measuring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Stores the new size that onDraw scales its positions from.
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * Returns true for every event so the view keeps receiving the gesture through ACTION_UP, and
	 * calls super so View's standard touch handling still runs. On release it passes raw screen
	 * coordinates, not view-local ones, to the listener, unless the long-click flag is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			if (listener != null) {
				if (isLongClick == false) {
					listener.onSongSelect(x, y);
				}
			}

			break;
		}
		return true;
	}

	/**
	 * Sets the long-click flag without requesting a redraw.
	 */
	public void setBoolLongClick(boolean uResume) {
		this.isLongClick = uResume;
	}

	/**
	 * Same as setBoolLongClick but also invalidates the view.
	 */
	public void setIsLongClick(boolean uResume) {
		this.isLongClick = uResume;
		invalidate();
	}

	/**
	 * Stores the single listener that onTouchEvent notifies; a later call replaces it, and null
	 * stops notification.
	 */
	public void setOnMySongViewListener(OnSongSelectListener l) {
		this.listener = l;
	}
}

/*
 * Draws one song row on a Canvas and turns taps on it into PlaylistEditCallback calls. Callers
 * fill it through bindSong, setTextInfo, setIcons and the id and name setters. onSizeChanged then
 * derives every size, rect and path from the row's pixel height and width, and onDraw picks a
 * colour palette from MyApplication.themeType and one of four layouts from viewMode, deviceType
 * and the song's flags. onDraw also writes rightZoneStart, which onTouchEvent later reads to split
 * the row into a left square, a middle band and two right-hand zones. Two java.util.Timer
 * instances run beside the view: one steps the download animation while
 * MyApplication.downloadingSongId names this song, and one delays the favourite toggle by 50 ms.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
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
import android.view.View.OnLongClickListener;

import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

/**
 * The view is its own OnLongClickListener, because init registers it. That lets onLongClick and
 * onTouchEvent share the pendingTap and clickable flags for one gesture.
 */
public class TouchMyGroupSong extends View implements OnLongClickListener {
    private Drawable midiIcon;
    private Drawable audioIcon;
    private Drawable videoIcon;
    private Drawable favouriteOnIcon;
    private Drawable favouriteOffIcon;
    private Drawable activeIcon;
    private Drawable inactiveIcon;
    private Drawable pressedIcon;
    private Drawable greyIcon;
    private Drawable hoaamIcon;
    private Drawable checkIcon;
    private Drawable youtubeIcon;
    private Drawable downloadIcon;
    private Drawable stopDownloadIcon;
    private Drawable previewIcon;
    /**
     * Translation applied before the main text is laid out. textOffsetX equals the row height, so
     * the text starts right of the left square, and textOffsetY is 5% of the height.
     */
    private float textOffsetX;
    private float textOffsetY;
    /**
     * Last SongItem passed to bindSong. When MyApplication.deviceType is 6, onDraw reads its
     * visible, starred, downloaded and id values, so bindSong has to run before the first draw on
     * that device type.
     */
    SongItem song;
    private LinearGradient highlightGradient;
    private int activeStrokeColor;
    private int strokeColor;
    private int cornerColor;
    private int titleColor;
    private int titleDisabledColor;
    private int subtitleColor;
    private int activeTextColor;
    private int textColor;
    private int highlightColor;
    private int activeSongNameColor;
    private int songNameColor;
    private int typeColor;
    private int playlistNumberColor;
    /**
     * Set by every down event and cleared by bindSong and by setPressed(false) when a listener is
     * attached. In the layout for a non-zero viewMode it switches on the gradient band, the check
     * mark and the active outline colour.
     */
    private boolean touched;
    private float cornerSize;
    private float iconSize;
    private float mainTextSize;
    private float heightValue;
    private float halfHeight;
    private float songNameTextSize;
    private float songNameX;
    private Typeface typeface;
    private Rect typeIconRect;
    private Rect secondaryRect;
    private Rect premiumRect;
    private Rect hdRect;
    private Rect favouriteRect;
    private Rect newRect;
    private float typeX;
    private float typeY;
    private float typeTextSize;
    private float labelX;
    private float labelY;
    private float labelTextSize;
    private float numberX;
    private float numberY;
    private float numberTextSize;
    private Rect checkRect;
    private Rect downloadRect;
    private Rect progressRect;
    private Rect cloudRect;
    private Rect extraRect;
    /**
     * Touch-zone boundaries in view pixels. leftZoneEnd closes the left square and equals the
     * height. middleZoneStart is the favourite label's left edge. rightZoneStart is recomputed on
     * each draw from the subtitle's left edge and is clamped so it is never right of
     * middleZoneStart.
     */
    private float leftZoneEnd;
    private float middleZoneStart;
    private float rightZoneStart;
    private float percentTextSize;
    private float percentY;
    /**
     * Decimal song id, or empty when SongItem.songId is 0. An empty value disables onLongClick and
     * every callback in the ACTION_UP part of onTouchEvent.
     */
    private String songId;
    private String extraId;
    private int[] singerIds;
    private String singerName;
    private float songNameY;
    private float subtitleTextSize;
    private float subtitleRightX;
    private float subtitleY;
    private float secondaryTextSize;
    private float secondaryX;
    private float secondaryY;
    private int slotWidth;
    private int slotLeft;
    private int slotRight;
    private int slotTop;
    private int slotBottom;
    private int slotHeight;
    private int slot2Left;
    private int slot2Right;
    private int slot2Top;
    private int slot2Bottom;
    private int slot3Left;
    private int slot3Right;
    private int slot3Top;
    private int slot3Bottom;
    private int gapSmall;
    private int gapMedium;
    private float centerX;
    private float centerY;
    private float iconRadius;
    /**
     * Row position given to bindSong; it is handed back unchanged in listener.onItemMove.
     */
    private int index;
    /**
     * Copied from SongItem.local; chooses the filled or the empty star in the layouts that draw
     * stars.
     */
    boolean isFavourite;
    private boolean isOffline;
    private boolean isPremium;
    private MediaType mediaType;
    PlaylistEditCallback listener;
    private String favouriteLabel;
    private String priorityLabel;
    Context context;
    private Drawable iconDrawable;
    private Drawable premiumIcon;
    private Drawable newIcon;
    private Drawable hdIcon;
    /**
     * paint strokes the outline and corner brackets, strokePaint draws the touched gradient band,
     * and textPaint draws all text. init replaces paint and textPaint, and resetPaints wipes their
     * state between drawing steps.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int width = 0;
    private int height = 0;
    /**
     * Title passed to setTextInfo. It becomes the main text when no Spannable is supplied with it.
     */
    private String lyricText = "";
    private String songName = "";
    private String subtitle = "";
    /**
     * Appended after the main text, or after the ellipsis when the text is cut. bindSong resets it
     * to empty for every song.
     */
    private String suffix = "";
    /**
     * Compared with the literal "000000 | -" before type icons are drawn and before onBatchUpdate
     * is called; a match skips both.
     */
    private String dataText = "";
    /**
     * SongItem.rank. A non-zero value adds the hoaam icon beside the MIDI icon in the three
     * viewMode 0 layouts.
     */
    private int level = 0;
    private boolean selected = false;
    private boolean isNew = false;
    /**
     * Number drawn at the left edge of the row. -1 hides it, and setOrdinarilyPlaylist turns every
     * value of 0 or less into -1.
     */
    private int playlistIndex = -1;
    private String statusText = "";
    /**
     * Spannable set by setTextInfo and drawn as the large main line. Its spans survive because it
     * is appended to mainTextBuilder as a Spannable, not as a String.
     */
    private Spannable mainText = new SpannableString("");
    private boolean visible = false;
    private Spannable secondaryText = new SpannableString("");
    private Rect hoaamRect = new Rect();
    private Path cornerPath = new Path();
    private Path outerPath = new Path();
    /**
     * Reused for every draw. Each one is cleared before being filled, so text from the previous
     * frame never leaks into the next layout.
     */
    private SpannableStringBuilder mainTextBuilder = new SpannableStringBuilder();
    private SpannableStringBuilder secondaryTextBuilder = new SpannableStringBuilder();
    /**
     * Decided on each ACTION_DOWN. It is false when the touch starts in the left square or in one
     * of the two right-hand zones, and onLongClick then does nothing.
     */
    private boolean clickable = true;
    /**
     * Armed on ACTION_DOWN. onLongClick clears it after calling listener.onBegin, so the ACTION_UP
     * that ends a long press fires no tap callbacks.
     */
    private boolean pendingTap = false;
    /**
     * True from a down event in the left square until the matching up, setPressed(false) or the
     * next bindSong-driven redraw. It makes pressedIcon win over the active and inactive icons.
     */
    private boolean pressed = false;
    private int[] musicianIds = new int[0];
    private String musicianName = "";
    /**
     * Gate for the favourite toggle. It is set true when a toggle timer is scheduled and cleared
     * in this class only by bindSong. Because it starts true, taps before the first bind schedule
     * nothing.
     */
    boolean suppressClick = true;
    /**
     * Pending 50 ms toggle timer, or null. onTouchEvent cancels an older one before scheduling,
     * and finishToggle releases it.
     */
    private Timer clickTimer = null;
    Handler clickHandler = new SongHandler(this);
    private Timer blinkTimer = null;
    /**
     * Current download animation frame. -1 means no animation timer runs, and startBlink sets it
     * to 0. onDraw maps 0 to 3 onto four drawables and any other value to the first one.
     */
    int blinkFrame = -1;
    Handler blinkHandler = new SongRefreshHandler(this);

    /**
     * Code-created rows. All three constructors run init, which loads the labels and fixed
     * drawables that onSizeChanged measures and onDraw paints.
     */
    public TouchMyGroupSong(final Context context) {
        super(context);
        init(context);
    }

    public TouchMyGroupSong(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public TouchMyGroupSong(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Paint.reset clears colour, size, style, typeface, shader and flags, so each drawing step
     * starts from defaults. Anti-aliasing is switched back on because reset restores the default
     * flags.
     */
    private void resetPaints() {
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setShader(null);
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setShader(null);
    }

    /**
     * Must run before onSizeChanged, which measures priorityLabel and favouriteLabel to centre
     * them. new Paint(1) passes flag value 1, Paint.ANTI_ALIAS_FLAG, replacing the paints built by
     * the field initialisers.
     */
    private void init(final Context context) {
        this.context = context;
        // With the view registered as its own long-click listener, the framework's long-press
        // detection, fed by super.onTouchEvent, reaches onLongClick.
        this.setOnLongClickListener(this);
        this.paint = new Paint(1);
        this.textPaint = new TextPaint(1);
        this.priorityLabel = this.getResources().getString(R.string.uutien);
        this.favouriteLabel = this.getResources().getString(R.string.type_favourite);
        this.checkIcon = this.getResources().getDrawable(R.drawable.touch_image_check_47x46);
        this.greyIcon = this.getResources().getDrawable(R.drawable.ydark_image_1st_xam);
        this.hoaamIcon = this.getResources().getDrawable(R.drawable.touch_icon_hoaam);
        this.youtubeIcon = this.getResources().getDrawable(R.drawable.youtube_icon);
        this.downloadIcon = this.getResources().getDrawable(R.drawable.youtube_icon_download);
        this.stopDownloadIcon = this.getResources().getDrawable(R.drawable.youtube_icon_dungdown);
        this.previewIcon = this.getResources().getDrawable(R.drawable.youtube_icon_xemtruoc);
    }

    /**
     * onDraw calls this on every pass in which this song is not the one downloading, and
     * onDetachedFromWindow calls it so the timer does not outlive the view. Setting -1 makes the
     * next matching draw start a fresh animation.
     */
    private void stopBlink() {
        if (this.blinkTimer != null) {
            this.blinkTimer.cancel();
            this.blinkTimer = null;
        }
        this.blinkFrame = -1;
    }

    // Cycles the download animation frames
    private void startBlink() {
        // Cancelling any running timer first keeps at most one animation timer per view.
        this.stopBlink();
        this.blinkFrame = 0;
        this.blinkTimer = new Timer();
        // The first tick comes after 200 ms and then one comes every 400 ms. Each tick is handled
        // by a SongIndexTimerTask built around this view, and the task runs on the Timer's own
        // thread, not the UI thread.
        this.blinkTimer.schedule(new SongIndexTimerTask(this), 200L, 400L);
    }

    /**
     * Copies what the row draws out of the SongItem and schedules a redraw. It sets neither the
     * main text nor the icons, which come from setTextInfo and setIcons.
     */
    public final void bindSong(final int index, final SongItem song) {
        this.secondaryText = song.titleSpan;
        this.songName = song.lyrics;
        this.index = index;
        this.isFavourite = song.local;
        this.isOffline = song.offline;
        this.isPremium = song.isSingerTrack();
        this.mediaType = song.sourceKind;
        // isNew is the inverse of SongItem.isPlayable. In the third viewMode 0 layout and in the
        // other-viewMode layout it shows the new icon and colours the secondary text with
        // highlightColor.
        this.isNew = !song.isPlayable();
        // A zero id becomes an empty string. That value blocks long clicks and all up-event
        // callbacks for this row; a zero groupId likewise leaves extraId empty.
        if (song.songId != 0) {
            this.songId = String.valueOf(song.songId);
        } else {
            this.songId = "";
        }
        if (song.groupId != 0) {
            this.extraId = String.valueOf(song.groupId);
        } else {
            this.extraId = "";
        }
        this.level = song.rank;
        this.suffix = "";
        // Re-arms the favourite toggle for the newly bound song and drops any touch highlight left
        // from the row's previous use.
        this.suppressClick = false;
        this.song = song;
        this.touched = false;

        // On deviceType 6 with a visible song, the note is cut to 14 characters plus "...". A
        // 20-character note shows its first 14 characters and then "...", 17 characters in all,
        // and a note of exactly 14 characters is kept whole.
        if (MyApplication.deviceType == 6 && song.visible) {
            String note = song.note;
            this.subtitle = note.length() > 14 ? note.substring(0, 14) + "..." : note;
        } else {
            // Other songs take their subtitle from request.text when the media type is MIDI, and
            // from query.text otherwise.
            if (this.mediaType == MediaType.MIDI) {
                this.subtitle = song.request.text;
            } else {
                this.subtitle = song.query.text;
            }
        }
        this.invalidate();
    }

    /**
     * Stores caller-owned drawables without copying them. hidd goes to hdIcon and new1 to newIcon.
     * The pressed, active, inactive, star, premium, hd, new and MIDI icons are null-checked at
     * draw time, so leaving one out just leaves its spot empty.
     */
    public final void setIcons(final Drawable active, final Drawable inactive, final Drawable pressed, final Drawable fullStar, final Drawable emptyStar, final Drawable premium, final Drawable hidd, final Drawable midi, final Drawable audio, final Drawable new1, final Drawable video) {
        this.inactiveIcon = inactive;
        this.activeIcon = active;
        this.pressedIcon = pressed;
        this.favouriteOnIcon = fullStar;
        this.favouriteOffIcon = emptyStar;
        this.premiumIcon = premium;
        this.hdIcon = hidd;
        this.midiIcon = midi;
        this.newIcon = new1;
        this.audioIcon = audio;
        this.videoIcon = video;
    }

    /**
     * selected switches the stroke, song-name and main-text colours to their active variants. A
     * null Spannable falls back to a plain SpannableString of the title.
     */
    public final void setTextInfo(final String title, final boolean active, final Spannable mainText) {
        this.lyricText = title;
        this.selected = active;
        if (mainText == null) {
            this.mainText = new SpannableString(this.lyricText);
        } else {
            this.mainText = mainText;
        }
    }

    /**
     * The id arrays are returned as stored, so the caller and this view hold the same array
     * objects set by setIdMusician and setIdSinger.
     */
    public int[] getIdMusician() {
        return this.musicianIds;
    }

    public int[] getIdSinger() {
        return this.singerIds;
    }

    public String getIdSong() {
        return this.songId;
    }

    public String getNameMusician() {
        return this.musicianName;
    }

    public String getNameSinger() {
        return this.singerName;
    }

    /**
     * Each pass recomputes the palette, then draws one layout. In order these are the outline and
     * corner brackets, the state icon and its label, the right-aligned subtitle, the song name,
     * status icons, the playlist number, the main text and the secondary text. Besides pixels it
     * writes rightZoneStart, songNameX and, in two layouts, favouriteRect, which later touches and
     * draws read.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Themes 0 and 4 share one palette and theme 3 has its own. Any other theme leaves every
        // colour as the last draw set it, but such themes also skip all drawing below.
        if (MyApplication.themeType != 0 && MyApplication.themeType != 4) {
            if (MyApplication.themeType == 3) {
                // Sizes use integer math before the float cast. With a height of 200, 200 * 330 /
                // 1080 = 61, so the subtitle text size is 61.0; the theme 0/4 branch gets 64.
                this.subtitleTextSize = this.height * 330 / 1080;
                this.subtitleRightX = this.width * 1900 / 1920;
                this.subtitleY = (float) (2.3 * this.height / 6.0);
                this.activeStrokeColor = Color.parseColor("#C1FFE8");
                this.strokeColor = Color.parseColor("#C1FFE8");
                // Alpha 0 makes the corner brackets fully transparent in theme 3.
                this.cornerColor = Color.argb(0, 0, 253, 253);
                this.titleColor = Color.parseColor("#10B008");
                this.titleDisabledColor = Color.GRAY;
                this.subtitleColor = Color.argb(222, 0, 0, 0);
                this.activeTextColor = Color.parseColor("#7B1FA2");
                this.textColor = Color.parseColor("#7B1FA2");
                this.highlightColor = Color.parseColor("#64949F");
                this.activeSongNameColor = Color.parseColor("#64949F");
                this.songNameColor = Color.parseColor("#64949F");
                this.typeColor = Color.parseColor("#005249");
                this.playlistNumberColor = Color.parseColor("#10B008");
            }
        } else {
            this.subtitleTextSize = this.height * 350 / 1080;
            this.subtitleRightX = this.width * 1900 / 1920;
            this.subtitleY = (float) (2.5 * this.height / 6.0);
            this.activeStrokeColor = Color.argb(255, 180, 254, 255);
            this.strokeColor = Color.argb(255, 0, 78, 144);
            this.cornerColor = Color.argb(255, 0, 253, 253);
            this.titleColor = Color.CYAN;
            this.titleDisabledColor = Color.GRAY;
            this.subtitleColor = Color.argb(255, 1, 165, 254);
            this.activeTextColor = Color.argb(255, 0, 254, 255);
            this.textColor = Color.argb(255, 182, 253, 255);
            this.highlightColor = Color.parseColor("#ffe002");
            this.activeSongNameColor = Color.argb(255, 114, 172, 185);
            this.songNameColor = Color.argb(255, 1, 100, 131);
            this.typeColor = Color.YELLOW;
            this.playlistNumberColor = Color.GREEN;
            // On deviceType 6, a visible song, or a non-starred song in queue or playlist mode,
            // gets one shared main-text colour for both the active and inactive states.
            if ((MyApplication.deviceType == 6 && this.song.isVisible()) || (MyApplication.deviceType == 6 && (MyApplication.queueMode || MyApplication.playlistMode) && !this.song.isStarred())) {
                this.activeTextColor = Color.argb(255, 255, 238, 0);
                this.textColor = Color.argb(255, 255, 238, 0);
            }
        }
        // viewMode 0 chooses among three row layouts by device type and song state. Any other
        // viewMode uses a list layout with a touch highlight.
        if (MyApplication.themeType == 0 || MyApplication.themeType == 3 || MyApplication.themeType == 4) {
            if (MyApplication.viewMode == 0) {
                this.resetPaints();
                canvas.translate(0.0f, 0.0f);
                // First layout: deviceType 6 and a visible song. It shows a preview drawable
                // instead of a star, a download indicator and a cloud icon, and it overwrites
                // favouriteRect with a wider rect.
                if (MyApplication.deviceType == 6 && this.song.isVisible()) {
                    float centerX = (float) (0.935 * this.width);
                    float centerY = (float) (0.73 * this.height);
                    float iconHeight = (float) (0.22 * this.height);
                    // The rect keeps a 50:43 width-to-height ratio. With a height of 200 and a
                    // width of 1080, the centre is (1009.8, 146), the half-height 44 and the
                    // half-width 51.16, giving (958, 102, 1060, 190).
                    float iconWidth = 50.0f * iconHeight / 43.0f;
                    this.favouriteRect = new Rect((int) (centerX - iconWidth), (int) (centerY - iconHeight), (int) (centerX + iconWidth), (int) (centerY + iconHeight));
                    // The 1-pixel outline traces the whole row from outerPath, and the corner
                    // brackets are stroked over it in cornerColor.
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(1.0f);
                    if (this.selected) {
                        this.paint.setColor(this.activeStrokeColor);
                    } else {
                        this.paint.setColor(this.strokeColor);
                    }

                    canvas.drawPath(this.outerPath, this.paint);
                    this.paint.setColor(this.cornerColor);
                    canvas.drawPath(this.cornerPath, this.paint);
                    this.resetPaints();
                    // The bounds use centerX on both axes. Since centerX equals centerY (half the
                    // height), this is a square centred in the left square. With a height of 200,
                    // iconRadius is 37 and the box is 74, so the bounds are (26, 26, 174, 174).
                    float iconBox = 2.0f * this.iconRadius;
                    // With MyApplication.priorityEnabled, pressed beats selected, which beats
                    // inactive. Without it, the grey icon is drawn whatever the state and the
                    // label turns titleDisabledColor.
                    if (MyApplication.priorityEnabled) {
                        if (this.pressed) {
                            if (this.pressedIcon != null) {
                                this.pressedIcon.setBounds((int) (this.centerX - iconBox), (int) (this.centerX - iconBox), (int) (this.centerX + iconBox), (int) (this.centerX + iconBox));
                                this.pressedIcon.draw(canvas);
                            }
                        } else if (this.selected) {
                            if (this.activeIcon != null) {
                                this.activeIcon.setBounds((int) (this.centerX - iconBox), (int) (this.centerX - iconBox), (int) (this.centerX + iconBox), (int) (this.centerX + iconBox));
                                this.activeIcon.draw(canvas);
                            }
                        } else if (this.inactiveIcon != null) {
                            this.inactiveIcon.setBounds((int) (this.centerX - iconBox), (int) (this.centerX - iconBox), (int) (this.centerX + iconBox), (int) (this.centerX + iconBox));
                            this.inactiveIcon.draw(canvas);
                        }
                    } else {
                        this.greyIcon.setBounds((int) (this.centerX - iconBox), (int) (this.centerX - iconBox), (int) (this.centerX + iconBox), (int) (this.centerX + iconBox));
                        this.greyIcon.draw(canvas);
                    }
                    this.textPaint.setTextSize(this.labelTextSize);
                    if (MyApplication.priorityEnabled) {
                        this.textPaint.setColor(this.titleColor);
                    } else {
                        this.textPaint.setColor(this.titleDisabledColor);
                    }

                    canvas.drawText(this.priorityLabel, this.labelX, this.labelY, this.textPaint);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.subtitleTextSize);
                    this.textPaint.setColor(this.subtitleColor);
                    // The subtitle is right-aligned at subtitleRightX, and its left edge becomes
                    // the top-right touch zone's start. With a width of 1920, subtitleRightX is
                    // 1900. A 300-pixel subtitle gives 1600, kept if typeX is 1750. A 100-pixel
                    // subtitle gives 1800, which is clamped to 1750.
                    this.rightZoneStart = this.subtitleRightX - this.textPaint.measureText(this.subtitle);
                    canvas.drawText(this.subtitle, this.rightZoneStart, this.subtitleY, this.textPaint);
                    if (this.rightZoneStart > this.middleZoneStart) {
                        this.rightZoneStart = this.middleZoneStart;
                    }

                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.songNameTextSize);
                    // The song name starts one template width ("0000000 | 0000000 " at
                    // songNameTextSize) right of secondaryX. This leaves room for the secondary
                    // text drawn at secondaryX further down.
                    this.songNameX = this.secondaryX + this.textPaint.measureText("0000000 | 0000000 ");
                    if (this.selected) {
                        this.textPaint.setColor(this.activeSongNameColor);
                    } else {
                        this.textPaint.setColor(this.songNameColor);
                    }

                    this.textPaint.setTypeface(this.typeface);
                    if (this.songName == null) {
                        canvas.drawText("", this.songNameX, this.songNameY, this.textPaint);
                    } else {
                        // breakText counts the characters that fit in (int)(0.7 * width −
                        // songNameX). With a width of 1080 and songNameX at 400, that is 356
                        // pixels. If 20 of 30 characters fit, the first 17 are drawn plus "...".
                        // Math.max keeps the cut at zero or more when fewer than 3 fit.
                        int count = this.textPaint.breakText(this.songName, true, (int) (width * 0.7 - this.songNameX), null);
                        if (this.songName.length() > count) {
                            String songNameSub = this.songName.substring(0, Math.max(0, count - 3));
                            canvas.drawText(songNameSub + "...", this.songNameX, this.songNameY, this.textPaint);
                        } else {
                            canvas.drawText(this.songName, this.songNameX, this.songNameY, this.textPaint);
                        }
                    }

                    // A song not yet downloaded shows the preview drawable in the wider
                    // favouriteRect set above.
                    if (!this.song.isDownloaded()) {
                        this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_xemtruoc);
                        this.iconDrawable.setBounds(this.favouriteRect);
                        this.iconDrawable.draw(canvas);
                    }

                    this.resetPaints();
                    // While MyApplication.downloadingSongId equals this song's id, the animated
                    // progress icon and MyApplication.downloadPercent are shown. Any other id
                    // stops the animation and shows the static icon in downloadRect.
                    int currentlyDownloadingSongId = MyApplication.downloadingSongId;
                    if (currentlyDownloadingSongId == this.song.getSongId()) {
                        // The first matching draw only starts the timer, so no frame icon appears
                        // on that pass. Later draws pick the drawable for blinkFrame.
                        if (this.blinkFrame == -1) {
                            this.startBlink();
                        } else {
                            switch (this.blinkFrame) {
                                case 0:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down);
                                    break;
                                case 1:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down_1);
                                    break;
                                case 2:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down_2);
                                    break;
                                case 3:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down_3);
                                    break;
                                default:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down);
                            }

                            this.iconDrawable.setBounds(this.progressRect);
                            this.iconDrawable.draw(canvas);
                        }

                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.percentTextSize);
                        this.textPaint.setARGB(255, 0, 253, 253);
                        // The percentage is right-aligned to the left of progressRect with a gap
                        // of width * 2 / 480 pixels, which is 4 for a width of 1080. If
                        // progressRect.left is 948 and "45%" measures 50, it is drawn at x = 894.
                        String strPo = MyApplication.downloadPercent + "%";
                        float wStr = this.textPaint.measureText(strPo);
                        canvas.drawText(strPo, (float) this.progressRect.left - wStr - (float) (this.width * 2 / 480), this.percentY, this.textPaint);
                    } else {
                        this.stopBlink();
                        this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_icon);
                        this.iconDrawable.setBounds(this.downloadRect);
                        this.iconDrawable.draw(canvas);
                    }

                    // MIDI rows get the MIDI icon, and every other media type gets the video icon.
                    // Both are skipped when dataText equals the placeholder literal.
                    if (!this.dataText.equals("000000 | -")) {
                        if (this.mediaType == MediaType.MIDI) {
                            if (this.midiIcon != null) {
                                this.midiIcon.setBounds(this.typeIconRect);
                                this.midiIcon.draw(canvas);
                            }

                            // A non-zero rank adds the hoaam icon in hoaamRect, which shares
                            // premiumRect's centre.
                            if (this.level != 0 && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
                                this.hoaamIcon.setBounds(this.hoaamRect);
                                this.hoaamIcon.draw(canvas);
                            }
                        } else {
                            if (this.videoIcon != null) {
                                this.videoIcon.setBounds(this.typeIconRect);
                                this.videoIcon.draw(canvas);
                            }
                        }
                    }

                    // The premium and hd icons sit at fixed rects from onSizeChanged and can
                    // overlap each other, as the worked numbers there show.
                    if (this.isPremium && this.premiumIcon != null) {
                        this.premiumIcon.setBounds(this.premiumRect);
                        this.premiumIcon.draw(canvas);
                    }

                    if (this.isOffline && this.hdIcon != null) {
                        this.hdIcon.setBounds(this.hdRect);
                        this.hdIcon.draw(canvas);
                    }

                    // In the first and second layouts the cloud icon is drawn unconditionally.
                    this.iconDrawable = this.getResources().getDrawable(R.drawable.icon_icloud);
                    this.iconDrawable.setBounds(this.cloudRect);
                    this.iconDrawable.draw(canvas);

                    // The playlist number is drawn at x = 3 near the bottom edge, only when
                    // setOrdinarilyPlaylist was given a positive value.
                    if (this.playlistIndex != -1) {
                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.numberTextSize);
                        this.textPaint.setColor(this.playlistNumberColor);
                        canvas.drawText(String.valueOf(this.playlistIndex), this.numberX, this.numberY, this.textPaint);
                    }

                    canvas.translate(0.0f, 0.0f);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.mainTextSize);
                    if (this.selected) {
                        this.textPaint.setColor(this.activeTextColor);
                    } else {
                        this.textPaint.setColor(this.textColor);
                    }

                    // The ellipsis goes into the width test even when no cut is needed. With a
                    // width of 1000 the limit is 600. Text measuring 590 alone and 620 with "..."
                    // is still cut: if "..." measures 30, breakText keeps the characters fitting
                    // in 570 and then "..." plus suffix is appended.
                    this.mainTextBuilder.clear();
                    int currentWidth = (int) ((double) this.width * 0.6);
                    int lineWidth = (int) this.textPaint.measureText(this.mainText.toString() + "..." + this.suffix);
                    if (lineWidth > currentWidth) {
                        float suffixWidth = this.textPaint.measureText("..." + this.suffix);
                        int index = this.textPaint.breakText(this.mainText.toString(), true, (float) currentWidth - suffixWidth, null);
                        this.mainTextBuilder.append(this.mainText.subSequence(0, index));
                        this.mainTextBuilder.append("..." + this.suffix);
                    } else {
                        this.mainTextBuilder.append(this.mainText);
                        this.mainTextBuilder.append(this.suffix);
                    }

                    // StaticLayout wraps at the full view width, so the 60% cut above, not the
                    // layout, is what keeps the main text on one line. The canvas moves by the
                    // text offset first because the layout draws at the origin.
                    StaticLayout mainLayout = new StaticLayout(this.mainTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.translate(this.textOffsetX, this.textOffsetY);
                    mainLayout.draw(canvas);
                    if (this.secondaryText != null && !this.secondaryText.toString().equals("000000 | -")) {
                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.secondaryTextSize);
                        this.textPaint.setARGB(255, 244, 67, 54);
                        this.secondaryTextBuilder.clear();
                        this.secondaryTextBuilder.append(this.secondaryText);
                        StaticLayout layout = new StaticLayout(this.secondaryTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                        // This translation is relative to the text offset just applied, so the
                        // secondary text lands at (secondaryX, secondaryY): (200, 116.67) for a
                        // height of 200. Because textOffsetX equals secondaryX, only the y part
                        // moves.
                        canvas.translate(-this.textOffsetX + this.secondaryX, -this.textOffsetY + this.secondaryY);
                        layout.draw(canvas);
                    }
                } else if (MyApplication.deviceType == 6 && (MyApplication.queueMode || MyApplication.playlistMode) && !this.song.isStarred()) {
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(1.0f);
                    if (this.selected) {
                        this.paint.setColor(this.activeStrokeColor);
                    } else {
                        this.paint.setColor(this.strokeColor);
                    }

                    canvas.drawPath(this.outerPath, this.paint);
                    this.paint.setColor(this.cornerColor);
                    canvas.drawPath(this.cornerPath, this.paint);
                    this.resetPaints();
                    float stateIconBox = 2.0f * this.iconRadius;
                    if (MyApplication.priorityEnabled) {
                        if (this.pressed) {
                            if (this.pressedIcon != null) {
                                this.pressedIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                                this.pressedIcon.draw(canvas);
                            }
                        } else if (this.selected) {
                            if (this.activeIcon != null) {
                                this.activeIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                                this.activeIcon.draw(canvas);
                            }
                        } else if (this.inactiveIcon != null) {
                            this.inactiveIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                            this.inactiveIcon.draw(canvas);
                        }
                    } else {
                        this.greyIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                        this.greyIcon.draw(canvas);
                    }

                    this.textPaint.setTextSize(this.labelTextSize);
                    if (MyApplication.priorityEnabled) {
                        this.textPaint.setColor(this.titleColor);
                    } else {
                        this.textPaint.setColor(this.titleDisabledColor);
                    }

                    canvas.drawText(this.priorityLabel, this.labelX, this.labelY, this.textPaint);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.subtitleTextSize);
                    this.textPaint.setColor(this.subtitleColor);
                    this.rightZoneStart = this.subtitleRightX - this.textPaint.measureText(this.subtitle);
                    canvas.drawText(this.subtitle, this.rightZoneStart, this.subtitleY, this.textPaint);
                    if (this.rightZoneStart > this.middleZoneStart) {
                        this.rightZoneStart = this.middleZoneStart;
                    }

                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.songNameTextSize);
                    this.songNameX = this.secondaryX + this.textPaint.measureText("0000000 | 0000000 ");
                    if (this.selected) {
                        this.textPaint.setColor(this.activeSongNameColor);
                    } else {
                        this.textPaint.setColor(this.songNameColor);
                    }

                    this.textPaint.setTypeface(this.typeface);
                    if (this.songName == null) {
                        canvas.drawText("", this.songNameX, this.songNameY, this.textPaint);
                    } else {
                        int okay = this.textPaint.breakText(this.songName, true, (int) (width * 0.7 - this.songNameX), null);
                        if (this.songName.length() > okay) {
                            try {
                                String strPatient = this.songName.substring(0, Math.max(0, okay - 3));
                                canvas.drawText(strPatient + "...", this.songNameX, this.songNameY, this.textPaint);
                            } catch (Exception ignored) {
                            }
                        } else {
                            canvas.drawText(this.songName, this.songNameX, this.songNameY, this.textPaint);
                        }
                    }

                    this.resetPaints();
                    // The filled or empty star follows isFavourite, which bindSong copies from
                    // SongItem.local.
                    if (this.isFavourite) {
                        if (this.favouriteOnIcon != null) {
                            this.favouriteOnIcon.setBounds(this.favouriteRect);
                            this.favouriteOnIcon.draw(canvas);
                        }
                    } else if (this.favouriteOffIcon != null) {
                        this.favouriteOffIcon.setBounds(this.favouriteRect);
                        this.favouriteOffIcon.draw(canvas);
                    }

                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.typeTextSize);
                    this.textPaint.setColor(this.typeColor);
                    // favouriteLabel is drawn centred under the star; typeX was centred on the
                    // star's x in onSizeChanged.
                    canvas.drawText(this.favouriteLabel, this.typeX, this.typeY, this.textPaint);
                    // This download indicator behaves exactly as in the first layout, including
                    // starting the animation on the first matching pass without drawing a frame.
                    int downloadingId = MyApplication.downloadingSongId;
                    if (downloadingId == this.song.getSongId()) {
                        if (this.blinkFrame == -1) {
                            this.startBlink();
                        } else {
                            switch (this.blinkFrame) {
                                case 0:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down);
                                    break;
                                case 1:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down_1);
                                    break;
                                case 2:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down_2);
                                    break;
                                case 3:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down_3);
                                    break;
                                default:
                                    this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_down);
                            }

                            this.iconDrawable.setBounds(this.progressRect);
                            this.iconDrawable.draw(canvas);
                        }

                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.percentTextSize);
                        this.textPaint.setARGB(255, 0, 253, 253);
                        String strPo = MyApplication.downloadPercent + "%";
                        float w = this.textPaint.measureText(strPo);
                        canvas.drawText(strPo, (float) this.progressRect.left - w - (float) (this.width * 2 / 480), this.percentY, this.textPaint);
                    } else {
                        this.stopBlink();
                        this.iconDrawable = this.getResources().getDrawable(R.drawable.youtube_icon);
                        this.iconDrawable.setBounds(this.downloadRect);
                        this.iconDrawable.draw(canvas);
                    }

                    // On deviceType 6, MIDI and MP3 share the MIDI icon and the hoaam marker.
                    // VIDEO gets the video icon, and every other type gets the audio icon.
                    if (!this.dataText.equals("000000 | -")) {
                        if (MyApplication.deviceType == 6) {
                            if (this.mediaType == MediaType.MIDI || this.mediaType == MediaType.MP3) {
                                if (this.midiIcon != null) {
                                    this.midiIcon.setBounds(this.typeIconRect);
                                    this.midiIcon.draw(canvas);
                                }

                                if (this.level != 0 && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
                                    this.hoaamIcon.setBounds(this.hoaamRect);
                                    this.hoaamIcon.draw(canvas);
                                }
                            } else {
                                if (this.mediaType == MediaType.VIDEO) {
                                    this.videoIcon.setBounds(this.typeIconRect);
                                    this.videoIcon.draw(canvas);
                                } else {
                                    this.audioIcon.setBounds(this.typeIconRect);
                                    this.audioIcon.draw(canvas);
                                }
                            }
                        } else if (this.mediaType == MediaType.MIDI) {
                            if (this.midiIcon != null) {
                                this.midiIcon.setBounds(this.typeIconRect);
                                this.midiIcon.draw(canvas);
                            }

                            if (this.level != 0 && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
                                this.hoaamIcon.setBounds(this.hoaamRect);
                                this.hoaamIcon.draw(canvas);
                            }
                        } else if (this.mediaType == MediaType.VIDEO) {
                            this.videoIcon.setBounds(this.typeIconRect);
                            this.videoIcon.draw(canvas);
                        } else {
                            this.audioIcon.setBounds(this.typeIconRect);
                            this.audioIcon.draw(canvas);
                        }
                    }

                    if (this.isPremium && this.premiumIcon != null) {
                        this.premiumIcon.setBounds(this.premiumRect);
                        this.premiumIcon.draw(canvas);
                    }

                    if (this.isOffline && this.hdIcon != null) {
                        this.hdIcon.setBounds(this.hdRect);
                        this.hdIcon.draw(canvas);
                    }

                    this.iconDrawable = this.getResources().getDrawable(R.drawable.icon_icloud);
                    this.iconDrawable.setBounds(this.cloudRect);
                    this.iconDrawable.draw(canvas);
                    if (this.playlistIndex != -1) {
                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.numberTextSize);
                        this.textPaint.setColor(this.playlistNumberColor);
                        canvas.drawText(String.valueOf(this.playlistIndex), this.numberX, this.numberY, this.textPaint);
                    }

                    canvas.translate(0.0f, 0.0F);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.mainTextSize);
                    if (this.selected) {
                        this.textPaint.setColor(this.activeTextColor);
                    } else {
                        this.textPaint.setColor(this.textColor);
                    }

                    this.mainTextBuilder.clear();
                    int optimal = (int) ((double) this.width * 0.6);
                    int suffixLength = (int) this.textPaint.measureText(this.mainText.toString() + "..." + this.suffix);
                    if (suffixLength > optimal) {
                        float mainTextWith = this.textPaint.measureText("..." + this.suffix);
                        int end = this.textPaint.breakText(this.mainText.toString(), true, (float) optimal - mainTextWith, null);
                        this.mainTextBuilder.append(this.mainText.subSequence(0, end));
                        this.mainTextBuilder.append("..." + this.suffix);
                    } else {
                        this.mainTextBuilder.append(this.mainText);
                        this.mainTextBuilder.append(this.suffix);
                    }

                    StaticLayout mainLayout = new StaticLayout(this.mainTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.translate(this.textOffsetX, this.textOffsetY);
                    mainLayout.draw(canvas);
                    if (this.secondaryText != null && !this.secondaryText.toString().equals("000000 | -")) {
                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.secondaryTextSize);
                        this.textPaint.setARGB(255, 244, 67, 54);
                        this.secondaryTextBuilder.clear();
                        this.secondaryTextBuilder.append(this.secondaryText);
                        StaticLayout layout = new StaticLayout(this.secondaryTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                        canvas.translate(-this.textOffsetX + this.secondaryX, -this.textOffsetY + this.secondaryY);
                        layout.draw(canvas);
                    }
                } else {
                    // Third layout for every other viewMode 0 case. It drops the download
                    // indicator and cloud icon, adds the new icon, and colours the secondary text
                    // by state.
                    float centerX = (float) (0.935 * this.width);
                    float centerY = (float) (0.68 * this.height);
                    float iconHeight = (float) (0.17 * this.height);
                    // favouriteRect is rebuilt as a square with the same centre and half-size as
                    // in onSizeChanged, undoing the wider rect the first layout may have left.
                    this.favouriteRect = new Rect((int) (centerX - iconHeight), (int) (centerY - iconHeight), (int) (centerX + iconHeight), (int) (centerY + iconHeight));
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(1.0f);
                    if (this.selected) {
                        this.paint.setColor(this.activeStrokeColor);
                    } else {
                        this.paint.setColor(this.strokeColor);
                    }

                    canvas.drawPath(this.outerPath, this.paint);
                    this.paint.setColor(this.cornerColor);
                    canvas.drawPath(this.cornerPath, this.paint);
                    this.resetPaints();
                    float stateIconBox = 2.0f * this.iconRadius;
                    if (MyApplication.priorityEnabled) {
                        if (this.pressed) {
                            if (this.pressedIcon != null) {
                                this.pressedIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                                this.pressedIcon.draw(canvas);
                            }
                        } else if (this.selected) {
                            if (this.activeIcon != null) {
                                this.activeIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                                this.activeIcon.draw(canvas);
                            }
                        } else if (this.inactiveIcon != null) {
                            this.inactiveIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                            this.inactiveIcon.draw(canvas);
                        }
                    } else {
                        this.greyIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                        this.greyIcon.draw(canvas);
                    }

                    this.textPaint.setTextSize(this.labelTextSize);
                    if (MyApplication.priorityEnabled) {
                        this.textPaint.setColor(this.titleColor);
                    } else {
                        this.textPaint.setColor(this.titleDisabledColor);
                    }

                    canvas.drawText(this.priorityLabel, this.labelX, this.labelY, this.textPaint);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.subtitleTextSize);
                    this.textPaint.setColor(this.subtitleColor);
                    this.rightZoneStart = this.subtitleRightX - this.textPaint.measureText(this.subtitle);
                    canvas.drawText(this.subtitle, this.rightZoneStart, this.subtitleY, this.textPaint);
                    if (this.rightZoneStart > this.middleZoneStart) {
                        this.rightZoneStart = this.middleZoneStart;
                    }

                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.songNameTextSize);
                    this.songNameX = this.secondaryX + this.textPaint.measureText("0000000 | 0000000 ");
                    if (this.selected) {
                        this.textPaint.setColor(this.activeSongNameColor);
                    } else {
                        this.textPaint.setColor(this.songNameColor);
                    }

                    this.textPaint.setTypeface(this.typeface);
                    if (this.songName == null) {
                        canvas.drawText("", this.songNameX, this.songNameY, this.textPaint);
                    } else {
                        int okay = this.textPaint.breakText(this.songName, true, (int) (width * 0.7 - this.songNameX), null);
                        if (this.songName.length() > okay) {
                            try {
                                String strPatient = this.songName.substring(0, Math.max(0, okay - 3));
                                canvas.drawText(strPatient + "...", this.songNameX, this.songNameY, this.textPaint);
                            } catch (Exception ignored) {
                            }
                        } else {
                            canvas.drawText(this.songName, this.songNameX, this.songNameY, this.textPaint);
                        }
                    }

                    this.resetPaints();
                    if (this.isFavourite) {
                        if (this.favouriteOnIcon != null) {
                            this.favouriteOnIcon.setBounds(this.favouriteRect);
                            this.favouriteOnIcon.draw(canvas);
                        }
                    } else if (this.favouriteOffIcon != null) {
                        this.favouriteOffIcon.setBounds(this.favouriteRect);
                        this.favouriteOffIcon.draw(canvas);
                    }

                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.typeTextSize);
                    this.textPaint.setColor(this.typeColor);
                    canvas.drawText(this.favouriteLabel, this.typeX, this.typeY, this.textPaint);
                    if (!this.dataText.equals("000000 | -")) {
                        if (MyApplication.deviceType == 6) {
                            if (this.mediaType == MediaType.MIDI || this.mediaType == MediaType.MP3) {
                                if (this.midiIcon != null) {
                                    this.midiIcon.setBounds(this.typeIconRect);
                                    this.midiIcon.draw(canvas);
                                }

                                if (this.level != 0 && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
                                    this.hoaamIcon.setBounds(this.hoaamRect);
                                    this.hoaamIcon.draw(canvas);
                                }
                            } else {
                                if (this.mediaType == MediaType.VIDEO) {
                                    this.videoIcon.setBounds(this.typeIconRect);
                                    this.videoIcon.draw(canvas);
                                } else {
                                    this.audioIcon.setBounds(this.typeIconRect);
                                    this.audioIcon.draw(canvas);
                                }
                            }
                        } else if (this.mediaType == MediaType.MIDI) {
                            if (this.midiIcon != null) {
                                this.midiIcon.setBounds(this.typeIconRect);
                                this.midiIcon.draw(canvas);
                            }

                            if (this.level != 0 && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
                                this.hoaamIcon.setBounds(this.hoaamRect);
                                this.hoaamIcon.draw(canvas);
                            }
                        } else if (this.mediaType == MediaType.VIDEO) {
                            this.videoIcon.setBounds(this.typeIconRect);
                            this.videoIcon.draw(canvas);
                        } else {
                            this.audioIcon.setBounds(this.typeIconRect);
                            this.audioIcon.draw(canvas);
                        }
                    }

                    if (this.isPremium && this.premiumIcon != null) {
                        this.premiumIcon.setBounds(this.premiumRect);
                        this.premiumIcon.draw(canvas);
                    }

                    if (this.isOffline && this.hdIcon != null) {
                        this.hdIcon.setBounds(this.hdRect);
                        this.hdIcon.draw(canvas);
                    }

                    // The new icon appears only in this layout and the list layout, whenever isNew
                    // is set.
                    if (this.isNew && this.newIcon != null) {
                        this.newIcon.setBounds(this.newRect);
                        this.newIcon.draw(canvas);
                    }

                    if (this.playlistIndex != -1) {
                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.numberTextSize);
                        this.textPaint.setColor(this.playlistNumberColor);
                        canvas.drawText(String.valueOf(this.playlistIndex), this.numberX, this.numberY, this.textPaint);
                    }

                    canvas.translate(0.0f, 0.0F);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.mainTextSize);
                    if (this.selected) {
                        this.textPaint.setColor(this.activeTextColor);
                    } else {
                        this.textPaint.setColor(this.textColor);
                    }

                    this.mainTextBuilder.clear();
                    int optimal = (int) ((double) this.width * 0.6);
                    int suffixLength = (int) this.textPaint.measureText(this.mainText.toString() + "..." + this.suffix);
                    if (suffixLength > optimal) {
                        float mainTextWith = this.textPaint.measureText("..." + this.suffix);
                        int end = this.textPaint.breakText(this.mainText.toString(), true, (float) optimal - mainTextWith, null);
                        this.mainTextBuilder.append(this.mainText.subSequence(0, end));
                        this.mainTextBuilder.append("..." + this.suffix);
                    } else {
                        this.mainTextBuilder.append(this.mainText);
                        this.mainTextBuilder.append(this.suffix);
                    }

                    StaticLayout mainLayout = new StaticLayout(this.mainTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.translate(this.textOffsetX, this.textOffsetY);
                    mainLayout.draw(canvas);
                    if (this.secondaryText != null && !this.secondaryText.toString().equals("000000 | -")) {
                        this.textPaint.setStyle(Paint.Style.FILL);
                        this.textPaint.setTextSize(this.secondaryTextSize);
                        // Secondary text uses highlightColor for songs flagged isNew. Otherwise it
                        // uses the same active or inactive colour as the main text.
                        if (!this.isNew) {
                            if (this.selected) {
                                this.textPaint.setColor(this.activeTextColor);
                            } else {
                                this.textPaint.setColor(this.textColor);
                            }
                        } else {
                            this.textPaint.setColor(this.highlightColor);
                        }

                        this.secondaryTextBuilder.clear();
                        this.secondaryTextBuilder.append(this.secondaryText);
                        StaticLayout layout = new StaticLayout(this.secondaryTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                        canvas.translate(-this.textOffsetX + this.secondaryX, -this.textOffsetY + this.secondaryY);
                        layout.draw(canvas);
                    }
                }
            } else {
                // List layout for a non-zero viewMode. Here touched, not selected, drives the
                // background and outline, and the priority flag is ignored.
                this.resetPaints();
                canvas.translate(0.0f, 0.0f);
                if (this.touched) {
                    // A line as thick as the view, drawn along its vertical middle, fills the
                    // whole row with the horizontal gradient. The check mark then sits at the
                    // top-left in checkRect.
                    this.strokePaint.setShader(this.highlightGradient);
                    this.strokePaint.setStrokeWidth((float) this.getHeight());
                    canvas.drawLine(0.0f, (float) (this.getHeight() / 2), (float) this.getWidth(), (float) (this.getHeight() / 2), this.strokePaint);
                    this.checkIcon.setBounds(this.checkRect);
                    this.checkIcon.draw(canvas);
                }

                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(1.0f);
                if (this.touched) {
                    this.paint.setColor(this.activeStrokeColor);
                } else {
                    this.paint.setColor(this.strokeColor);
                }

                canvas.drawPath(this.outerPath, this.paint);
                this.paint.setColor(this.cornerColor);
                canvas.drawPath(this.cornerPath, this.paint);
                this.resetPaints();
                float stateIconBox = 2.0f * this.iconRadius;
                // The state icon uses the same pressed, selected, inactive order as above, but
                // without the grey fallback. Nothing is drawn if the chosen drawable is null.
                if (this.pressed) {
                    if (this.pressedIcon != null) {
                        this.pressedIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                        this.pressedIcon.draw(canvas);
                    }
                } else if (this.selected) {
                    if (this.activeIcon != null) {
                        this.activeIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                        this.activeIcon.draw(canvas);
                    }
                } else if (this.inactiveIcon != null) {
                    this.inactiveIcon.setBounds((int) (this.centerX - stateIconBox), (int) (this.centerX - stateIconBox), (int) (this.centerX + stateIconBox), (int) (this.centerX + stateIconBox));
                    this.inactiveIcon.draw(canvas);
                }

                // The label is always titleColor here, because this layout does not read
                // MyApplication.priorityEnabled.
                this.textPaint.setTextSize(this.labelTextSize);
                this.textPaint.setColor(this.titleColor);
                canvas.drawText(this.priorityLabel, this.labelX, this.labelY, this.textPaint);
                this.textPaint.setStyle(Paint.Style.FILL);
                this.textPaint.setTextSize(this.subtitleTextSize);
                this.textPaint.setColor(this.subtitleColor);
                this.rightZoneStart = this.subtitleRightX - this.textPaint.measureText(this.subtitle);
                canvas.drawText(this.subtitle, this.rightZoneStart, this.subtitleY, this.textPaint);
                if (this.rightZoneStart > this.middleZoneStart) {
                    this.rightZoneStart = this.middleZoneStart;
                }

                this.textPaint.setStyle(Paint.Style.FILL);
                this.textPaint.setTextSize(this.songNameTextSize);
                this.songNameX = this.secondaryX + this.textPaint.measureText("0000000 | 0000000 ");
                if (this.selected) {
                    this.textPaint.setColor(this.activeSongNameColor);
                } else {
                    this.textPaint.setColor(this.songNameColor);
                }

                this.textPaint.setTypeface(this.typeface);
                if (this.songName == null) {
                    canvas.drawText("", this.songNameX, this.songNameY, this.textPaint);
                } else {
                    int okay = this.textPaint.breakText(this.songName, true, (int) (width * 0.7 - this.songNameX), null);
                    if (this.songName.length() > okay) {
                        String strPatient = this.songName.substring(0, Math.max(0, okay - 3));
                        canvas.drawText(strPatient + "...", this.songNameX, this.songNameY, this.textPaint);
                    } else {
                        canvas.drawText(this.songName, this.songNameX, this.songNameY, this.textPaint);
                    }
                }

                this.resetPaints();
                if (this.isFavourite) {
                    if (this.favouriteOnIcon != null) {
                        this.favouriteOnIcon.setBounds(this.favouriteRect);
                        this.favouriteOnIcon.draw(canvas);
                    }
                } else if (this.favouriteOffIcon != null) {
                    this.favouriteOffIcon.setBounds(this.favouriteRect);
                    this.favouriteOffIcon.draw(canvas);
                }

                this.textPaint.setStyle(Paint.Style.FILL);
                this.textPaint.setTextSize(this.typeTextSize);
                this.textPaint.setColor(this.typeColor);
                canvas.drawText(this.favouriteLabel, this.typeX, this.typeY, this.textPaint);
                // Type icons use MIDI, video or the audio fallback, with no device-type case and
                // no hoaam marker.
                if (!this.dataText.equals("000000 | -")) {
                    if (this.mediaType == MediaType.MIDI) {
                        if (this.midiIcon != null) {
                            this.midiIcon.setBounds(this.typeIconRect);
                            this.midiIcon.draw(canvas);
                        }
                    } else if (this.mediaType == MediaType.VIDEO) {
                        this.videoIcon.setBounds(this.typeIconRect);
                        this.videoIcon.draw(canvas);
                    } else {
                        this.audioIcon.setBounds(this.typeIconRect);
                        this.audioIcon.draw(canvas);
                    }
                }

                if (this.isPremium && this.premiumIcon != null) {
                    this.premiumIcon.setBounds(this.premiumRect);
                    this.premiumIcon.draw(canvas);
                }

                if (this.isOffline && this.hdIcon != null) {
                    this.hdIcon.setBounds(this.hdRect);
                    this.hdIcon.draw(canvas);
                }

                if (this.isNew && this.newIcon != null) {
                    this.newIcon.setBounds(this.newRect);
                    this.newIcon.draw(canvas);
                }

                if (this.playlistIndex != -1) {
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.numberTextSize);
                    this.textPaint.setColor(this.playlistNumberColor);
                    canvas.drawText(String.valueOf(this.playlistIndex), this.numberX, this.numberY, this.textPaint);
                }

                canvas.translate(0.0f, 0.0F);
                this.textPaint.setStyle(Paint.Style.FILL);
                this.textPaint.setTextSize(this.mainTextSize);
                if (this.selected) {
                    this.textPaint.setColor(this.activeTextColor);
                } else {
                    this.textPaint.setColor(this.textColor);
                }

                this.mainTextBuilder.clear();
                int optimal = (int) ((double) this.width * 0.6);
                int suffixLength = (int) this.textPaint.measureText(this.mainText.toString() + "..." + this.suffix);
                if (suffixLength > optimal) {
                    float mainTextWith = this.textPaint.measureText("..." + this.suffix);
                    int end = this.textPaint.breakText(this.mainText.toString(), true, (float) optimal - mainTextWith, null);
                    this.mainTextBuilder.append(this.mainText.subSequence(0, end));
                    this.mainTextBuilder.append("..." + this.suffix);
                } else {
                    this.mainTextBuilder.append(this.mainText);
                    this.mainTextBuilder.append(this.suffix);
                }

                StaticLayout mainLayout = new StaticLayout(this.mainTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                canvas.translate(this.textOffsetX, this.textOffsetY);
                mainLayout.draw(canvas);
                if (this.secondaryText != null && !this.secondaryText.toString().equals("000000 | -")) {
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setTextSize(this.secondaryTextSize);
                    if (!this.isNew) {
                        if (this.selected) {
                            this.textPaint.setColor(this.activeTextColor);
                        } else {
                            this.textPaint.setColor(this.textColor);
                        }
                    } else {
                        this.textPaint.setColor(this.highlightColor);
                    }

                    this.secondaryTextBuilder.clear();
                    this.secondaryTextBuilder.append(this.secondaryText);
                    StaticLayout layout = new StaticLayout(this.secondaryTextBuilder, this.textPaint, this.width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.translate(-this.textOffsetX + this.secondaryX, -this.textOffsetY + this.secondaryY);
                    layout.draw(canvas);
                }
            }
        }
    }

    /**
     * Runs after a favourite toggle has been stored and reported: the toggle timer is released.
     */
    final void finishToggle() {
        // Cancelling and nulling the timer leaves onTouchEvent nothing to cancel before its next
        // toggle. suppressClick is left unchanged here.
        if (this.clickTimer != null) {
            this.clickTimer.cancel();
            this.clickTimer = null;
        }
    }

    /**
     * Starts a drag through listener.onBegin only when long clicks are enabled, the row is not a
     * downloaded song on deviceType 6, a listener and a song id exist, and the press began outside
     * the left square and the right-hand zones.
     */
    @Override
    public boolean onLongClick(final View v) {
        if (MyApplication.longClickEnabled && !(MyApplication.deviceType == 6 && song.downloaded) && this.listener != null && !this.songId.equals("") && this.clickable) {
            // Clearing pendingTap stops the ACTION_UP that ends this press from also firing the
            // tap callbacks.
            this.pendingTap = false;
            this.listener.onBegin();
        }
        // Returning false reports the long click as not consumed to the framework.
        return false;
    }

    /**
     * The row height comes from the display height, not from the parent's constraints. A
     * 1920-pixel display gives 1920 × 0.6188 = 1188.1, which is 237 pixels per row divided by 5,
     * or 198 when compactRows divides by 6.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewHeight = (int) ((double) this.getResources().getDisplayMetrics().heightPixels * 0.6188 / 5.0);
        if (MyApplication.compactRows) {
            viewHeight = (int) ((double) this.getResources().getDisplayMetrics().heightPixels * 0.6188 / 6.0);
        }
        // makeMeasureSpec in UNSPECIFIED mode, whose mode bits are zero, yields the pixel count
        // itself, so the measured height is viewHeight. The width argument is passed on as
        // received.
        this.setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Derives every size, rect and path that onDraw and onTouchEvent use from the new width and
     * height, so drawing before the first size change works with zero sizes and null rects. The
     * worked numbers below assume a height of 200 and a width of 1080.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Integer division truncates before the float cast. cornerSize is 30000 / 1080 = 27,
        // gapSmall 11, iconRadius 37 and mainTextSize 74.
        this.cornerSize = (float) (this.height * 150 / 1080);
        this.gapSmall = h * 60 / 1080;
        this.gapMedium = h * 50 / 1080;
        // Both centre values are half the height, the middle of the square left zone that holds
        // the state icon and label.
        this.centerX = (float) (this.height / 2);
        this.centerY = (float) (this.height / 2);
        this.iconRadius = (float) (this.height * 200 / 1080);
        this.mainTextSize = (float) (h * 400 / 1080);
        this.heightValue = (float) this.height;
        this.halfHeight = (float) (this.height / 2);
        // Secondary text is 25% of the height, drawn at x = height and y = 3.5/6 of the height:
        // 50, 200 and 116.67 in the example.
        this.secondaryTextSize = (float) ((double) this.height * 0.25);
        this.secondaryX = (float) this.height;
        this.secondaryY = (float) (3.5 * (double) this.height / 6.0);
        this.songNameTextSize = (float) ((double) this.height * 0.24);
        this.songNameX = (float) ((double) this.width * 0.3);
        // Integer math again: 5 * 200 / 6 = 166, so the song name baseline sits at 166.0. The
        // songNameX set here is replaced on each draw.
        this.songNameY = (float) (5 * this.height / 6);
        this.slotWidth = this.height * 400 / 1080;
        this.slotRight = this.width * 1900 / 1920;
        this.slotLeft = this.slotRight - this.slotWidth;
        this.slotBottom = (int) (5.5 * (double) this.height / 6.0);
        this.slotTop = this.slotBottom - this.slotWidth;
        this.slotHeight = this.height * 400 / 1080;
        this.slot2Right = this.slotLeft - this.width * 10 / 1920;
        this.slot2Left = this.slot2Right - this.slotHeight;
        this.slot2Bottom = (int) (5.5 * (double) this.height / 6.0);
        this.slot2Top = this.slot2Bottom - this.slotHeight;
        this.slot3Right = this.slot2Left - this.width * 40 / 1920;
        this.slot3Left = this.slot3Right - this.height * 700 / 1080;
        this.slot3Bottom = (int) (5.1 * (double) this.height / 6.0);
        this.slot3Top = (int) (3.5 * (double) this.height / 6.0);
        this.iconSize = (float) (this.height * 180 / 1080);
        this.percentTextSize = (float) (this.height * 16 / 100);
        this.percentY = (float) (this.height * 85 / 100);
        // checkRect keeps the 47:46 ratio: a height of 70 gives a width of 70 * 47 / 46 = 71.
        int checkHeight = (int) ((double) this.height * 0.35);
        int checkWidth = checkHeight * 47 / 46;
        this.checkRect = new Rect(0, 0, checkWidth, checkHeight);
        // The gradient spans the full width and is CLAMPed. The touched band in the list layout
        // uses it through strokePaint.
        this.highlightGradient = new LinearGradient(0.0F, 0.0F, (float) this.width, 0.0F, Color.argb(255, 0, 42, 80), Color.argb(255, 1, 76, 141), Shader.TileMode.CLAMP);
        this.labelTextSize = (float) ((double) this.height * 0.11);
        this.textPaint.setTextSize(this.labelTextSize);
        // The priority label is centred under the state icon by subtracting half its measured
        // width from centerX. This needs priorityLabel from init, and it changes textPaint's size
        // as a side effect.
        this.labelX = this.centerX - this.textPaint.measureText(this.priorityLabel) / 2.0F;
        this.labelY = (float) ((double) this.height * 0.93);
        float favouriteX = (float) ((double) this.width * 0.935);
        float favouriteY = (float) ((double) this.height * 0.68);
        float favouriteHalfSize = (float) ((double) this.height * 0.17);
        this.typeTextSize = (float) ((double) this.height * 0.1);
        this.textPaint.setTextSize(this.typeTextSize);
        // typeX is the favourite label's left edge, centred on the star's x of 0.935 * width. It
        // also seeds both right-hand touch-zone starts at the end of this method.
        this.typeX = favouriteX - this.textPaint.measureText(this.favouriteLabel) / 2.0F;
        this.typeY = (float) ((double) this.height * 0.95);
        // With the example size, the star square is centred at (1009.8, 136) with a half-size of
        // 34, giving (975, 102, 1043, 170).
        this.favouriteRect = new Rect((int) (favouriteX - favouriteHalfSize), (int) (favouriteY - favouriteHalfSize), (int) (favouriteX + favouriteHalfSize), (int) (favouriteY + favouriteHalfSize));
        float iconX = (float) ((double) this.width * 0.72D);
        float iconY = (float) ((double) this.height * 0.80D);
        float iconHeight = (float) ((double) this.height * 0.13D);
        float iconWidth = 68.0F * iconHeight / 38.0F;
        this.secondaryRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        float extraIconX = (float) ((double) this.width * 0.875D);
        float extraIconY = (float) ((double) this.height * 0.68D);
        float extraIconHeight = (float) ((double) this.height * 0.15D);
        float extraIconWidth = 28.0F * extraIconHeight / 30.0F;
        this.extraRect = new Rect((int) (extraIconX - extraIconWidth), (int) (extraIconY - extraIconHeight), (int) (extraIconX + extraIconWidth), (int) (extraIconY + extraIconHeight));
        // iconX, iconY, iconHeight and iconWidth are reused from here on. Each rect reads whatever
        // the previous one left unless it reassigns a value, so reordering these blocks changes
        // the geometry.
        iconX = (float) ((double) this.width * 0.72D);
        iconY = (float) ((double) this.height * 0.8D);
        iconHeight = (float) ((double) this.height * 0.13D);
        iconWidth = 84.0F * iconHeight / 38.0F;
        // Type icon, 84:38 wide: centre (777.6, 160), half-height 26 and half-width 57.47 give
        // (720, 134, 835, 186).
        this.typeIconRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        iconX = (float) ((double) this.width * 0.88D);
        iconY = (float) ((double) this.height * 0.79D);
        iconHeight = (float) ((double) this.height * 0.11D);
        iconWidth = 36.0F * iconHeight / 26.0F;
        // Static download icon, 36:26 wide: centre (950.4, 158), half-height 22 and half-width
        // 30.46 give (919, 136, 980, 180).
        this.downloadRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        // progressRect and premiumRect keep downloadRect's y of 0.79h and half-height of 0.11h and
        // change only x and width. progressRect comes to (948, 136, 984, 180).
        iconX = (float) ((double) this.width * 0.895D);
        iconWidth = 14.0F * iconHeight / 17.0F;
        this.progressRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        iconX = (float) ((double) this.width * 0.77D);
        iconWidth = 45.0F * iconHeight / 38.0F;
        this.premiumRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        // hoaamRect uses the half-width on both axes, making a square around premiumRect's centre:
        // (805, 131, 857, 184) against premiumRect's (805, 136, 857, 180).
        this.hoaamRect.set((int) (iconX - iconWidth), (int) (iconY - iconWidth), (int) (iconX + iconWidth), (int) (iconY + iconWidth));
        iconX = (float) ((double) this.width * 0.82D);
        iconHeight = (float) ((double) this.height * 0.13D);
        iconWidth = 86.0F * iconHeight / 38.0F;
        // The hd icon resets its half-height to 0.13h at 86:38, giving (826, 132, 944, 184), which
        // overlaps premiumRect's right part.
        this.hdRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        iconX = (float) ((double) this.width * 0.885D);
        iconY = (float) ((double) this.height * 0.86D);
        iconHeight = (float) ((double) this.height * 0.07D);
        iconWidth = 42.0F * iconHeight / 22.0F;
        this.newRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        iconX = (float) ((double) this.width * 0.25D);
        iconY = (float) ((double) this.height * 0.72D);
        iconHeight = (float) ((double) this.height * 0.15D);
        iconWidth = 42.0F * iconHeight / 26.0F;
        // The cloud icon sits left of the main content at 0.25 * width, 42:26 wide: (221, 114,
        // 318, 174).
        this.cloudRect = new Rect((int) (iconX - iconWidth), (int) (iconY - iconHeight), (int) (iconX + iconWidth), (int) (iconY + iconHeight));
        // The closed rectangle along the view's edges is stroked as the row outline.
        this.outerPath = new Path();
        this.outerPath.reset();
        this.outerPath.moveTo((float) this.width, 0.0F);
        this.outerPath.lineTo((float) this.width, (float) this.height);
        this.outerPath.lineTo(0.0F, (float) this.height);
        this.outerPath.lineTo(0.0F, 0.0F);
        this.outerPath.lineTo((float) this.width, 0.0F);
        // Four separate L-shaped brackets, one per corner, each with arms cornerSize long. Every
        // moveTo starts a new bracket so no line joins two corners.
        this.cornerPath = new Path();
        this.cornerPath.reset();
        this.cornerPath.moveTo(0.0F, 0.0F + this.cornerSize);
        this.cornerPath.lineTo(0.0F, 0.0F);
        this.cornerPath.lineTo(0.0F + this.cornerSize, 0.0F);
        this.cornerPath.moveTo((float) this.width, 0.0F + this.cornerSize);
        this.cornerPath.lineTo((float) this.width, 0.0F);
        this.cornerPath.lineTo((float) this.width - this.cornerSize, 0.0F);
        this.cornerPath.moveTo((float) this.width, (float) this.height - this.cornerSize);
        this.cornerPath.lineTo((float) this.width, (float) this.height);
        this.cornerPath.lineTo((float) this.width - this.cornerSize, (float) this.height);
        this.cornerPath.moveTo(0.0F, (float) this.height - this.cornerSize);
        this.cornerPath.lineTo(0.0F, (float) this.height);
        this.cornerPath.lineTo(0.0F + this.cornerSize, (float) this.height);
        this.textOffsetX = (float) h;
        this.textOffsetY = (float) ((double) this.height * 0.05);
        this.numberX = 3.0f;
        this.numberY = (float) ((double) this.height * 0.9);
        this.numberTextSize = (float) ((double) this.height * 0.2);
        // The left zone is the square of side height. Both right-hand zones start at the favourite
        // label until the first draw moves rightZoneStart to the subtitle's left edge.
        this.leftZoneEnd = (float) this.height;
        this.rightZoneStart = this.middleZoneStart = this.typeX;
    }

    /**
     * Splits the row into touch zones. ACTION_DOWN records where the touch began, and ACTION_UP
     * fires at most one zone callback per zone test and then onRefresh.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Calling super keeps the framework's pressed state and long-press detection running,
        // which is what reaches onLongClick.
        super.onTouchEvent(event);
        // Action 0 is ACTION_DOWN. The right-hand tests read rightZoneStart as the latest onDraw
        // left it, so the zones follow the subtitle width.
        if (event.getAction() == 0) {
            float x = event.getX();
            float y = event.getY();
            // Long click only counts outside the icon and button areas
            if (x >= 0.0F && x <= this.leftZoneEnd) {
                this.clickable = false;
            } else if (x >= this.middleZoneStart && x <= (float) this.width && y > (float) (this.height / 2) && y <= (float) this.height) {
                this.clickable = false;
            } else if (x >= this.rightZoneStart && x <= (float) this.width && y >= 0.0F && y <= (float) (this.height / 2)) {
                this.clickable = false;
            } else {
                this.clickable = true;
            }

            // Every down marks the row touched and arms the tap, and a down inside the left square
            // also shows the pressed icon. listener.onEnd is called on each down before the
            // redraw.
            this.touched = true;
            this.pendingTap = true;
            x = event.getX();
            if (x >= 0.0F && x <= this.leftZoneEnd) {
                this.pressed = true;
            }

            if (this.listener != null) {
                this.listener.onEnd();
            }
            this.invalidate();
        }
        // Action 1 is ACTION_UP. Nothing fires for rows without a song id or after onLongClick
        // cleared pendingTap. pressed drops first so the next draw shows the normal state icon.
        if (!this.songId.equals("") && event.getAction() == 1 && this.pendingTap) {
            this.pressed = false;
            float x = event.getX();
            float y = event.getY();
            float screenX = event.getRawX();
            float screenY = event.getRawY();
            // Reports the left square's centre in screen coordinates, not the touch point. A view
            // at screen position (0, 500) with a height of 200 reports (100, 600).
            if (x >= 0.0F && x <= this.leftZoneEnd) {
                if (this.listener != null) {
                    int[] location = new int[2];
                    this.getLocationOnScreen(location);
                    int groupSongTouchX = location[0] + this.height / 2;
                    int groupSongTouchY = location[1] + this.height / 2;
                    this.listener.onItemMove(this.song, this.index, groupSongTouchX, groupSongTouchY);
                }
                this.invalidate();
            }

            // Middle band, strictly between the left square and rightZoneStart; it passes the raw
            // screen coordinates of the touch. Since rightZoneStart never exceeds middleZoneStart,
            // this band does not overlap either right-hand zone.
            if (x > this.leftZoneEnd && x < this.rightZoneStart) {
                if (this.listener != null) {
                    this.listener.onItemUpdate(this.song, this.songId, (int) screenX, (int) screenY);
                }
                this.invalidate();
            }

            // Bottom-right zone, below half the height. On deviceType 6 a visible song goes to
            // onItemChange. Other songs get the delayed favourite toggle instead.
            if (x >= this.middleZoneStart && x <= (float) this.width && y > (float) (this.height / 2) && y <= (float) this.height) {
                if (MyApplication.deviceType == 6 && this.song.visible) {
                    if (this.listener != null) {
                        this.listener.onItemChange(this.song);
                    }
                } else {
                    // Only one toggle is scheduled per bind. Any older timer is cancelled,
                    // suppressClick is set, and a SongToggleTimerTask runs after 50 ms on the
                    // timer thread.
                    if (!this.suppressClick) {
                        if (this.clickTimer != null) {
                            this.clickTimer.cancel();
                            this.clickTimer = null;
                        }

                        this.suppressClick = true;
                        this.clickTimer = new Timer();
                        this.clickTimer.schedule(new SongToggleTimerTask(this), 50L);
                    }
                }
            }

            // Top-right zone, the upper half from rightZoneStart. It sends musician data with true
            // for MIDI rows and singer data with false otherwise, and skips the call when dataText
            // equals the placeholder literal.
            if (x >= this.rightZoneStart && x <= (float) this.width && y >= 0.0F && y <= (float) (this.height / 2)) {
                if (this.listener != null) {
                    if (!this.dataText.equals("000000 | -")) {
                        if (this.mediaType == MediaType.MIDI) {
                            this.listener.onBatchUpdate(true, this.musicianName, this.musicianIds);
                        } else {
                            this.listener.onBatchUpdate(false, this.singerName, this.singerIds);
                        }
                    }
                }
                this.invalidate();
            }
            // onRefresh follows every armed up event on a row with a song id, whichever zone was
            // hit.
            if (this.listener != null) {
                this.listener.onRefresh();
            }
        }

        // Returning true for every action keeps the gesture's later events, including ACTION_UP,
        // coming to this view.
        return true;
    }

    public void setIdMusician(final int[] musicianIds) {
        this.musicianIds = musicianIds;
    }

    public void setIdSinger(final int[] singerIds) {
        this.singerIds = singerIds;
    }

    public void setIdSong(final String id) {
        this.songId = id;
    }

    public void setNameMusician(final String txt) {
        this.musicianName = txt;
    }

    public void setNameSinger(final String txt) {
        this.singerName = txt;
    }

    public void setOnMyGroupSongListener(final PlaylistEditCallback listener) {
        this.listener = listener;
    }

    /**
     * Any index of 0 or less hides the number. setOrdinarilyPlaylist(0) stores -1, and
     * setOrdinarilyPlaylist(3) draws "3".
     */
    public void setOrdinarilyPlaylist(final int index) {
        if (index <= 0) {
            this.playlistIndex = -1;
        } else {
            this.playlistIndex = index;
        }
    }

    /**
     * When the press state turns false and a listener is attached, the listener is refreshed and
     * the touch highlight and pressed icon are cleared. Without a listener both flags stay as they
     * were.
     */
    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        if (this.listener != null && !pressed) {
            this.listener.onRefresh();
            this.touched = false;
            this.pressed = false;
            this.invalidate();
        }
    }

    public void setTypeface(final Typeface type) {
        this.typeface = type;
    }

    /**
     * Stopping the animation timer before detaching means no timer task keeps running for a row
     * that has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.stopBlink();
        super.onDetachedFromWindow();
    }
}

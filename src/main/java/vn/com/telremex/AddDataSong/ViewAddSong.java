/*
 * Draws one selectable song row as a custom View and toggles its check state on touch. Callers
 * fill the row through setSongData and the other setters, and supply icon sets through setImages
 * (themes 0 and 4) and setAltImages (theme 3). onSizeChanged turns the row's size into text sizes,
 * rectangles and border paths. onDraw reads those values and repaints colours and layout for the
 * theme and list type held in MyApplication's static fields, so drawing relies on onSizeChanged
 * having run first. Both paints are shared by every drawing step and cleared by reset() between
 * steps, and each finished touch reports the new state to the SongCheckListener.
 */
package vn.com.telremex.AddDataSong;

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
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.application.MyApplication;

/**
 * List row that shows a song which can be checked and added.
 */
public class ViewAddSong extends View implements View.OnLongClickListener {
    // icons for design types 0 and 4
    private Drawable midiIcon;
    private Drawable otherMediaIcon;
    private Drawable favouriteOnIcon;
    private Drawable favouriteOffIcon;
    private Drawable iconChecked;
    private Drawable iconUnchecked;
    private Drawable iconPressed;
    private Drawable iconDisabled;
    private Drawable hoaAmIcon;
    /**
     * Loaded in initTest rather than passed in. It is drawn in checkIconRect at the top-left of a
     * checked row in the theme 0/4 layout whose list type is not 0.
     */
    private Drawable checkIcon;
    private Drawable youtubeIcon;
    private Drawable youtubeDownloadIcon;
    private Drawable youtubeStopDownloadIcon;
    private Drawable youtubePreviewIcon;
    private Drawable leftBadgeIcon;
    private Drawable rightBadgeIcon;
    private Drawable middleBadgeIcon;
    // icons for design type 3
    private Drawable altLeftBadgeIcon;
    private Drawable altRightBadgeIcon;
    private Drawable altMiddleBadgeIcon;
    private Drawable altMidiIcon;
    private Drawable altOtherMediaIcon;
    private Drawable altFavouriteOnIcon;
    private Drawable altFavouriteOffIcon;
    private Drawable altIconChecked;
    private Drawable altIconUnchecked;
    private Drawable altIconPressed;
    private Drawable altIconDisabled;
    /**
     * Loaded in initTest. It is drawn in hoaAmRect for MIDI songs in theme 3, list type 0, when
     * myPosition is non-zero and the device type is 0 or 6.
     */
    private Drawable hoaAmIconLight;
    private Drawable altCheckIcon;

    /**
     * Wall-clock milliseconds recorded partway through each pass of the layouts that draw badges.
     * The theme 0/4, list type 0 layout does not update it.
     */
    long lastDrawTime;

    private float xNumberText;
    private float yNumberText;
    private float numberTextSize;
    /**
     * Box for the check mark at the view's top-left corner. onSizeChanged sizes it with a 47:46
     * width-to-height ratio.
     */
    private Rect checkIconRect;
    private Rect leftIconRect;
    private Rect detailRect;
    /**
     * Horizontal gradient across the full width, rebuilt on every size change and used to fill
     * checked rows in themes 0 and 4.
     */
    private LinearGradient linearGradient;

    // colors
    private int colorBorderActive;
    /**
     * Like the other colour fields here, this is reassigned at the start of every onDraw from the
     * current theme, so a theme change takes effect on the next redraw without further setup.
     */
    private int colorBorder;
    private int colorBorderInactive;
    private int colorSelected;
    private int colorDeSelected;
    private int colorSinger;
    private int colorTitleActive;
    private int colorTitleInactive;
    private int colorPress;
    private int colorXam;
    private int colorXamDam;
    private int colorTextPlayed;
    private int colorDefault;
    /**
     * Press highlight flag. setSongData and setPressed(false) clear it, and in some layouts it
     * chooses the border colour and the white fill.
     */
    private boolean isDown;

    private float xTitle;
    private float yTitle;
    /**
     * The SongInfo last passed to setSongData; it is handed back to the listener on every toggle.
     */
    private SongInfo object;
    private Typeface typeface;
    private Rect otherMediaRect;
    private Rect midiRect;
    private Rect leftBadgeRect;
    private Rect middleBadgeRect;
    private Rect favouriteRect;
    private Rect rightBadgeRect;
    /**
     * Origin of soloString, centred horizontally under the favourite icon by onSizeChanged.
     */
    private float xGenreString;
    private float yGenreString;
    private float genreTextSize;
    /**
     * Origin of the uutienString label, centred under the check icon.
     */
    private float startxTitle1;
    private float startyTitle1;
    private float priorityTextSize;

    // layout values
    private int thirdButtonLeft;
    private int thirdButtonRight;
    private int thirdButtonTop;
    private int thirdButtonBottom;
    private int heightMargin;
    private int heightFavourite;
    /**
     * Serves as both the x and the y centre of the check icon. It is half the row height, rounded
     * down by integer division, so the icon sits in the square at the row's left end.
     */
    private float iconCenter;
    private float iconCenterY;
    /**
     * Row height times 200/1080 in integer arithmetic. The check icon's half size is a multiple of
     * this value.
     */
    private float heightNumber;
    private float heightTmp;
    /**
     * Left limit for the stored singer position, set equal to xGenreString in onSizeChanged.
     */
    private float startXString;
    private float xSingerName;
    private String idSong;
    private int[] idSinger;
    private String nameSinger;
    /**
     * Arm length of each corner bracket in borderPath.
     */
    private float ratioYellowOutline;
    private float heightIcon;
    private float titleTextSize;
    private float cardHeight;
    private float halfHeight;
    private float artistTextSize;
    private float xInfo;
    private float yInfo;
    private float singerTextSize;
    private float singerRight;
    private float ySingerName;
    private float idTextSize;
    /**
     * X origin of the id text. It equals the row height, so the id starts just right of the square
     * icon area.
     */
    private float startxTitle4;
    private float startyTitle4;
    private int buttonSize;
    private int buttonLeft;
    private int buttonRight;
    private int buttonTop;
    private int buttonBottom;
    private int secondButtonSize;
    private int secondButtonLeft;
    private int secondButtonRight;
    private int secondButtonTop;
    private int secondButtonBottom;

    private int ordinaryId;
    private boolean isFavourite;
    private boolean showMiddleBadge;
    private boolean showLeftBadge;
    private MediaType typeSong;
    /**
     * Receives the new check state on every ACTION_UP. While it is null, touches do not toggle the
     * row and setPressed(false) leaves the press flags alone.
     */
    private SongCheckListener listener;
    /**
     * Label texts loaded from resources in initTest. onSizeChanged measures their widths to centre
     * them.
     */
    private String soloString;
    private String uutienString;
    private Context context;
    /**
     * Used to stroke the borders. Its style and colour are set right before each use, because
     * reset() clears them.
     */
    private Paint paintFillIcon = new Paint(1);
    /**
     * Fills the row by drawing one horizontal line at mid-height whose stroke width equals the row
     * height.
     */
    private Paint linePaint = new Paint(1);
    /**
     * Shared by every text draw in onDraw. Size, colour and style are set again after each
     * reset().
     */
    private TextPaint paintText = new TextPaint(1);
    private int width = 0;
    private int height = 0;
    private String titleString = "";
    private String artistString = "";
    private String singerString = "";
    /**
     * Suffix appended after the title; its width counts toward the title's width limit.
     */
    private String textNumSong = "";
    private String musicTimeString = "";
    /**
     * A non-zero value enables the hoaAm overlay in theme 3, list type 0.
     */
    private int myPosition = 0;
    private boolean isCheckSong = false;
    private boolean showRightBadge = false;
    /**
     * A value of -1 means no number is drawn. setOrdinarilyPlaylist keeps it either -1 or
     * positive.
     */
    private int numOria = -1;
    private String numberCount = "";
    private Spannable spanTitle = new SpannableString("");
    private boolean isShowIdSong = false;
    /**
     * Six-digit id shown in the row. When it is null or exactly "000000 | -", onDraw skips it.
     */
    private Spannable numberIdSong = new SpannableString("");
    /**
     * Reused and reset in place on every size change rather than reallocated.
     */
    private Rect hoaAmRect = new Rect();
    /**
     * Four corner brackets, rebuilt in onSizeChanged.
     */
    private Path borderPath = new Path();
    /**
     * Closed rectangle around the whole view, rebuilt in onSizeChanged.
     */
    private Path mPath = new Path();
    /**
     * Builders reused across draws and cleared before each fill, so the shown title and id never
     * accumulate between frames.
     */
    private SpannableStringBuilder sbTitle = new SpannableStringBuilder();
    private SpannableStringBuilder sbWhiteIdSong = new SpannableStringBuilder();
    private boolean enableView = true;
    private boolean isLongPressed = false;
    private boolean isPressStar = false;
    /**
     * Starts as an empty array, while idSinger starts as null.
     */
    private int[] idMusician = new int[0];
    private String nameMusician = "";

    /**
     * Instantiates a new view.
     * 
     * @param context
     *            the context
     */
    public ViewAddSong(final Context context) {
        // Runs initTest after the base constructor, which loads the strings and icons and
        // registers this view as its own long-click listener.
        super(context);
        initTest(context);
    }

    /**
     * Instantiates a new view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public ViewAddSong(final Context context, final AttributeSet attrs) {
        // initTest runs again after the delegated constructor has already run it. Each run
        // reassigns the same fields, so the end state is the same.
        this(context, attrs, 0);
        initTest(context);
    }

    /**
     * Instantiates a new view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public ViewAddSong(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // initTest must run here, before any size change, because onSizeChanged measures the
        // strings it loads.
        initTest(context);
    }

    /**
     * Format id, left padded with zeros to six digits.
     * 
     * @param inputId
     *            the input id
     * @return the id
     */
    private static String formatId(final int inputId) {
        // Prepends zeros according to the length. For example, 42 has length 2 and gets four
        // zeros, giving "000042". Ids with six or more digits, such as 1234567, come back
        // unchanged. A negative id counts its minus sign, so -5 becomes "0000-5".
        String idStr = String.valueOf(inputId);
        switch (idStr.length()) {
            case 1:
                idStr = "00000" + idStr;
                break;
            case 2:
                idStr = "0000" + idStr;
                break;
            case 3:
                idStr = "000" + idStr;
                break;
            case 4:
                idStr = "00" + idStr;
                break;
            case 5:
                idStr = "0" + idStr;
                break;
            default:
                break;
        }
        return idStr;
    }

    /**
     * Returns both shared paints to defaults, including text size, colour, style, shader and
     * typeface, then turns anti-aliasing back on. Because onDraw calls this between steps, each
     * step must set every paint property it depends on.
     */
    private void reset() {
        paintText.reset();
        paintText.setAntiAlias(true);
        paintText.setShader(null);
        paintFillIcon.reset();
        paintFillIcon.setAntiAlias(true);
        paintFillIcon.setShader(null);
    }

    /**
     * Registers the long-click callback, recreates both paints, and loads the two label strings
     * plus the icons that callers never supply: the check mark, the disabled icons, the hoaAm
     * icons and the youtube icons.
     */
    private void initTest(final Context context) {
        this.context = context;
        setOnLongClickListener(this);
        // Replaces the paints made by the field initialisers. Flag 1 is Paint.ANTI_ALIAS_FLAG.
        paintFillIcon = new Paint(1);
        paintText = new TextPaint(1);

        // setup string
        uutienString = getResources().getString(
                vn.com.hanhphuc.karremote.R.string.uutien);
        soloString = getResources().getString(
                vn.com.hanhphuc.karremote.R.string.type_favourite);

        checkIcon = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.touch_image_check_47x46);
        iconDisabled = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.ydark_image_1st_xam);
        hoaAmIcon = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.touch_icon_hoaam);
        youtubeIcon = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.youtube_icon);
        youtubeDownloadIcon = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.youtube_icon_download);
        youtubeStopDownloadIcon = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.youtube_icon_dungdown);
        youtubePreviewIcon = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.youtube_icon_xemtruoc);
        hoaAmIconLight = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.zlight_icon_hoaam);
        altIconDisabled = getResources().getDrawable(vn.com.hanhphuc.karremote.R.drawable.ydark_image_1st_xam);
    }

    /**
     * Sets the song data.
     * 
     * @param id
     *            the id
     * @param songInfo
     *            the song data
     */
    public final void setSongData(final int id, final SongInfo songInfo) {
        // The displayed id and idSong both use the six-digit padded form. The check state comes
        // from songInfo.isActive, and any pending press highlight is cleared.
        this.numberIdSong = new SpannableString(formatId(songInfo.songId));
        this.artistString = songInfo.lyric;
        this.ordinaryId = id;
        // Stored apart from numberIdSong because getIdSong and onLongClick read the plain string.
        this.idSong = formatId(songInfo.songId);
        this.isCheckSong = songInfo.isActive;
        this.object = songInfo;
        this.isDown = false;
        this.singerString = songInfo.singer;
        this.titleString = songInfo.title;
        this.spanTitle = new SpannableString(this.titleString);
        // Requests a redraw so the new data appears. The title span built above is the text that
        // onDraw shortens.
        this.invalidate();
    }

    /**
     * Sets the images used by design types 0 and 4.
     */
    public final void setImages(final Drawable checked,
            final Drawable unchecked, final Drawable pressed,
            final Drawable favouriteOn, final Drawable favouriteOff,
            final Drawable leftBadge, final Drawable middleBadge,
            final Drawable midi, final Drawable otherMedia,
            final Drawable rightBadge) {
        // Stores references only. The null checks in onDraw skip any icon left null, so a caller
        // may pass null for an icon that should not appear.
        this.iconUnchecked = unchecked;
        this.iconChecked = checked;
        this.iconPressed = pressed;
        this.favouriteOnIcon = favouriteOn;
        this.favouriteOffIcon = favouriteOff;
        this.leftBadgeIcon = leftBadge;
        this.middleBadgeIcon = middleBadge;
        this.midiIcon = midi;
        this.rightBadgeIcon = rightBadge;
        this.otherMediaIcon = otherMedia;
    }

    /**
     * Sets the images used by design type 3.
     */
    public final void setAltImages(final Drawable checked, final Drawable unchecked,
            final Drawable pressed, final Drawable favouriteOn,
            final Drawable favouriteOff, final Drawable leftBadge,
            final Drawable middleBadge, final Drawable midi,
            final Drawable otherMedia,
            final Drawable rightBadge) {
        // Read only by the theme 3 branches of onDraw, where icons left null are skipped.
        this.altIconChecked = checked;
        this.altIconUnchecked = unchecked;
        this.altIconPressed = pressed;
        this.altFavouriteOnIcon = favouriteOn;
        this.altFavouriteOffIcon = favouriteOff;
        this.altLeftBadgeIcon = leftBadge;
        this.altMiddleBadgeIcon = middleBadge;
        this.altMidiIcon = midi;
        this.altRightBadgeIcon = rightBadge;
        this.altOtherMediaIcon = otherMedia;
    }

    /**
     * Gets the id musician.
     * 
     * @return the id musician
     */
    public int[] getIdMusician() {
        // Returns the stored array itself, so later changes by the caller show through here.
        return idMusician;
    }

    /**
     * Gets the id singer.
     * 
     * @return the id singer
     */
    public int[] getIdSinger() {
        // Null until setIdSinger is called.
        return idSinger;
    }

    /**
     * Gets the id song.
     * 
     * @return the id song
     */
    public String getIdSong() {
        // Holds the six-digit form after setSongData, or whatever setIdSong stored last.
        return idSong;
    }

    /**
     * Gets the name musician.
     * 
     * @return the name musician
     */
    public String getNameMusician() {
        return nameMusician;
    }

    /**
     * Gets the name singer.
     * 
     * @return the name singer
     */
    public String getNameSinger() {
        return nameSinger;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // design types 0 and 4 share one look, type 3 has its own
        if (MyApplication.themeType != 0 && MyApplication.themeType != 4) {
            // Theme values other than 0, 3 and 4 assign no colours and draw nothing beyond the
            // base View.
            if (MyApplication.themeType == 3) {
                // The integer arithmetic runs before the float assignment. A 216-pixel row gives
                // 216*330/1080 = 66, and a 1080-pixel width gives singerRight = 1080*1900/1920 =
                // 1068.
                singerTextSize = height * 330 / 1080;
                singerRight = width * 1900 / 1920;
                ySingerName = (float) (2.3 * height / 6.0);
                colorBorderActive = Color.parseColor("#C1FFE8");
                colorBorder = Color.parseColor("#C1FFE8");
                // Alpha 0 makes the corner brackets invisible in this theme.
                colorBorderInactive = Color.argb(0, 0, 253, 253);
                colorSelected = Color.parseColor("#10B008");
                colorDeSelected = Color.GRAY;
                colorSinger = Color.argb(222, 0, 0, 0);
                colorTitleActive = Color.parseColor("#7B1FA2");
                colorTitleInactive = Color.parseColor("#7B1FA2");
                colorPress = Color.parseColor("#64949F");
                colorXam = Color.parseColor("#64949F");
                colorXamDam = Color.parseColor("#64949F");
                colorTextPlayed = Color.parseColor("#005249");
                colorDefault = Color.parseColor("#10B008");
            }
        } else {
            // Same integer rule: a 216-pixel row gives 216*350/1080 = 70, and ySingerName =
            // 2.5*216/6 = 90.
            singerTextSize = height * 350 / 1080;
            singerRight = width * 1900 / 1920;
            ySingerName = (float) (2.5 * height / 6.0);
            colorBorderActive = Color.argb(255, 180, 254, 255);
            colorBorder = Color.argb(255, 0, 78, 144);
            colorBorderInactive = Color.argb(255, 0, 253, 253);
            colorSelected = Color.CYAN;
            colorDeSelected = Color.GRAY;
            colorSinger = Color.argb(255, 1, 165, 254);
            colorTitleActive = Color.argb(255, 0, 254, 255);
            colorTitleInactive = Color.argb(255, 182, 253, 255);
            colorPress = Color.parseColor("#ffe002");
            colorXam = Color.argb(255, 114, 172, 185);
            colorXamDam = Color.argb(255, 1, 100, 131);
            colorTextPlayed = Color.YELLOW;
            colorDefault = Color.GREEN;
        }
        // Drawing splits into four layouts: theme 3 with list type 0, theme 3 with any other list
        // type, themes 0/4 with list type 0, and themes 0/4 with any other list type. Each layout
        // draws the id last, because the canvas stays translated after the title and id within
        // this method.
        if (MyApplication.themeType != 0 && MyApplication.themeType != 4) {
            if (MyApplication.themeType == 3) {
                // List type 0 in theme 3 follows MyApplication.priorityEnabled and colours the
                // border by check state.
                if (MyApplication.typeList == 0) {
                    reset();
                    canvas.translate(0.0F, 0.0F);
                    // The full rectangle in mPath is stroked first in the state colour. The corner
                    // brackets in borderPath are then stroked over it.
                    paintFillIcon.setStyle(Paint.Style.STROKE);
                    paintFillIcon.setStrokeWidth(1.0F);
                    if (isCheckSong) {
                        paintFillIcon.setColor(colorBorderActive);
                    } else {
                        paintFillIcon.setColor(colorBorder);
                    }
                    canvas.drawPath(mPath, paintFillIcon);
                    paintFillIcon.setColor(colorBorderInactive);
                    canvas.drawPath(borderPath, paintFillIcon);
                    reset();
                    // The icon box is a square of side 4*heightNumber centred on (iconCenter,
                    // iconCenter). For a 216-pixel row, heightNumber is 40, so the bounds run from
                    // 28 to 188 on both axes.
                    float padding = 2.0F * heightNumber;
                    if (MyApplication.priorityEnabled) {
                        // Press state outranks check state: isPressStar selects the pressed icon
                        // even when the song is checked.
                        if (isPressStar) {
                            if (altIconPressed != null) {
                                altIconPressed.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                        (int) (iconCenter + padding), (int) (padding + iconCenter));
                                altIconPressed.draw(canvas);
                            }
                        } else if (isCheckSong) {
                            if (altIconChecked != null) {
                                altIconChecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                        (int) (iconCenter + padding), (int) (padding + iconCenter));
                                altIconChecked.draw(canvas);
                            }
                        } else if (altIconUnchecked != null) {
                            altIconUnchecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                    (int) (iconCenter + padding), (int) (padding + iconCenter));
                            altIconUnchecked.draw(canvas);
                        }
                    } else {
                        // With priority disabled, the disabled icon takes the place of the check
                        // icon. It is loaded in initTest rather than passed in, so this call has
                        // no null check.
                        altIconDisabled.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                (int) (iconCenter + padding), (int) (padding + iconCenter));
                        altIconDisabled.draw(canvas);
                    }
                    // Draw priority label
                    paintText.setTextSize(priorityTextSize);
                    // The label colour follows the same flag as the icon, and is grey while
                    // priority is disabled.
                    if (MyApplication.priorityEnabled) {
                        paintText.setColor(colorSelected);
                    } else {
                        paintText.setColor(colorDeSelected);
                    }
                    // startxTitle1 was computed in onSizeChanged to centre this text under the
                    // icon.
                    canvas.drawText(uutienString, startxTitle1, startyTitle1, paintText);

                    // Draw singer, right aligned
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(singerTextSize);
                    paintText.setColor(colorSinger);
                    // Right-aligns the singer name: it starts at singerRight minus its measured
                    // width.
                    xSingerName = singerRight - paintText.measureText(singerString);
                    canvas.drawText(singerString, xSingerName, ySingerName, paintText);
                    // This clamp runs after the text is drawn, so it changes only the stored
                    // xSingerName and not this frame.
                    if (xSingerName > startXString) {
                        xSingerName = startXString;
                    }
                    // Draw second line text after the id column
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(artistTextSize);
                    // The second line starts after a gap as wide as this sample text at
                    // artistTextSize. This replaces the 0.3*width value set in onSizeChanged.
                    xInfo = startxTitle4 + paintText.measureText("0000000 | 0000000 ");
                    if (isCheckSong) {
                        paintText.setColor(colorXam);
                    } else {
                        paintText.setColor(colorXamDam);
                    }
                    // This is the only text that gets the typeface, because reset() below clears
                    // it before the other texts are drawn.
                    paintText.setTypeface(typeface);
                    // A null second line draws nothing visible.
                    if (artistString == null) {
                        canvas.drawText("", xInfo, yInfo, paintText);
                    } else {
                        // Counts how many characters fit in 0.7*width - xInfo pixels. If the whole
                        // text does not fit, three more characters are dropped to make room for
                        // the ellipsis. For example, with 40 of 60 characters fitting, the first
                        // 37 are drawn followed by "...". Math.max keeps the index at 0 when fewer
                        // than three characters fit.
                        int textLength = paintText.breakText(artistString, true,
                                (int) (0.7 * width - xInfo), null);
                        if (artistString.length() > textLength) {
                            textLength = Math.max(0, textLength - 3);
                            canvas.drawText(artistString.substring(0, textLength) + "...", xInfo, yInfo, paintText);
                        } else {
                            canvas.drawText(artistString, xInfo, yInfo, paintText);
                        }
                    }
                    reset();
                    // Draw favourite icon
                    if (isFavourite) {
                        // The favourite state picks one of two icons, and both are drawn in
                        // favouriteRect.
                        if (altFavouriteOnIcon != null) {
                            altFavouriteOnIcon.setBounds(favouriteRect);
                            altFavouriteOnIcon.draw(canvas);
                        }
                    } else if (altFavouriteOffIcon != null) {
                        altFavouriteOffIcon.setBounds(favouriteRect);
                        altFavouriteOffIcon.draw(canvas);
                    }
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(genreTextSize);
                    paintText.setColor(colorTextPlayed);
                    // xGenreString centres soloString under the favourite icon.
                    canvas.drawText(soloString, xGenreString, yGenreString, paintText);

                    // Media icons are skipped only when musicTimeString is exactly "000000 | -".
                    if (!musicTimeString.equals("000000 | -")) {
                        // draw media type icon
                        if (typeSong == MediaType.MIDI) {
                            if (altMidiIcon != null) {
                                // midiRect and otherMediaRect have the same centre and size, so
                                // either media icon fills the same slot.
                                altMidiIcon.setBounds(midiRect);
                                altMidiIcon.draw(canvas);
                            }
                            // The hoaAm icon is added over the badge area only for MIDI songs that
                            // have a non-zero myPosition and device type 0 or 6.
                            if (myPosition != 0 && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
                                hoaAmIconLight.setBounds(hoaAmRect);
                                hoaAmIconLight.draw(canvas);
                            }
                        } else if (altOtherMediaIcon != null) {
                            altOtherMediaIcon.setBounds(otherMediaRect);
                            altOtherMediaIcon.draw(canvas);
                        }
                    }
                    // Each badge is drawn only when its flag is set and its icon was supplied.
                    if (showLeftBadge && altLeftBadgeIcon != null) {
                        altLeftBadgeIcon.setBounds(leftBadgeRect);
                        altLeftBadgeIcon.draw(canvas);
                    }
                    if (showMiddleBadge && altMiddleBadgeIcon != null) {
                        altMiddleBadgeIcon.setBounds(middleBadgeRect);
                        altMiddleBadgeIcon.draw(canvas);
                    }
                    // Records the time of this pass before the right badge and the text are drawn.
                    lastDrawTime = System.currentTimeMillis();
                    if (showRightBadge && altRightBadgeIcon != null) {
                        altRightBadgeIcon.setBounds(rightBadgeRect);
                        altRightBadgeIcon.draw(canvas);
                    }
                    // Draw number song
                    if (numOria != -1) {
                        // The number sits near the bottom-left corner (x = 3, y = 0.9 of the
                        // height) and is drawn only while numOria holds a positive value.
                        paintText.setStyle(Paint.Style.FILL);
                        paintText.setTextSize(numberTextSize);
                        paintText.setColor(colorDefault);
                        canvas.drawText(String.valueOf(numOria), xNumberText, yNumberText, paintText);
                    }

                    canvas.translate(0.0F, 0.0F);
                    // Draw title
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(titleTextSize);
                    boolean isRun = isCheckSong;
                    // In theme 3 the title always uses the singer colour, whatever the check
                    // state.
                    paintText.setColor(colorSinger);
                    sbTitle.clear();
                    // The title budget is 60% of the width; a 1080-pixel row gives 648.
                    int maxWidth = (int) (0.6 * width);
                    // The test width includes the ellipsis, so the title is shortened whenever
                    // title plus "..." plus textNumSong exceeds the budget. The kept prefix must
                    // fit the budget minus the width of "..." and textNumSong, for example 648 -
                    // 30 = 618 pixels when that suffix measures 30.
                    if ((int) paintText.measureText(spanTitle.toString() + "..." + textNumSong) > maxWidth) {
                        float suffixWidth = paintText.measureText("..." + textNumSong);
                        int textLength = paintText.breakText(spanTitle.toString(), true,
                                maxWidth - suffixWidth, null);
                        // subSequence carries the spans of spanTitle over to the kept prefix.
                        sbTitle.append(spanTitle.subSequence(0, textLength));
                        sbTitle.append("..." + textNumSong);
                    } else {
                        sbTitle.append(spanTitle);
                        sbTitle.append(textNumSong);
                    }
                    // The text now fits within 60% of the width and the layout is as wide as the
                    // whole row, so the title stays on one line.
                    StaticLayout staticLayout = new StaticLayout(sbTitle, paintText,
                            width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    // Moves the origin to (xTitle, yTitle), that is (h, 0.05h), so the layout's
                    // top-left corner sits right of the icon square.
                    canvas.translate(xTitle, yTitle);
                    staticLayout.draw(canvas);

                    // Draw id song
                    if (numberIdSong != null && !numberIdSong.toString().equals("000000 | -")) {
                        paintText.setStyle(Paint.Style.FILL);
                        paintText.setTextSize(idTextSize);
                        // A visible right badge overrides the check-state colour with colorPress.
                        if (!showRightBadge) {
                            if (isCheckSong) {
                                paintText.setColor(colorTitleActive);
                            } else {
                                paintText.setColor(colorTitleInactive);
                            }
                        } else {
                            paintText.setColor(colorPress);
                        }
                        sbWhiteIdSong.clear();
                        // The builder is refilled from numberIdSong on every pass rather than
                        // added to.
                        sbWhiteIdSong.append(numberIdSong);
                        StaticLayout staticLayout2 = new StaticLayout(sbWhiteIdSong,
                                paintText, width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                                0.0F, true);
                        // Undoes the title offset and applies the id offset in one call. The
                        // canvas origin ends at (startxTitle4, startyTitle4), which is (216, 126)
                        // for a 216-pixel row.
                        canvas.translate(-xTitle + startxTitle4, -yTitle + startyTitle4);
                        staticLayout2.draw(canvas);
                    }
                } else {
                    // Other list types in theme 3 ignore priorityEnabled, fill the row white while
                    // isDown is set, and colour the border by isDown instead of the check state.
                    reset();
                    canvas.translate(0.0F, 0.0F);
                    if (isDown) {
                        linePaint.setColor(Color.parseColor("#FFFFFF"));
                        linePaint.setStrokeWidth(getHeight());
                        // One line at mid-height with a stroke as thick as the row covers the
                        // whole row.
                        canvas.drawLine(0.0F, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                        altCheckIcon.setBounds(checkIconRect);
                        altCheckIcon.draw(canvas);
                    }
                    paintFillIcon.setStyle(Paint.Style.STROKE);
                    paintFillIcon.setStrokeWidth(1.0F);
                    if (isDown) {
                        paintFillIcon.setColor(colorBorderActive);
                    } else {
                        paintFillIcon.setColor(colorBorder);
                    }
                    canvas.drawPath(mPath, paintFillIcon);
                    paintFillIcon.setColor(colorBorderInactive);
                    canvas.drawPath(borderPath, paintFillIcon);
                    reset();
                    // Uses the same 2*heightNumber half size as list type 0 of this theme.
                    float padding = 2.0F * heightNumber;
                    if (isPressStar) {
                        if (altIconPressed != null) {
                            altIconPressed.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                    (int) (iconCenter + padding), (int) (padding + iconCenter));
                            altIconPressed.draw(canvas);
                        }
                    } else if (isCheckSong) {
                        if (altIconChecked != null) {
                            altIconChecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                    (int) (iconCenter + padding), (int) (padding + iconCenter));
                            altIconChecked.draw(canvas);
                        }
                    } else if (altIconUnchecked != null) {
                        altIconUnchecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                (int) (iconCenter + padding), (int) (padding + iconCenter));
                        altIconUnchecked.draw(canvas);
                    }

                    // Draw priority label
                    paintText.setTextSize(priorityTextSize);
                    // In this layout the label always uses colorSelected.
                    paintText.setColor(colorSelected);
                    canvas.drawText(uutienString, startxTitle1, startyTitle1, paintText);

                    // Draw singer, right aligned
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(singerTextSize);
                    paintText.setColor(colorSinger);
                    xSingerName = singerRight - paintText.measureText(singerString);
                    canvas.drawText(singerString, xSingerName, ySingerName, paintText);
                    if (xSingerName > startXString) {
                        xSingerName = startXString;
                    }
                    // Draw second line text after the id column
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(artistTextSize);
                    // Same second-line gap and the same three-character ellipsis rule as list type
                    // 0.
                    xInfo = startxTitle4 + paintText.measureText("0000000 | 0000000 ");
                    if (isCheckSong) {
                        paintText.setColor(colorXam);
                    } else {
                        paintText.setColor(colorXamDam);
                    }
                    paintText.setTypeface(typeface);
                    if (artistString == null) {
                        canvas.drawText("", xInfo, yInfo, paintText);
                    } else {
                        int textLength = paintText.breakText(artistString, true,
                                (int) (0.7 * width - xInfo), null);
                        if (artistString.length() > textLength) {
                            textLength = Math.max(0, textLength - 3);
                            canvas.drawText(artistString.substring(0, textLength) + "...", xInfo, yInfo, paintText);
                        } else {
                            canvas.drawText(artistString, xInfo, yInfo, paintText);
                        }
                    }
                    reset();
                    // Draw favourite icon
                    if (isFavourite) {
                        if (altFavouriteOnIcon != null) {
                            altFavouriteOnIcon.setBounds(favouriteRect);
                            altFavouriteOnIcon.draw(canvas);
                        }
                    } else if (altFavouriteOffIcon != null) {
                        altFavouriteOffIcon.setBounds(favouriteRect);
                        altFavouriteOffIcon.draw(canvas);
                    }
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(genreTextSize);
                    paintText.setColor(colorTextPlayed);
                    canvas.drawText(soloString, xGenreString, yGenreString, paintText);

                    // Unlike list type 0, this layout draws no hoaAm icon for MIDI songs.
                    if (!musicTimeString.equals("000000 | -")) {
                        // draw media type icon
                        if (typeSong == MediaType.MIDI) {
                            if (altMidiIcon != null) {
                                altMidiIcon.setBounds(midiRect);
                                altMidiIcon.draw(canvas);
                            }
                        } else if (altOtherMediaIcon != null) {
                            altOtherMediaIcon.setBounds(otherMediaRect);
                            altOtherMediaIcon.draw(canvas);
                        }
                    }
                    if (showLeftBadge && altLeftBadgeIcon != null) {
                        altLeftBadgeIcon.setBounds(leftBadgeRect);
                        altLeftBadgeIcon.draw(canvas);
                    }
                    if (showMiddleBadge && altMiddleBadgeIcon != null) {
                        altMiddleBadgeIcon.setBounds(middleBadgeRect);
                        altMiddleBadgeIcon.draw(canvas);
                    }
                    lastDrawTime = System.currentTimeMillis();
                    if (showRightBadge && altRightBadgeIcon != null) {
                        altRightBadgeIcon.setBounds(rightBadgeRect);
                        altRightBadgeIcon.draw(canvas);
                    }
                    // Draw number song
                    if (numOria != -1) {
                        paintText.setStyle(Paint.Style.FILL);
                        paintText.setTextSize(numberTextSize);
                        paintText.setColor(colorDefault);
                        canvas.drawText(String.valueOf(numOria), xNumberText, yNumberText, paintText);
                    }

                    canvas.translate(0.0F, 0.0F);
                    // Draw title
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTextSize(titleTextSize);
                    boolean isRun = isCheckSong;
                    paintText.setColor(colorSinger);
                    sbTitle.clear();
                    // Same title budget and ellipsis rule as list type 0.
                    int maxWidth = (int) (0.6 * width);
                    if ((int) paintText.measureText(spanTitle.toString() + "..." + textNumSong) > maxWidth) {
                        float suffixWidth = paintText.measureText("..." + textNumSong);
                        int textLength = paintText.breakText(spanTitle.toString(), true,
                                maxWidth - suffixWidth, null);
                        sbTitle.append(spanTitle.subSequence(0, textLength));
                        sbTitle.append("..." + textNumSong);
                    } else {
                        sbTitle.append(spanTitle);
                        sbTitle.append(textNumSong);
                    }
                    StaticLayout staticLayout = new StaticLayout(sbTitle, paintText,
                            width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.translate(xTitle, yTitle);
                    staticLayout.draw(canvas);

                    // Draw id song
                    if (numberIdSong != null && !numberIdSong.toString().equals("000000 | -")) {
                        paintText.setStyle(Paint.Style.FILL);
                        paintText.setTextSize(idTextSize);
                        if (!showRightBadge) {
                            if (isCheckSong) {
                                paintText.setColor(colorTitleActive);
                            } else {
                                paintText.setColor(colorTitleInactive);
                            }
                        } else {
                            paintText.setColor(colorPress);
                        }
                        sbWhiteIdSong.clear();
                        sbWhiteIdSong.append(numberIdSong);
                        StaticLayout staticLayout2 = new StaticLayout(sbWhiteIdSong,
                                paintText, width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                                0.0F, true);
                        canvas.translate(-xTitle + startxTitle4, -yTitle + startyTitle4);
                        staticLayout2.draw(canvas);
                    }
                }
            }
        } else if (MyApplication.typeList == 0) {
            reset();
            canvas.translate(0.0F, 0.0F);
            if (isCheckSong) {
                // The gradient spans the full width and is built in onSizeChanged.
                linePaint.setShader(linearGradient);
                linePaint.setStrokeWidth(getHeight());
                canvas.drawLine(0.0F, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
            }
            paintFillIcon.setStyle(Paint.Style.STROKE);
            paintFillIcon.setStrokeWidth(1.0F);
            if (isCheckSong) {
                paintFillIcon.setColor(colorBorderActive);
            } else {
                paintFillIcon.setColor(colorBorder);
            }
            canvas.drawPath(mPath, paintFillIcon);
            paintFillIcon.setColor(colorBorderInactive);
            canvas.drawPath(borderPath, paintFillIcon);
            reset();
            // The 1.5 factor gives a smaller box than the other layouts. With heightNumber 40 the
            // bounds run from 48 to 168.
            float padding = (float) (1.5 * heightNumber);
            if (MyApplication.priorityEnabled) {
                if (isPressStar) {
                    if (iconPressed != null) {
                        iconPressed.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                (int) (iconCenter + padding), (int) (padding + iconCenter));
                        iconPressed.draw(canvas);
                    }
                } else if (isCheckSong) {
                    if (iconChecked != null) {
                        iconChecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                                (int) (iconCenter + padding), (int) (padding + iconCenter));
                        iconChecked.draw(canvas);
                    }
                } else if (iconUnchecked != null) {
                    iconUnchecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                            (int) (iconCenter + padding), (int) (padding + iconCenter));
                    iconUnchecked.draw(canvas);
                }
            } else {
                iconDisabled.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                        (int) (iconCenter + padding), (int) (padding + iconCenter));
                iconDisabled.draw(canvas);
            }
            paintText.setTextSize(priorityTextSize);
            if (MyApplication.priorityEnabled) {
                paintText.setColor(colorSelected);
            } else {
                paintText.setColor(colorDeSelected);
            }
            // Draw singer, right aligned
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(singerTextSize);
            paintText.setColor(colorSinger);
            xSingerName = singerRight - paintText.measureText(singerString);
            canvas.drawText(singerString, xSingerName, ySingerName, paintText);
            if (xSingerName > startXString) {
                xSingerName = startXString;
            }
            // Draw second line text after the id column
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(artistTextSize);
            // Same second-line gap and ellipsis rule as the theme 3 layouts.
            xInfo = startxTitle4 + paintText.measureText("0000000 | 0000000 ");
            if (isCheckSong) {
                paintText.setColor(colorXam);
            } else {
                paintText.setColor(colorXamDam);
            }
            paintText.setTypeface(typeface);
            if (artistString == null) {
                canvas.drawText("", xInfo, yInfo, paintText);
            } else {
                int textLength = paintText.breakText(artistString, true,
                        (int) (0.7 * width - xInfo), null);
                if (artistString.length() > textLength) {
                    textLength = Math.max(0, textLength - 3);
                    canvas.drawText(artistString.substring(0, textLength) + "...", xInfo, yInfo, paintText);
                } else {
                    canvas.drawText(artistString, xInfo, yInfo, paintText);
                }
            }
            reset();
            canvas.translate(0.0F, 0.0F);
            // Draw title
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(titleTextSize);
            // Here the title colour follows the check state rather than using the singer colour.
            if (isCheckSong) {
                paintText.setColor(colorTitleActive);
            } else {
                paintText.setColor(colorTitleInactive);
            }
            sbTitle.clear();
            // Same 60% width budget and ellipsis rule as the other layouts.
            int maxWidth = (int) (0.6 * width);
            if ((int) paintText.measureText(spanTitle.toString() + "..." + textNumSong) > maxWidth) {
                float suffixWidth = paintText.measureText("..." + textNumSong);
                int textLength = paintText.breakText(spanTitle.toString(), true,
                        maxWidth - suffixWidth, null);
                sbTitle.append(spanTitle.subSequence(0, textLength));
                sbTitle.append("..." + textNumSong);
            } else {
                sbTitle.append(spanTitle);
                sbTitle.append(textNumSong);
            }
            StaticLayout staticLayout = new StaticLayout(sbTitle, paintText,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.translate(xTitle, yTitle);
            staticLayout.draw(canvas);

            // Draw id song
            if (numberIdSong != null && !numberIdSong.toString().equals("000000 | -")) {
                paintText.setStyle(Paint.Style.FILL);
                paintText.setTextSize(idTextSize);
                if (!showRightBadge) {
                    if (isCheckSong) {
                        paintText.setColor(colorTitleActive);
                    } else {
                        paintText.setColor(colorTitleInactive);
                    }
                } else {
                    paintText.setColor(colorPress);
                }
                sbWhiteIdSong.clear();
                sbWhiteIdSong.append(numberIdSong);
                StaticLayout staticLayout2 = new StaticLayout(sbWhiteIdSong,
                        paintText, width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                        0.0F, true);
                // The canvas origin moves to (startxTitle4, startyTitle4) for the id, as in the
                // other layouts.
                canvas.translate(-xTitle + startxTitle4, -yTitle + startyTitle4);
                staticLayout2.draw(canvas);
            }
        } else {
            // Themes 0 and 4 with other list types: checked rows get the gradient fill plus the
            // check mark at the top-left, and the border colour follows isDown.
            reset();
            canvas.translate(0.0F, 0.0F);
            if (isCheckSong) {
                linePaint.setShader(linearGradient);
                linePaint.setStrokeWidth(getHeight());
                canvas.drawLine(0.0F, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);
                // checkIconRect starts at the origin. For a 216-pixel row it is 76 by 75 pixels
                // (0.35*216 = 75, then 75*47/46 = 76).
                checkIcon.setBounds(checkIconRect);
                checkIcon.draw(canvas);
            }
            paintFillIcon.setStyle(Paint.Style.STROKE);
            paintFillIcon.setStrokeWidth(1.0F);
            if (isDown) {
                paintFillIcon.setColor(colorBorderActive);
            } else {
                paintFillIcon.setColor(colorBorder);
            }
            canvas.drawPath(mPath, paintFillIcon);
            paintFillIcon.setColor(colorBorderInactive);
            canvas.drawPath(borderPath, paintFillIcon);
            reset();
            // The icon box is a square of side 4*heightNumber, as in theme 3.
            float padding = 2.0F * heightNumber;
            if (isPressStar) {
                if (iconPressed != null) {
                    iconPressed.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                            (int) (iconCenter + padding), (int) (padding + iconCenter));
                    iconPressed.draw(canvas);
                }
            } else if (isCheckSong) {
                if (iconChecked != null) {
                    iconChecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                            (int) (iconCenter + padding), (int) (padding + iconCenter));
                    iconChecked.draw(canvas);
                }
            } else if (iconUnchecked != null) {
                iconUnchecked.setBounds((int) (iconCenter - padding), (int) (iconCenter - padding),
                        (int) (iconCenter + padding), (int) (padding + iconCenter));
                iconUnchecked.draw(canvas);
            }
            // Draw priority label
            paintText.setTextSize(priorityTextSize);
            // In this layout the label always uses colorSelected.
            paintText.setColor(colorSelected);
            canvas.drawText(uutienString, startxTitle1, startyTitle1, paintText);

            // Draw singer, right aligned
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(singerTextSize);
            paintText.setColor(colorSinger);
            xSingerName = singerRight - paintText.measureText(singerString);
            canvas.drawText(singerString, xSingerName, ySingerName, paintText);
            if (xSingerName > startXString) {
                xSingerName = startXString;
            }
            // Draw second line text after the id column
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(artistTextSize);
            xInfo = startxTitle4 + paintText.measureText("0000000 | 0000000 ");
            if (isCheckSong) {
                paintText.setColor(colorXam);
            } else {
                paintText.setColor(colorXamDam);
            }
            paintText.setTypeface(typeface);
            if (artistString == null) {
                canvas.drawText("", xInfo, yInfo, paintText);
            } else {
                int textLength = paintText.breakText(artistString, true,
                        (int) (0.7 * width - xInfo), null);
                if (artistString.length() > textLength) {
                    textLength = Math.max(0, textLength - 3);
                    canvas.drawText(artistString.substring(0, textLength) + "...", xInfo, yInfo, paintText);
                } else {
                    canvas.drawText(artistString, xInfo, yInfo, paintText);
                }
            }
            reset();
            // Draw favourite icon
            if (isFavourite) {
                // Uses the icons from setImages, where the theme 3 branches use those from
                // setAltImages.
                if (favouriteOnIcon != null) {
                    favouriteOnIcon.setBounds(favouriteRect);
                    favouriteOnIcon.draw(canvas);
                }
            } else if (favouriteOffIcon != null) {
                favouriteOffIcon.setBounds(favouriteRect);
                favouriteOffIcon.draw(canvas);
            }
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(genreTextSize);
            paintText.setColor(colorTextPlayed);
            canvas.drawText(soloString, xGenreString, yGenreString, paintText);

            if (!musicTimeString.equals("000000 | -")) {
                // draw media type icon
                if (typeSong == MediaType.MIDI) {
                    // This layout draws no hoaAm overlay for MIDI songs.
                    if (midiIcon != null) {
                        midiIcon.setBounds(midiRect);
                        midiIcon.draw(canvas);
                    }
                } else if (otherMediaIcon != null) {
                    otherMediaIcon.setBounds(otherMediaRect);
                    otherMediaIcon.draw(canvas);
                }
            }
            if (showLeftBadge && leftBadgeIcon != null) {
                leftBadgeIcon.setBounds(leftBadgeRect);
                leftBadgeIcon.draw(canvas);
            }
            if (showMiddleBadge && middleBadgeIcon != null) {
                middleBadgeIcon.setBounds(middleBadgeRect);
                middleBadgeIcon.draw(canvas);
            }
            lastDrawTime = System.currentTimeMillis();
            if (showRightBadge && rightBadgeIcon != null) {
                rightBadgeIcon.setBounds(rightBadgeRect);
                rightBadgeIcon.draw(canvas);
            }
            // Draw number song
            if (numOria != -1) {
                paintText.setStyle(Paint.Style.FILL);
                paintText.setTextSize(numberTextSize);
                paintText.setColor(colorDefault);
                canvas.drawText(String.valueOf(numOria), xNumberText, yNumberText, paintText);
            }

            canvas.translate(0.0F, 0.0F);
            // Draw title
            paintText.setStyle(Paint.Style.FILL);
            paintText.setTextSize(titleTextSize);
            // The title colour follows the check state, as in list type 0 of these themes.
            if (isCheckSong) {
                paintText.setColor(colorTitleActive);
            } else {
                paintText.setColor(colorTitleInactive);
            }
            sbTitle.clear();
            int maxWidth = (int) (0.6 * width);
            if ((int) paintText.measureText(spanTitle.toString() + "..." + textNumSong) > maxWidth) {
                float suffixWidth = paintText.measureText("..." + textNumSong);
                int textLength = paintText.breakText(spanTitle.toString(), true,
                        maxWidth - suffixWidth, null);
                sbTitle.append(spanTitle.subSequence(0, textLength));
                sbTitle.append("..." + textNumSong);
            } else {
                sbTitle.append(spanTitle);
                sbTitle.append(textNumSong);
            }
            StaticLayout staticLayout = new StaticLayout(sbTitle, paintText,
                    width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.translate(xTitle, yTitle);
            staticLayout.draw(canvas);

            // Draw id song
            if (numberIdSong != null && !numberIdSong.toString().equals("000000 | -")) {
                paintText.setStyle(Paint.Style.FILL);
                paintText.setTextSize(idTextSize);
                if (!showRightBadge) {
                    if (isCheckSong) {
                        paintText.setColor(colorTitleActive);
                    } else {
                        paintText.setColor(colorTitleInactive);
                    }
                } else {
                    paintText.setColor(colorPress);
                }
                sbWhiteIdSong.clear();
                sbWhiteIdSong.append(numberIdSong);
                StaticLayout staticLayout2 = new StaticLayout(sbWhiteIdSong,
                        paintText, width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                        0.0F, true);
                canvas.translate(-xTitle + startxTitle4, -yTitle + startyTitle4);
                staticLayout2.draw(canvas);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Acts only when long clicks are enabled globally, a listener is set, the row has a
        // non-empty id and the view is enabled. In that case it clears isLongPressed. Returning
        // false leaves the long press unconsumed.
        if (MyApplication.longClickEnabled && listener != null
                && !idSong.equals("")
                && enableView) {
            isLongPressed = false;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // five rows per screen, six on large screens
        int heightDefault = (int) (getResources().getDisplayMetrics().heightPixels * 0.6188 / 5.0);
        // The row height comes from the screen height rather than from the parent. A
        // 1920-pixel-high display gives 1920*0.6188/5 = 237 pixels, or 198 on a large screen. In
        // UNSPECIFIED mode the spec's mode bits are zero, so the spec value equals that height
        // when passed to setMeasuredDimension.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(MyApplication.isLargeScreen
                ? (int) (getResources().getDisplayMetrics().heightPixels * 0.6188 / 6.0) : heightDefault,
                MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthMeasureSpec, newHeightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every layout value onDraw uses is derived here from the new size. Most scale as h*N/1080
        // in integer arithmetic, so for h = 216, ratioYellowOutline is 30, heightNumber 40 and
        // titleTextSize 80.
        width = w;
        height = h;
        ratioYellowOutline = h * 150 / 1080;
        heightMargin = h * 60 / 1080;
        heightFavourite = h * 50 / 1080;
        // Integer division, so a 217-pixel row gives 108.
        iconCenter = h / 2;
        iconCenterY = h / 2;
        heightNumber = h * 200 / 1080;
        titleTextSize = h * 400 / 1080;
        cardHeight = height;
        halfHeight = height / 2;
        idTextSize = (float) (0.25 * h);
        startxTitle4 = height;
        // 3.5/6 of the height, which is 126 for a 216-pixel row.
        startyTitle4 = (float) (3.5 * height / 6.0);
        artistTextSize = (float) (0.24 * h);
        xInfo = (float) (0.3 * width);
        // Integer arithmetic: 216*5/6 = 180.
        yInfo = height * 5 / 6;
        buttonSize = h * 400 / 1080;
        // Three boxes laid out leftwards from the right: the first ends at 1900/1920 of the width,
        // the second starts 10/1920 of the width further left, and the third another 40/1920
        // beyond that. The first two are square, with side 400/1080 of the height.
        buttonRight = w * 1900 / 1920;
        buttonLeft = buttonRight - buttonSize;
        buttonBottom = (int) (5.5 * height / 6.0);
        buttonTop = buttonBottom - buttonSize;
        secondButtonSize = h * 400 / 1080;
        secondButtonRight = buttonLeft - w * 10 / 1920;
        secondButtonLeft = secondButtonRight - secondButtonSize;
        secondButtonBottom = (int) (5.5 * height / 6.0);
        secondButtonTop = secondButtonBottom - secondButtonSize;
        thirdButtonRight = secondButtonLeft - w * 40 / 1920;
        thirdButtonLeft = thirdButtonRight - h * 700 / 1080;
        thirdButtonBottom = (int) (5.1 * height / 6.0);
        thirdButtonTop = (int) (3.5 * height / 6.0);
        heightIcon = h * 180 / 1080;

        // The check mark keeps a 47:46 ratio. For h = 216 the height is 75 and the width 76.
        int checkHeight = (int) (0.35 * h);
        int checkWidth = checkHeight * 47 / 46;
        checkIconRect = new Rect(0, 0, checkWidth, checkHeight);
        // Runs across the full width of the new size, so it must be rebuilt here whenever the
        // width changes.
        linearGradient = new LinearGradient(0.0F, 0.0F, w, 0.0F,
                Color.argb(255, 0, 42, 80), Color.argb(255, 1, 76, 141),
                Shader.TileMode.CLAMP);

        // priority label, centred under the check icon
        priorityTextSize = (float) (0.11 * h);
        // The text size must be set before measuring, because measureText uses the paint's current
        // size. onDraw sets sizes again after reset().
        paintText.setTextSize(priorityTextSize);
        // Centres the label on iconCenter by starting it half its width to the left.
        startxTitle1 = iconCenter - paintText.measureText(uutienString) / 2.0F;
        startyTitle1 = (float) (0.93 * h);

        // favourite icon and its label
        float favouriteX = (float) (0.935 * w);
        float favouriteY = (float) (0.68 * h);
        float favouriteHalf = (float) (0.17 * h);
        genreTextSize = (float) (0.1 * h);
        paintText.setTextSize(genreTextSize);
        // Centres soloString on the favourite icon's x in the same way.
        xGenreString = favouriteX - paintText.measureText(soloString) / 2.0F;
        yGenreString = (float) (0.95 * h);
        // For a 1080 by 216 row the centre is (1009.8, 146.9) with half size 36.7, which gives
        // Rect(973, 110, 1046, 183).
        favouriteRect = new Rect((int) (favouriteX - favouriteHalf), (int) (favouriteY - favouriteHalf),
                (int) (favouriteX + favouriteHalf), (int) (favouriteY + favouriteHalf));

        float midiX = (float) (0.72 * w);
        float midiY = (float) (0.8 * h);
        float midiHalfHeight = (float) (0.13 * h);
        // The width follows a 68:38 ratio to the height. A half height of 0.13*216 = 28.08 gives a
        // half width of about 50.2.
        float midiHalfWidth = 68.0F * midiHalfHeight / 38.0F;
        midiRect = new Rect((int) (midiX - midiHalfWidth), (int) (midiY - midiHalfHeight),
                (int) (midiX + midiHalfWidth), (int) (midiY + midiHalfHeight));

        float detailX = (float) (0.875 * w);
        float detailY = (float) (0.68 * h);
        float detailHalfHeight = (float) (0.15 * h);
        // The half width follows a 28:30 ratio to the half height.
        float detailHalfWidth = 28.0F * detailHalfHeight / 30.0F;
        detailRect = new Rect((int) (detailX - detailHalfWidth), (int) (detailY - detailHalfHeight),
                (int) (detailX + detailHalfWidth), (int) (detailY + detailHalfHeight));

        // Uses the same centre and size as midiRect.
        float mediaX = (float) (0.72 * w);
        float mediaY = (float) (0.8 * h);
        float mediaHalfHeight = (float) (0.13 * h);
        float mediaHalfWidth = 68.0F * mediaHalfHeight / 38.0F;
        otherMediaRect = new Rect((int) (mediaX - mediaHalfWidth), (int) (mediaY - mediaHalfHeight),
                (int) (mediaX + mediaHalfWidth), (int) (mediaY + mediaHalfHeight));

        float leftIconX = (float) (0.11 * w);
        float leftIconY = (float) (0.32 * h);
        // On large screens the left icon moves slightly right and up.
        if (MyApplication.isLargeScreen) {
            leftIconX = (float) (0.125 * w);
            leftIconY = (float) (0.31 * h);
        }
        float leftIconHalfHeight = (float) (0.12 * h);
        float leftIconHalfWidth = 36.0F * leftIconHalfHeight / 26.0F;
        leftIconRect = new Rect((int) (leftIconX - leftIconHalfWidth), (int) (leftIconY - leftIconHalfHeight),
                (int) (leftIconX + leftIconHalfWidth), (int) (leftIconY + leftIconHalfHeight));

        float badgeX = (float) (0.77 * w);
        float badgeY = (float) (0.79 * h);
        float badgeHalfHeight = (float) (0.11 * h);
        // The half width follows a 45:38 ratio to the half height; for h = 216 it is about 28.1.
        float badgeHalfWidth = 45.0F * badgeHalfHeight / 38.0F;
        leftBadgeRect = new Rect((int) (badgeX - badgeHalfWidth), (int) (badgeY - badgeHalfHeight),
                (int) (badgeX + badgeHalfWidth), (int) (badgeHalfHeight + badgeY));
        // Uses the badge half width on both axes, which makes a square about 56 pixels a side
        // centred on the badge point for h = 216.
        hoaAmRect.set((int) (badgeX - badgeHalfWidth), (int) (badgeY - badgeHalfWidth),
                (int) (badgeX + badgeHalfWidth), (int) (badgeHalfWidth + badgeY));

        float middleBadgeX = (float) (0.825 * w);
        float middleBadgeHalfHeight = (float) (0.13 * h);
        float middleBadgeHalfWidth = 86.0F * middleBadgeHalfHeight / 38.0F;
        // Shares badgeY with the left badge, so the two sit on one line.
        middleBadgeRect = new Rect((int) (middleBadgeX - middleBadgeHalfWidth), (int) (badgeY - middleBadgeHalfHeight),
                (int) (middleBadgeX + middleBadgeHalfWidth), (int) (badgeY + middleBadgeHalfHeight));

        float rightBadgeX = (float) (0.885 * w);
        float rightBadgeY = (float) (0.86 * h);
        float rightBadgeHalfHeight = (float) (0.07 * h);
        // The half width follows a 42:22 ratio to the half height.
        float rightBadgeHalfWidth = 42.0F * rightBadgeHalfHeight / 22.0F;
        rightBadgeRect = new Rect((int) (rightBadgeX - rightBadgeHalfWidth), (int) (rightBadgeY - rightBadgeHalfHeight),
                (int) (rightBadgeX + rightBadgeHalfWidth), (int) (rightBadgeY + rightBadgeHalfHeight));

        // full border
        mPath = new Path();
        // A closed rectangle around the whole view, stroked by onDraw as the outer border.
        mPath.reset();
        mPath.moveTo(width, 0.0F);
        mPath.lineTo(width, height);
        mPath.lineTo(0.0F, height);
        mPath.lineTo(0.0F, 0.0F);
        mPath.lineTo(width, 0.0F);

        borderPath = new Path();
        // Four separate L-shaped corner marks; each moveTo starts a new subpath. Every arm is
        // ratioYellowOutline long, which is 30 pixels for a 216-pixel row.
        borderPath.reset();
        // Draw top/left border
        borderPath.moveTo(0.0F, 0.0F + ratioYellowOutline);
        borderPath.lineTo(0.0F, 0.0F);
        borderPath.lineTo(0.0F + ratioYellowOutline, 0.0F);
        // Draw top/right border
        borderPath.moveTo(width, 0.0F + ratioYellowOutline);
        borderPath.lineTo(width, 0.0F);
        borderPath.lineTo(width - ratioYellowOutline, 0.0F);
        // Draw bottom/right border
        borderPath.moveTo(width, height - ratioYellowOutline);
        borderPath.lineTo(width, height);
        borderPath.lineTo(width - ratioYellowOutline, height);
        // Draw bottom/left border
        borderPath.moveTo(0.0F, height - ratioYellowOutline);
        borderPath.lineTo(0.0F, height);
        borderPath.lineTo(0.0F + ratioYellowOutline, height);

        // The title starts one row height from the left, right of the square icon area, and 5% of
        // the height down.
        xTitle = h;
        yTitle = (float) (0.05 * h);
        xNumberText = 3.0F;
        yNumberText = (float) (0.9 * h);
        numberTextSize = (float) (0.2 * h);
        heightTmp = height;
        // startXString and the initial singer position both take the centred favourite label's x,
        // so this must come after xGenreString is computed above.
        xSingerName = startXString = xGenreString;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The base handler still runs, so View's pressed state and long-press detection keep
        // working; its result is ignored.
        super.onTouchEvent(event);
        // Only the finger-up event acts; down and move events fall through to the return.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isPressStar = false;
            float x = event.getX();
            float y = event.getY();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // Without a listener nothing is toggled, but the view still redraws.
            if (listener != null) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                // toggle the check state and report it
                isCheckSong = !isCheckSong;
                listener.onSongChecked(isCheckSong, object);
            }
            invalidate();
        }
        // Returning true claims the touch stream, so this view receives the ACTION_UP of the
        // gesture.
        return true;
    }

    /**
     * Set idMusician
     * 
     * @param idMusician
     *            the idMusician to set.
     */
    public void setIdMusician(final int[] idMusician) {
        // Stores the reference the caller passes.
        this.idMusician = idMusician;
    }

    /**
     * Set idSinger
     * 
     * @param idSinger
     *            the idSinger to set.
     */
    public void setIdSinger(final int[] idSinger) {
        this.idSinger = idSinger;
    }

    /**
     * Set idSong
     * 
     * @param idSong
     *            the idSong to set.
     */
    public void setIdSong(final String idSong) {
        // Overrides the six-digit id set by setSongData; onLongClick checks this value.
        this.idSong = idSong;
    }

    /**
     * Set nameMusician
     * 
     * @param nameMusician
     *            the nameMusician to set.
     */
    public void setNameMusician(final String nameMusician) {
        this.nameMusician = nameMusician;
    }

    /**
     * Set nameSinger
     * 
     * @param nameSinger
     *            the nameSinger to set.
     */
    public void setNameSinger(final String nameSinger) {
        this.nameSinger = nameSinger;
    }

    /**
     * Sets the on view add listener
     * 
     * @param listener
     *            the new on view add listener
     */
    public void setOnViewAddListener(final SongCheckListener listener) {
        // Setting a listener enables toggling in onTouchEvent and the clearing of the press flags
        // in setPressed.
        this.listener = listener;
    }

    /**
     * Sets the ordinary playlist number; values of zero or less hide it.
     * 
     * @param ordinaryNumber
     *            the new ordinary playlist number
     */
    public void setOrdinarilyPlaylist(final int ordinaryNumber) {
        // For example, 0 or -2 stores -1 and hides the number, while 3 is stored and drawn as "3".
        // No redraw is requested here.
        if (ordinaryNumber <= 0) {
            this.numOria = -1;
        } else {
            this.numOria = ordinaryNumber;
        }
    }

    @Override
    public void setPressed(final boolean pressed) {
        // Clears the press flags only on release and only when a listener is set, then redraws.
        super.setPressed(pressed);
        if (listener != null && !pressed) {
            isDown = false;
            isPressStar = false;
            invalidate();
        }
    }

    /**
     * Sets the song name.
     * 
     * @param stringTitle
     *            the new song name
     */
    public final void setSongName(final String stringTitle) {
        // Clears the check state and rebuilds the title span. No redraw is requested, so the
        // change shows on the next draw.
        this.titleString = stringTitle;
        isCheckSong = false;
        this.spanTitle = new SpannableString(stringTitle);
    }

    /**
     * Sets the typeface.
     * 
     * @param typeface
     *            the new typeface
     */
    public void setTypeface(final Typeface typeface) {
        // Applied only to the second-line text in onDraw, because reset() clears the paint's
        // typeface before the other texts are drawn.
        this.typeface = typeface;
    }
}

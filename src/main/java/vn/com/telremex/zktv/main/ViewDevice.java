/*
 * Draws a device status tile. The tile shows a device icon, a Wi-Fi signal icon, an optional lock
 * icon and a one-line caption, all taken from static state in KTVMainActivity and MyApplication
 * each time onDraw runs. When KTVMainActivity.currentSong is non-null it draws the connected look
 * chosen by MyApplication.deviceType; otherwise it draws an inactive icon plus a signal icon taken
 * from this view's own signalLevel. onSizeChanged derives every drawing rectangle and text metric
 * from the view size, so onDraw relies on layout having run first. startRefresh and stopRefresh
 * own a single Timer, and stopRefresh resets signalLevel to -1 and redraws.
 */
package vn.com.telremex.zktv.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class ViewDevice extends View {

	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private OnClickListener clickListener;

	private boolean locked;
	private float width;
	private boolean pressed;

	private Rect outerBounds = new Rect();
	private Rect lockBounds = new Rect();
	private Rect iconBounds = new Rect();

	private Drawable wifiSignal0, wifiSignal1, wifiSignal2, wifiSignal3,
			wifiSignal4;
	private Drawable ktvWifiSignal0, ktvWifiSignal1, ktvWifiSignal2,
			ktvWifiSignal3, ktvWifiSignal4;
	private Drawable wifi9108Signal0,wifi9108Signal1,wifi9108Signal2,wifi9108Signal3,wifi9108Signal4;
	private Drawable wifiSignalOffline;
	private Drawable daumayIcon, currentIcon, lockIcon;

	private Animation clickAnimation;

	/**
	 * Set only in onSizeChanged from the view height and width; they stay 0 until the first
	 * layout.
	 */
	private int textSize, textCenterX, textBaselineY;

	private boolean connected = false;

	private String deviceName = "";

	/**
	 * Read by onDraw only in the disconnected state: 0 to 4 pick a signal icon, and any other
	 * value shows the offline icon. -1 also selects the no_connect caption and is the only value
	 * that lets startRefresh start a timer.
	 */
	int signalLevel = -1;

	private Timer refreshTimer = null;

	Handler refreshHandler = new InvalidateHandler(this);

	public ViewDevice(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		loadResources(context);
	}

	public ViewDevice(Context context) {
		super(context);
		loadResources(context);
	}
	public ViewDevice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadResources(context);
	}

	/**
	 * Returns "" for null or empty text. Otherwise it measures the text with a fresh Paint at size
	 * w and returns it unchanged if it fits within maxX; if not, both branches hand it to
	 * truncateText.
	 */
	private static String ellipsizeText(float w, float maxX, String text) {
		if (text != null && !text.equals("")) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(w);
			float width = paint.measureText(text);

			if (width > maxX) {
				String[] strings = text.split(" ");
				if (strings.length > 1) {
					String result = truncateText(maxX, text, paint);
					return result;
				} else {
					return truncateText(maxX, text, paint);
				}
			} else {
				return text;
			}
		} else
			return "";
	}

	/**
	 * Greedily keeps characters while prefix + next char + "..." stays narrower than maxX, then
	 * always appends "...". If even the first character does not fit, the result is just "...".
	 * For example, a 12-letter name where only "Kara..." fits gives "Kara...".
	 */
	private static String truncateText(float maxX, String text, Paint paint) {
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < text.length(); i++) {
			float width = paint.measureText(sb.toString() + text.charAt(i)
					+ "...");
			if (width >= maxX)
				break;
			sb.append(text.charAt(i));
		}

		sb.append("...");
		return sb.toString();
	}

	/**
	 * Runs from every constructor and loads each drawable once, so onDraw only swaps references
	 * for the signal icons. The red paint color is overwritten by setARGB in both onDraw branches.
	 */
	private void loadResources(Context context) {
		daumayIcon = context.getResources().getDrawable(R.drawable.ktv_icon_daumay);
		lockIcon = context.getResources().getDrawable(R.drawable.ktv_icon_khoa);

		clickAnimation = AnimationUtils.loadAnimation(context,
				R.anim.animation_song);

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.RED);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		wifiSignal0 = getResources().getDrawable(R.drawable.wifi_0_shadow);
		wifiSignal1 = getResources().getDrawable(R.drawable.wifi_1_shadow);
		wifiSignal2 = getResources().getDrawable(R.drawable.wifi_2_shadow);
		wifiSignal3 = getResources().getDrawable(R.drawable.wifi_3_shadow);
		wifiSignal4 = getResources().getDrawable(R.drawable.wifi_4_shadow);

		ktvWifiSignal0 = getResources()
				.getDrawable(R.drawable.ktvwifi_0_shadow);
		ktvWifiSignal1 = getResources()
				.getDrawable(R.drawable.ktvwifi_1_shadow);
		ktvWifiSignal2 = getResources()
				.getDrawable(R.drawable.ktvwifi_2_shadow);
		ktvWifiSignal3 = getResources()
				.getDrawable(R.drawable.ktvwifi_3_shadow);
		ktvWifiSignal4 = getResources()
				.getDrawable(R.drawable.ktvwifi_4_shadow);
		
		wifi9108Signal0 = getResources().getDrawable(R.drawable.wifi_9108_0_shadow);
		wifi9108Signal1 = getResources().getDrawable(R.drawable.wifi_9108_1_shadow);
		wifi9108Signal2 = getResources().getDrawable(R.drawable.wifi_9108_2_shadow);
		wifi9108Signal3 = getResources().getDrawable(R.drawable.wifi_9108_3_shadow);
		wifi9108Signal4 = getResources().getDrawable(R.drawable.wifi_9108_4_shadow);

		wifiSignalOffline = getResources().getDrawable(
				R.drawable.wifi_0_xam_shadow);
	}

	/**
	 * Acts only while signalLevel is -1. It cancels any existing timer first so one timer at most
	 * runs, then schedules a FrameTickTask for this view after 50 ms and every 500 ms after that.
	 */
	public final void startRefresh() {
		if(signalLevel ==-1){
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
	
			refreshTimer = new Timer();
			refreshTimer.schedule(new FrameTickTask(this), 50, 500);
		}
	}

	public final void stopRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		// Resetting to -1 brings back the offline signal icon and the no_connect caption, and
		// invalidate redraws them now.
		signalLevel = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both flags are recomputed on every draw, so a change in the static state shows only once
		// something invalidates this view.
		connected = KTVMainActivity.currentSong != null;
		locked = !MyApplication.adminFlag;
		// The device icon is chosen by separate if checks, and a deviceType with no match keeps
		// the default connected icon. For type 6 the flags are tested in the order isCloudBox,
		// isSb801, isKm4, and the last one that is true wins.
		if (connected) {
			currentIcon = getResources().getDrawable(
					R.drawable.icon_daumay_daketnoi_71x65_shadow);
			if (MyApplication.deviceType == 2)
				currentIcon = getResources().getDrawable(
						R.drawable.icon_daumay_ktvwifi_bottom_shadow);
			if (MyApplication.deviceType == 4)
				currentIcon = getResources().getDrawable(
						R.drawable.icon_daumay_km2_bottom_shadow);
			if (MyApplication.deviceType == 10) {
				currentIcon = getResources().getDrawable(R.drawable.kboem_shadow);
			}
			if (MyApplication.deviceType == 11)
				currentIcon = getResources().getDrawable(
						R.drawable.icon_daumay_km1wifi_bottom_shadow);
			if (MyApplication.deviceType == 12)
				currentIcon = getResources().getDrawable(
						R.drawable.icon_daumay_kb39c_bottom_shadow);
			if (MyApplication.deviceType == 7)
				currentIcon = getResources()
						.getDrawable(R.drawable.daumay_kb_shadow);
			if (MyApplication.deviceType == 6){
				currentIcon = getResources().getDrawable(R.drawable.daumay_9108_shadow);
				if(MyApplication.isCloudBox){
					currentIcon = getResources().getDrawable(R.drawable.cloudbox_active_shadow);
				}
				if(MyApplication.isSb801){
					currentIcon = getResources().getDrawable(R.drawable.sb801_active_shadow);
				}
				if(MyApplication.isKm4){
					currentIcon = getResources().getDrawable(R.drawable.km4_active_shadow);
				}
			}
			if (MyApplication.deviceType == 5)
				currentIcon = getResources()
						.getDrawable(R.drawable.daumay_tbt_shadow);
			if (MyApplication.deviceType == 1)
				currentIcon = getResources().getDrawable(
						R.drawable.icon_daumay_km1_bottom_shadow);
			if (MyApplication.deviceType == 3)
				currentIcon = getResources().getDrawable(
						R.drawable.icon_daumay_kartrol_bottom_shadow);

			currentIcon.setBounds(iconBounds);
			currentIcon.draw(canvas);

			// Types 2, 4, 7 and 5 use the ktv signal set, type 6 uses the 9108 set, and all others
			// use the plain set. Level 5 reuses the level-4 icon. Any other level leaves
			// currentIcon as the device icon, which is then drawn a second time.
			if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 7 || MyApplication.deviceType == 5)
				switch (MyApplication.wifiSignalLevel) {
				case 0:
					currentIcon = ktvWifiSignal0;
					break;
				case 1:
					currentIcon = ktvWifiSignal1;
					break;
				case 2:
					currentIcon = ktvWifiSignal2;
					break;
				case 3:
					currentIcon = ktvWifiSignal3;
					break;
				case 4:
					currentIcon = ktvWifiSignal4;
					break;
				case 5:
					currentIcon = ktvWifiSignal4;
					break;
				}
			else {
				if (MyApplication.deviceType == 6) {
					switch (MyApplication.wifiSignalLevel) {
					case 0:
						currentIcon = wifi9108Signal0;
						break;
					case 1:
						currentIcon = wifi9108Signal1;
						break;
					case 2:
						currentIcon = wifi9108Signal2;
						break;
					case 3:
						currentIcon = wifi9108Signal3;
						break;
					case 4:
						currentIcon = wifi9108Signal4;
						break;
					case 5:
						currentIcon = wifi9108Signal4;
						break;
					}
				} else {
					switch (MyApplication.wifiSignalLevel) {
					case 0:
						currentIcon = wifiSignal0;
						break;
					case 1:
						currentIcon = wifiSignal1;
						break;
					case 2:
						currentIcon = wifiSignal2;
						break;
					case 3:
						currentIcon = wifiSignal3;
						break;
					case 4:
						currentIcon = wifiSignal4;
						break;
					case 5:
						currentIcon = wifiSignal4;
						break;
					}
				}
			}
			currentIcon.setBounds(iconBounds);
			currentIcon.draw(canvas);
			if (locked && lockIcon != null) {
				lockIcon.setBounds(lockBounds);
				lockIcon.draw(canvas);
			}
			// The fallback is written back into deviceName, so it stays until setNameDevice
			// replaces it.
			if (deviceName.equals("")) {
				deviceName = getResources().getString(R.string.connected);
			}

			// The caption may take at most 80% of the view width; for example, a width of 210
			// gives 168 px. ellipsizeText measures at textSize, the same size onSizeChanged gives
			// textPaint, so the measured width matches the drawn text.
			String text1 = ellipsizeText(textSize, width * 0.8f, deviceName);
			float textwidth = textPaint.measureText(text1);
			// The color is set on every draw because the disconnected branch leaves the shared
			// paint at half-transparent black.
			textPaint.setARGB(255, 255, 87, 34);
			canvas.drawText(text1, textCenterX - textwidth / 2, textBaselineY,
					textPaint);
		} else {
			
			currentIcon = getResources().getDrawable(
					R.drawable.image_daumay_inactive_71x65_x_shadow);
			currentIcon.setBounds(iconBounds);
			currentIcon.draw(canvas);
			String strText = getResources().getString(R.string.no_connect);
			// Any signalLevel other than -1 switches the caption to connect_auto.
			if (signalLevel != -1)
				strText = getResources().getString(R.string.connect_auto);

			String text = ellipsizeText(textSize, width * 0.8f, strText);
			float textwidth = textPaint.measureText(text);
			textPaint.setARGB(125, 0, 0, 0);
			canvas.drawText(text, textCenterX - textwidth / 2, textBaselineY,
					textPaint);

			// Unlike the connected branch, this switch has a default, so signalLevel -1 or
			// anything outside 0 to 4 always shows the offline icon.
			switch (signalLevel) {
			case 0:
				currentIcon = wifiSignal0;
				break;
			case 1:
				currentIcon = wifiSignal1;
				break;
			case 2:
				currentIcon = wifiSignal2;
				break;
			case 3:
				currentIcon = wifiSignal3;
				break;
			case 4:
				currentIcon = wifiSignal4;
				break;
			default:
				currentIcon = wifiSignalOffline;
				break;
			}
			currentIcon.setBounds(iconBounds);
			currentIcon.draw(canvas);
		}
	}

	/**
	 * The width spec is ignored: the width is always 2.1 times the given height, so a height of
	 * 100 gives a width of 210.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension((int) (height * 2.1), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Kept for the 80% caption limit in onDraw.
		width = w;

		// The outer rectangle is centered at 50% of the width and 40% of the height, with a
		// half-height of 30% of h and a 90:70 aspect. For h = 100 that gives a half-height of 30
		// and a half-width of 38, using integer division.
		int centerX = (int) (w * 0.5);
		int centerY = (int) (h * 0.4);
		int outerHalfHeight = (int) (h * 0.3);
		int outerHalfWidth = outerHalfHeight * 90 / 70;
		outerBounds.set(centerX - outerHalfWidth, centerY - outerHalfHeight,
				centerX + outerHalfWidth, centerY + outerHalfHeight);

		// The lock area is a square with a half-side of 15% of h, centered at 29% of w and 54% of
		// h. For 210 x 100 that gives center (60, 54) and the rectangle 45,39 to 75,69.
		centerX = (int) (w * 0.29);
		centerY = (int) (h * 0.54);
		outerHalfHeight = (int) (h * 0.15);
		outerHalfWidth = outerHalfHeight;
		lockBounds.set(centerX - outerHalfWidth, centerY - outerHalfHeight,
				centerX + outerHalfWidth, centerY + outerHalfHeight);

		// The icon area uses a 71:65 aspect. For 210 x 100 that gives a half-height of 30, a
		// half-width of 32 and center (107, 38), so the rectangle runs from 75,8 to 139,68.
		centerX = (int) (w * 0.51);
		centerY = (int) (h * 0.38);
		outerHalfHeight = (int) (h * 0.3);
		outerHalfWidth = outerHalfHeight * 71 / 65;
		iconBounds.set(centerX - outerHalfWidth, centerY - outerHalfHeight,
				centerX + outerHalfWidth, centerY + outerHalfHeight);

		// The text is 20% of the height with its baseline at 90%, so it sits below the icon, which
		// ends at 68% of the height.
		textSize = (int) (h * 0.2);
		textCenterX = (int) (w * 0.5);
		textBaselineY = (int) (h * 0.9);

		textPaint.setTextSize(textSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true for ACTION_DOWN is what makes ACTION_UP arrive. Because
		// super.onTouchEvent is never called, View's own click dispatch does not run, and the
		// stored listener is invoked here instead.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			if (clickListener != null) {
				clickListener.onClick(this);
			}
			startAnimation(clickAnimation);
			break;
		}
		return true;
	}
	/**
	 * Passing an empty name makes the next draw show the connected string instead.
	 */
	public void setNameDevice(String name){
		this.deviceName = name;
		this.invalidate();
	}

	/**
	 * The listener is also kept locally because onTouchEvent calls it directly.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}
}

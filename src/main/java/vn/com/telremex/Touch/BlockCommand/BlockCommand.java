/*
 * Builds the block-command panel in code over the host window: a dimmed full-screen layer holding
 * a bordered column with twelve labelled lock buttons in a scroll view, and a close button under
 * them. The volume, melody, score and mode rows each get their own handler. The other eight rows
 * share ControlStateListener and are told apart by an index from 1 to 8. refresh() reads each
 * control's stored state from static getters. It shows the medium level or the on/off flag,
 * depending on whether the current device or KTV song has its active bit set. The notice and
 * confirm dialogs are also built here on the same window. Each is guarded by its own field, so a
 * second one is not built while that field is set.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.zktv.main.KTVMainActivity;

/**
 * The block-command panel: one lock button per control of the main screen (mode, dance, volume,
 * next, melody, tempo, key, pause, score, tone, singer, repeat). Each button shows the stored
 * lock level of its control; a change is stored in the control's static command state and reported
 * to the listener, which sends it to the device. Opened by the touch screen (AdminResponseHandler)
 * and by the KTV screen (DeviceAdminCallback).
 */
public final class BlockCommand {

	String name = "BlockCommand";

	Context context;
	Window window;
	public CommandCallback listener;
	TouchMainActivity touchMain;
	KTVMainActivity ktvMain;
	/**
	 * Kept as the shared FragmentActivity type, so the dialogs built here get the same kind of
	 * activity whichever screen opened the panel.
	 */
	private FragmentActivity activity;
	/**
	 * Passed to addContentView, where the MATCH_PARENT width and height make the dimmed layer
	 * cover the whole content area.
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * close() acts only once this is true. It starts false.
	 */
	boolean shown = false;

	/**
	 * Non-null once a panel has been built. show() returns early while it is set.
	 */
	View blockView = null;
	LinearLayout panelView;
	LinearLayout boardView;
	ButtonControl activeButton;

	ButtonVolumnOnOff modeView;
	ButtonVolumnOnOff danceView;
	ButtonVolumnOnOff volumnView;
	ButtonVolumnOnOff nextView;
	ButtonVolumnOnOff melodyView;
	ButtonVolumnOnOff tempoView;
	ButtonVolumnOnOff keyView;
	ButtonVolumnOnOff pauseView;
	ButtonVolumnOnOff scoreView;
	ButtonVolumnOnOff toneView;
	ButtonVolumnOnOff singerView;
	ButtonVolumnOnOff repeatView;

	ScorePercentDialog scorePercentDialog;
	vn.com.telremex.Dialog.BlockMelody.MelodyDialogHolder melodyDialog;
	vn.com.telremex.Dialog.BlockVolumn.VolumnDialogHolder volumnDialog;
	BlockDialog restoreDialog;
	DialogControl resultDialog;

	/**
	 * Both constructors pass the activity to init() as a FragmentActivity, then set exactly one of
	 * touchMain and ktvMain. refresh() tests ktvMain to decide where the active flag comes from.
	 */
	public BlockCommand(Context context, Window window, TouchMainActivity activity) {
		init(context, window, activity);
		this.touchMain = activity;
	}

	public BlockCommand(Context context, Window window, KTVMainActivity activity) {
		init(context, window, activity);
		this.ktvMain = activity;
	}

	private void init(Context context, Window window, FragmentActivity activity) {
		// Full size, with no dimming from the window flag. The semi-transparent background set in
		// show() does the darkening instead.
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		this.context = context;
		this.window = window;
		this.activity = activity;
	}

	FragmentActivity getActivity() {
		return activity;
	}

	/**
	 * Builds the panel over the window's content and fades it in. A second call while the panel is
	 * up does nothing.
	 */
	public void show() {
		if (window == null || blockView != null) {
			return;
		}
		FrameLayout root = new FrameLayout(context);
		// Semi-transparent black dims the screen behind the panel.
		root.setBackgroundColor(Color.parseColor("#99000000"));
		// Setting a click listener makes the layer clickable, so taps on it are taken here rather
		// than by the views beneath.
		root.setOnClickListener(new NoOpClickListener(this));
		blockView = root;

		panelView = new LinearLayout(context);
		panelView.setOrientation(LinearLayout.VERTICAL);
		panelView.setPadding(24, 24, 24, 24);
		// The panel also takes its own taps, so they are not handled by the layer's listener.
		panelView.setOnClickListener(new NoOpClickListener(this));
		// Theme type 3 selects the light border and dark teal text. Every other theme gets the
		// dark border and light cyan text.
		boolean light = MyApplication.themeType == 3;
		panelView.setBackgroundResource(light ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
		int textColor = light ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");

		boardView = new LinearLayout(context);
		boardView.setOrientation(LinearLayout.VERTICAL);
		// Rows are added to boardView in this order, which is also their order on screen.
		modeView = addRow(R.string.dialog_volumn_block_1, textColor);
		danceView = addRow(R.string.ktv_caocap_11c, textColor);
		volumnView = addRow(R.string.dialog_volumn_block_master_0, textColor);
		nextView = addRow(R.string.ktv_caocap_8b, textColor);
		melodyView = addRow(R.string.ktv_caocap_1, textColor);
		tempoView = addRow(R.string.ktv_caocap_2, textColor);
		keyView = addRow(R.string.ktv_caocap_3, textColor);
		pauseView = addRow(R.string.ktv_caocap_8, textColor);
		scoreView = addRow(R.string.ktv_caocap_12, textColor);
		toneView = addRow(R.string.ktv_caocap_4, textColor);
		singerView = addRow(R.string.ktv_switch_4, textColor);
		repeatView = addRow(R.string.main_left_8, textColor);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(boardView);
		// Height 0 with weight 1 gives the scroll view the space above the close button. A long
		// list then scrolls instead of pushing the button off the screen.
		panelView.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));

		activeButton = new ButtonControl(context);
		activeButton.setTextTitle(context.getResources().getString(R.string.layout_close));
		activeButton.setOnClickListener(new CancelClickListener(this));
		// A fixed 240 by 72 pixel button, centred under the list.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(240, 72);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		panelView.addView(activeButton, buttonParams);

		// Wrap width and full height, centred: the panel is as wide as its rows and as tall as the
		// layer.
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		root.addView(panelView, panelParams);

		// The ControlStateListener indices follow the order of the rows: 1 dance, 2 next, 3 tempo,
		// 4 key, 5 pause, 6 tone, 7 singer, 8 repeat.
		volumnView.setOnVolumnOnOffCommandListener(new VolumnPanelHandler(this));
		melodyView.setOnVolumnOnOffCommandListener(new ProgressStateListener(new MelodyPanelHandler(this)));
		scoreView.setOnVolumnOnOffCommandListener(new CommandStateListener(new ScoreDialogController(this)));
		modeView.setOnVolumnOnOffCommandListener(new ModeStateListener(new ModeCallback(this)));
		danceView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 1));
		nextView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 2));
		tempoView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 3));
		keyView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 4));
		pauseView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 5));
		toneView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 6));
		singerView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 7));
		repeatView.setOnVolumnOnOffCommandListener(new ControlStateListener(this, 8));
		// refresh() needs blockView, which was set at the top of show(). It fills the buttons
		// before the panel is attached.
		refresh();

		// The layer is attached before its fade-in starts, so the animation runs on a view that is
		// already in the window.
		window.addContentView(blockView, layoutParams);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		showAnimation.setAnimationListener(new AnimationEndListener(this));
		hideAnimation.setAnimationListener(new HideAnimationListener(this));
		blockView.startAnimation(showAnimation);
	}

	/**
	 * Each row is a 220-pixel label beside a 420 by 72 pixel lock button. Only the button is
	 * returned, because the label is not changed again.
	 */
	private ButtonVolumnOnOff addRow(int title, int textColor) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView label = new TextView(context);
		label.setText(context.getResources().getString(title));
		label.setTextColor(textColor);
		label.setTextSize(18);
		row.addView(label, new LinearLayout.LayoutParams(220, ViewGroup.LayoutParams.WRAP_CONTENT));
		ButtonVolumnOnOff button = new ButtonVolumnOnOff(context);
		row.addView(button, new LinearLayout.LayoutParams(420, 72));
		boardView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	/**
	 * Shows every button's stored level: the medium values while the device (or KTV song) is
	 * active, the enabled flags otherwise.
	 */
	public void refresh() {
		// Nothing is built before show(), so a refresh then has no buttons to update.
		if (blockView == null) {
			return;
		}
		boolean active;
		// On the KTV screen the active flag comes from the current song, and on the touch screen
		// from the current device. A null song or device counts as inactive.
		if (ktvMain != null) {
			active = KTVMainActivity.currentSong != null && KTVMainActivity.currentSong.bit8;
		} else {
			active = TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.bit8;
		}
		// For example, a current device with bit8 true shows levels through setState. With bit8
		// false, or no device, each button shows on/off through setStateBoolean.
		if (active) {
			// The mode row reads MyApplication instead of a Touch view, in both branches.
			modeView.setState(MyApplication.getCurrentMedium());
			danceView.setState(TouchDanceView.getCommandMedium());
			volumnView.setState(TouchVolumnView.getCommandMedium());
			nextView.setState(TouchNextView.getCommandMedium());
			melodyView.setState(TouchMelodyView.getCommandMedium());
			tempoView.setState(TouchTempoView.getCommandMedium());
			keyView.setState(TouchKeyView.getCommandMedium());
			pauseView.setState(TouchPauseView.getCommandMedium());
			scoreView.setState(TouchScoreView.getCommandMedium());
			toneView.setState(TouchToneView.getCommandMedium());
			singerView.setState(TouchSingerView.getCommandMedium());
			repeatView.setState(TouchRepeatView.getCommandMedium());
		} else {
			modeView.setStateBoolean(MyApplication.isCommandEnabled());
			danceView.setStateBoolean(TouchDanceView.getCommandEnable());
			volumnView.setStateBoolean(TouchVolumnView.getCommandEnable());
			nextView.setStateBoolean(TouchNextView.getCommandEnable());
			melodyView.setStateBoolean(TouchMelodyView.getCommandEnable());
			tempoView.setStateBoolean(TouchTempoView.getCommandEnable());
			keyView.setStateBoolean(TouchKeyView.getCommandEnable());
			pauseView.setStateBoolean(TouchPauseView.getCommandEnable());
			scoreView.setStateBoolean(TouchScoreView.getCommandEnable());
			toneView.setStateBoolean(TouchToneView.getCommandEnable());
			singerView.setStateBoolean(TouchSingerView.getCommandEnable());
			repeatView.setStateBoolean(TouchRepeatView.getCommandEnable());
		}
		// Redraws the board after all twelve states have been set.
		boardView.invalidate();
	}

	/**
	 * A new device state: refreshes the buttons when the device's active flag changed the shown
	 * kind of state.
	 */
	public void update(PlayerState device) {
		// All rows are read again from the static song or device on every call.
		refresh();
	}

	/**
	 * Fades the panel out; HideAnimationListener removes it and tells the listener. Ignored until
	 * the fade-in has ended.
	 */
	public void close() {
		if (!shown) {
			return;
		}
		// blockView and window are checked so that a close with no built panel does not start an
		// animation on a null view.
		if (blockView != null && window != null) {
			blockView.startAnimation(hideAnimation);
		}
	}

	/**
	 * Takes the same path as close().
	 */
	public void cancel() {
		close();
	}

	/**
	 * Tells the user that the control cannot be changed this way; when the notice closes,
	 * RestoreCallback puts every button back to its stored state.
	 */
	void showFallback() {
		// A second call while restoreDialog is set returns at once.
		if (restoreDialog != null || window == null) {
			return;
		}
		// The notice's view, listeners and animations are filled in here from outside BlockDialog.
		restoreDialog = new BlockDialog(context, window, activity);
		restoreDialog.closeListener = new RestoreCallback(this);
		BlockDialog dialog = restoreDialog;
		dialog.inflater = (android.view.LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog.dialogView = dialog.inflater.inflate(R.layout.dialog_noadd_playlist, null);
		dialog.dialogView.setOnClickListener(new BlockDialogTouchListener(dialog));
		// The inner box gets its own listener, so a tap inside it is taken by that listener and
		// not by the outer view's.
		dialog.dialogView.findViewById(R.id.LinearLayout).setOnClickListener(new BlockDialogClickListener(dialog));
		((TextView) dialog.dialogView.findViewById(R.id.textView)).setText(context.getResources().getString(R.string.dialog_volumn_block_1));
		ButtonControl ok = (ButtonControl) dialog.dialogView.findViewById(R.id.butCo);
		ok.setTextTitle("OK");
		ok.setOnClickListener(new DismissClickListener(dialog));
		// The notice is added to the same window after the panel, so it is drawn above it.
		window.addContentView(dialog.dialogView, dialog.layoutParams);
		dialog.fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		dialog.fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		dialog.fadeInAnimation.setAnimationListener(new PopupShowListener(dialog));
		dialog.fadeOutAnimation.setAnimationListener(new PopupHideListener(dialog));
		dialog.dialogView.startAnimation(dialog.fadeInAnimation);
	}

	/**
	 * Asks to confirm the mode choice (1 locks the phone commands, 2 opens them); ShowResultCallback
	 * applies it on OK.
	 */
	static void applyMode(BlockCommand panel, int mode) {
		// Static and given the panel directly. It returns at once if a confirm dialog is already
		// set or there is no window.
		if (panel.resultDialog != null || panel.window == null) {
			return;
		}
		panel.resultDialog = new DialogControl(panel.context, panel.window, panel.activity);
		DialogControl dialog = panel.resultDialog;
		// The mode travels with the callback, so the confirm applies the value the dialog was
		// opened for.
		dialog.callback = new ShowResultCallback(panel, mode);
		dialog.inflater = (android.view.LayoutInflater) panel.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog.view = dialog.inflater.inflate(R.layout.dialog_noadd_playlist, null);
		dialog.view.setOnClickListener(new DialogControlDismissListener(dialog));
		LinearLayout box = (LinearLayout) dialog.view.findViewById(R.id.LinearLayout);
		box.setOnClickListener(new DialogControlNoOpListener(dialog));
		((TextView) dialog.view.findViewById(R.id.textView)).setText(panel.context.getResources().getString(mode == 1 ? R.string.command_2 : R.string.command_4b));
		ButtonControl ok = (ButtonControl) dialog.view.findViewById(R.id.butCo);
		ok.setTextTitle("OK");
		ok.setOnClickListener(new DialogControlOkListener(dialog));
		// A cancel button is built in code next to OK. It gets a copy of OK's layout params, so
		// both buttons have the same size.
		ButtonControl cancel = new ButtonControl(panel.context);
		cancel.setTextTitle(panel.context.getResources().getString(R.string.adminfrag_2));
		cancel.setOnClickListener(new DialogControlCancelListener(dialog));
		box.addView(cancel, new LinearLayout.LayoutParams(ok.getLayoutParams()));
		// Added to the panel's window after the panel, so the confirm sits above it.
		panel.window.addContentView(dialog.view, dialog.layoutParams);
		dialog.showAnimation = AnimationUtils.loadAnimation(panel.context, R.anim.fade_in);
		dialog.hideAnimation = AnimationUtils.loadAnimation(panel.context, R.anim.fade_out);
		dialog.showAnimation.setAnimationListener(new DialogControlShowListener(dialog));
		dialog.hideAnimation.setAnimationListener(new DialogControlHideListener(dialog));
		dialog.view.startAnimation(dialog.showAnimation);
	}
}

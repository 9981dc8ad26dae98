/*
 * Builds the Hi-W panel in code when constructed and adds it over the window's content with a
 * fade-in. Its rows are filled from MyApplication.wifiSettingInfo and wifiVersionInfo. Edits made
 * in the row dialogs are kept in MyApplication.hiwConfig (firstValue, secondValue, focusedValue,
 * and status 3 for on or 2 for off), and sendSettings reads that status back when it builds what
 * is sent. The switch, the value row, the OK button and the animations hand their events to
 * adapter objects built with this presenter; the package-private methods are there for such
 * helpers to call. stop works only once the fade-in has ended, and onHideEnd then detaches the
 * panel and calls onCancel.
 */
package vn.com.telremex.Touch.Hi_W;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.BackCallback;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;

/**
 * The Hi-W panel: shows the machine's Wi-Fi settings (read by the activity and handed in with
 * setSettingInfo) and lets the user switch the station connection on or off and edit the station
 * name, its password and the connect password. OK sends the settings to the machine.
 */
public final class HiWPresenter {
    /**
     * These ids are both the rows' view ids and the selector in editValue; any id other than the
     * first two writes the value row.
     */
    private static final int ID_FIRST = 1;
    private static final int ID_SECOND = 2;
    private static final int ID_VALUE = 3;

    private Context context;
    private Window window;
    private TouchMainActivity activity;
    /**
     * Full-screen and translucent with no dimming; these are the params given to addContentView.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Built once by show and set to null by onHideEnd. show returns early while it is set, and it
     * is only called from the constructor.
     */
    private View view;
    /**
     * True from onShowEnd until stop starts the fade-out. It keeps stop from running during the
     * fade-in or twice during the fade-out.
     */
    private boolean shown = false;
    private TopHiWView topView;
    private TextView versionText;
    private CheckBox activeSwitch;

    PanelCallback panelCallback;
    /**
     * The last info given to setSettingInfo. It is stored even when it is null or the panel is not
     * built.
     */
    WifiSettingInfo target;
    HiWInputView firstInputView;
    HiWInputView secondInputView;
    HiWInputView valueInputView;

    public HiWPresenter(Context context, Window window, TouchMainActivity activity) {
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
        this.activity = activity;
        // The rows write into hiwConfig as soon as show fills them, so it must exist before show
        // runs.
        if (MyApplication.hiwConfig == null) {
            MyApplication.hiwConfig = new HiwConfig();
        }
        show();
    }

    public void setListener(PanelCallback listener) {
        this.panelCallback = listener;
    }

    public void setDeviceName(String name) {
        // topView is null only if show returned early because the window was null.
        if (topView != null) {
            topView.setNameDevice(name);
        }
    }

    /**
     * Shows the machine's settings. Mode 0 means the station connection is off.
     */
    public void setSettingInfo(WifiSettingInfo info) {
        target = info;
        // Without a built panel the rows do not exist, so only target is kept.
        if (view == null || info == null) {
            return;
        }
        firstInputView.setDataView(info.stationId);
        secondInputView.setDataView(info.stationPass);
        valueInputView.setDataView(info.passConnect);
        // Seeding hiwConfig from the machine keeps its current name and password as the stored
        // values until the user edits them.
        MyApplication.hiwConfig.firstValue = info.stationId;
        MyApplication.hiwConfig.secondValue = info.stationPass;
        boolean active = info.mode != 0;
        // 3 means on and 2 means off; sendSettings treats only 3 as on.
        MyApplication.hiwConfig.status = active ? 3 : 2;
        // The listener is taken off while the box is set from the machine's state, so loading
        // settings is not reported as a user switch. A new one is attached afterwards.
        activeSwitch.setOnCheckedChangeListener(null);
        activeSwitch.setChecked(active);
        activeSwitch.setOnCheckedChangeListener(new SwitchListener(new ActiveStateAdapter(this)));
        // Only the name and password rows follow the mode; the pass connect row stays editable.
        firstInputView.setActiveView(active);
        secondInputView.setActiveView(active);
    }

    public void setVersionInfo(WifiVersionInfo info) {
        if (versionText != null && info != null) {
            // For example device "K1", version "2.0", wifi version 1 and revision 3 read "K1 2.0 -
            // Hi-W 1.3".
            versionText.setText(info.deviceName + " " + info.deviceVersion + " - Hi-W " + info.wifiVersion + "." + info.wifiRevision);
        }
    }

    private void show() {
        if (window == null || view != null) {
            return;
        }
        boolean light = MyApplication.themeType == 3;
        FrameLayout root = new FrameLayout(context);
        // A translucent black backdrop over the whole window. Being clickable, it takes taps
        // outside the box so they do not reach the views beneath.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        root.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(24, 24, 24, 24);
        box.setBackgroundResource(light ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);

        topView = new TopHiWView(context);
        topView.setOnBackListener(new BackCallback() {
            @Override
            public void onBack() {
                // A back tap during the fade-in does nothing, because stop waits for shown.
                stop();
            }
        });
        // The top bar is 80 px high.
        box.addView(topView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
        versionText = new TextView(context);
        versionText.setTextColor(light ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF"));
        box.addView(versionText);

        activeSwitch = new CheckBox(context);
        activeSwitch.setText("Station");
        // The switch copies the version text's colour, so it follows the same theme choice.
        activeSwitch.setTextColor(versionText.getCurrentTextColor());
        activeSwitch.setOnCheckedChangeListener(new SwitchListener(new ActiveStateAdapter(this)));
        box.addView(activeSwitch);

        // Minimum lengths: the name needs at least 1 character, the password 8, and pass connect
        // may be empty.
        firstInputView = new HiWInputView(context, ID_FIRST, "SSID", 1);
        secondInputView = new HiWInputView(context, ID_SECOND, "Password", 8);
        valueInputView = new HiWInputView(context, ID_VALUE, "Pass connect", 0);
        firstInputView.setOnClickListener(new InputClickListener(firstInputView));
        secondInputView.setOnClickListener(new InputClickListener(secondInputView));
        final FocusStateListener focusListener = new FocusStateAdapter(this);
        valueInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is not focusable reports true, and a focusable one reports false.
                focusListener.onFocusToggled(!valueInputView.isFocusable());
            }
        });
        valueInputView.setOnFocusChangeListener(new FocusChangeHandler(this));
        box.addView(firstInputView);
        box.addView(secondInputView);
        box.addView(valueInputView);

        final ActionListener actions = new ActionListenerAdapter(this);
        Button ok = new Button(context);
        ok.setText(context.getResources().getString(R.string.layout_ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.onSecondary();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.CENTER_HORIZONTAL;
        box.addView(ok, okParams);
        // The box is 600 px wide and centred.
        root.addView(box, new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // view must be set before setSettingInfo, which returns early while it is null.
        view = root;
        setSettingInfo(MyApplication.wifiSettingInfo);
        setVersionInfo(MyApplication.wifiVersionInfo);

        // The animations are loaded after the panel is attached; the fade-in starts on the
        // attached view.
        window.addContentView(view, layoutParams);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        view.startAnimation(showAnimation);
        // onPrimary runs only once the panel is attached and fading in.
        actions.onPrimary();
    }

    /**
     * The station connection was switched on: asks for the station name when none is set.
     */
    void onActivated() {
        // Called when the switch is turned on. The name row is prompted with empty text and its
        // minimum of 1 only while it is empty.
        if (firstInputView.getDataView().length() == 0) {
            editValue(firstInputView.getTitleView(), "", firstInputView.getIntMinimum(), ID_FIRST);
        }
    }

    /**
     * Leaves the name and password rows before the value row takes the focus.
     */
    void prepareFocusChange() {
        firstInputView.clearFocus();
        secondInputView.clearFocus();
    }

    void onExitResult() {
        stop();
    }

    /**
     * Asks for a new value of one row. A value shorter than the row's minimum is refused with a
     * message.
     */
    void editValue(final String title, String data, final int minimum, final int id) {
        // The dialog is built on the activity, not on the context given to the constructor.
        final EditText input = new EditText(activity);
        input.setText(data);
        new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setPositiveButton(R.string.layout_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        // A refused value leaves the row and hiwConfig as they were, and the
                        // dialog still closes. For example "abc" for the password is 3 < 8, so
                        // onSubmitText gets "Password".
                        if (text.length() < minimum) {
                            if (panelCallback != null) {
                                panelCallback.onSubmitText(title);
                            }
                            return;
                        }
                        // The row and its hiwConfig field are written together, so the dialog's
                        // value is what sendSettings later reads from the row.
                        if (id == ID_FIRST) {
                            firstInputView.setDataView(text);
                            MyApplication.hiwConfig.firstValue = text;
                        } else if (id == ID_SECOND) {
                            secondInputView.setDataView(text);
                            MyApplication.hiwConfig.secondValue = text;
                        } else {
                            valueInputView.setDataView(text);
                            MyApplication.hiwConfig.focusedValue = text;
                        }
                    }
                })
                .setNegativeButton(R.string.adminfrag_2, null).show();
    }

    /**
     * Sends the edited settings to the machine, keeping the access point and admin values it
     * reported, and closes the panel.
     */
    void sendSettings(WifiSettingInfo info) {
        if (info == null) {
            return;
        }
        // The switch state is read from hiwConfig.status, not from the checkbox.
        boolean active = MyApplication.hiwConfig.status == 3;
        // Off sends 0. On keeps the machine's non-zero mode, or 1 if it reported 0: mode 2 stays
        // 2, and 0 becomes 1.
        info.mode = active ? (info.mode != 0 ? info.mode : 1) : 0;
        // When off, the station name and password are sent empty, whatever the rows show.
        info.stationId = active ? firstInputView.getDataView() : "";
        info.stationPass = active ? secondInputView.getDataView() : "";
        info.passConnect = valueInputView.getDataView();
        // The passed object is changed in place and stored as the current settings before it is
        // sent.
        MyApplication.wifiSettingInfo = info;
        ((MyApplication) activity.getApplication()).sendStationInfo(info);
        // If the fade-in has not ended yet, stop is ignored and the panel stays up after sending.
        stop();
    }

    void onShowEnd() {
        shown = true;
    }

    /**
     * The fade-out ended: removes the panel and tells the listener.
     */
    void onHideEnd() {
        // The panel is removed only if it is still attached, so a second call does not fail on a
        // null parent.
        if (view != null && view.getParent() != null) {
            ((ViewManager) view.getParent()).removeView(view);
        }
        view = null;
        if (panelCallback != null) {
            // The listener is told only after the panel is gone and view is null.
            panelCallback.onCancel();
        }
    }

    /**
     * Fades the panel out. Ignored until the fade-in has ended.
     */
    public void stop() {
        if (shown && view != null) {
            // Clearing shown first makes a second stop during the fade-out do nothing.
            shown = false;
            view.startAnimation(hideAnimation);
        }
    }

    public void disconnect() {
        // Closes the panel the same way as stop, under the same fade-in rule.
        stop();
    }

    private final class InputClickListener implements View.OnClickListener {
        private final HiWInputView input;

        InputClickListener(HiWInputView input) {
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            // Inactive rows are ignored. The row's id (ID_FIRST or ID_SECOND) tells editValue
            // which field to write.
            if (input.isActiveView()) {
                editValue(input.getTitleView(), input.getDataView(), input.getIntMinimum(), input.getId());
            }
        }
    }

    private static final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
        private final ActiveStateListener listener;

        SwitchListener(ActiveStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // Forwards every change of the checkbox, except those made while setSettingInfo has
            // taken this listener off.
            listener.onActiveChanged(checked);
        }
    }
}

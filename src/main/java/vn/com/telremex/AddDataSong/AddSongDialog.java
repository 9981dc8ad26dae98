/*
 * Builds an overlay in code and adds it to the host window. The overlay holds a title/tab bar, a
 * search bar, the R.id.layoutFrag container, a letter/digit key panel and an OK button. The page
 * fragments are found by their tags, and the helper listeners receive this object and act on its
 * package fields. show builds the overlay and selects tab 0. setUsbList fills the "USB" page,
 * finishUsbSelection removes it, and setSongs swaps in the "ADD" page. submit reads the current
 * page's tag to choose which list goes to callback, and close removes the page and the overlay,
 * then tells listener. rootView is non-null exactly while the overlay is attached, and it guards
 * show, setSongs and close.
 */
package vn.com.telremex.AddDataSong;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.telremex.Dialog.ScoreLayout.ActionCallback;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.Keyboard.BaseKey;
import vn.com.telremex.Touch.Keyboard.KeyListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.CodeLabel;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;

/**
 * The add/delete songs dialog of the machine. Its page in R.id.layoutFrag is one of three
 * fragments: "USB" (the machine's USB drives), "ADD" (the songs of addList.xls, to add) and
 * "DEL" (the machine's songs, to delete, with a key panel that filters them). The chosen songs go
 * to the host through callback; listener hears that the dialog closed.
 */
public final class AddSongDialog {
    Context context;
    private Window window;
    /**
     * Full-screen and translucent, so the dimmed backdrop shows the screen beneath it.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    FragmentManager fragmentManager;
    public ActionCallback listener;
    public SongListCallback callback;
    String tag = "AddSongDialog";
    /**
     * The lists the pages fill. submit hands these same list objects to callback, and setSongs
     * clears addSongs before each new list.
     */
    ArrayList<SongInfo> addSongs = new ArrayList<SongInfo>();
    ArrayList<SongItem> delSongs = new ArrayList<SongItem>();
    DelPanelListener delPanelListener;
    private TabListener tabListener;
    /**
     * Non-null only between show and close.
     */
    View rootView;
    View delPanel;
    View searchBar;
    View keyboardLayout;
    ViewAddBut titleBar;

    public AddSongDialog(Context context, Window window, FragmentManager fragmentManager) {
        // Only the layout params and controllers are prepared here; no view exists until show.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
        this.fragmentManager = fragmentManager;
        this.delPanelListener = new DelPanelController(this);
        this.tabListener = new TabListener2(this);
    }

    private ViewAddBut button(String title, View.OnClickListener click) {
        ViewAddBut button = new ViewAddBut(context);
        button.setTitle(title);
        button.setOnClickListener(click);
        // The 74 is in raw pixels, so the buttons are the same pixel height on every screen
        // density.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 74));
        return button;
    }

    private LinearLayout keyRow(String keys, KeyListener keyListener) {
        LinearLayout row = new LinearLayout(context);
        // One key per space-separated label, each of weight 1 and width 0, so the keys split the
        // row evenly; "123", "CLEAR" and "OK" are keys like the letters.
        for (String key : keys.split(" ")) {
            row.addView(new BaseKey(context, key, keyListener), new LinearLayout.LayoutParams(0, 64, 1));
        }
        return row;
    }

    public void show() {
        // No window means there is nothing to attach to, and a non-null rootView means the overlay
        // is already shown, so a second call adds nothing.
        if (window == null || rootView != null) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        // A 0x99 alpha black backdrop dims whatever lies beneath the overlay.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Theme 3 uses the zlight border; every other theme uses the default one.
        panel.setBackgroundResource(MyApplication.themeType == 3 ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
        // A clickable panel consumes taps, so they do not fall through to the views beneath the
        // overlay.
        panel.setClickable(true);

        LinearLayout top = new LinearLayout(context);
        // The title names the page's action; a tap on it sends the chosen songs.
        titleBar = button(context.getResources().getString(R.string.dialog_add_song_5), new ActionClickListener(this));
        // Weight 1 lets the title take the width left over after the fixed-width buttons.
        top.addView(titleBar, new LinearLayout.LayoutParams(0, 74, 1));
        top.addView(button("USB", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // USB and NET differ only in the tab index passed to tabListener.
                tabListener.onTabSelected(0);
            }
        }));
        top.addView(button("NET", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabListener.onTabSelected(1);
            }
        }));
        top.addView(button("DEL", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DEL goes to the delete controller, not through tabListener.
                delPanelListener.openDelete();
            }
        }));
        top.addView(button("X", new CloseClickListener(this)));
        panel.addView(top);

        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("ALL", new AddSongsClickListener(this)));
        searchBar = bar;
        // Hidden until setSongs shows the "ADD" page.
        searchBar.setVisibility(View.GONE);
        panel.addView(bar);

        FrameLayout frag = new FrameLayout(context);
        frag.setId(R.id.layoutFrag);
        // A height of 0 with weight 1 gives the page container all the vertical space the other
        // rows leave.
        panel.addView(frag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Key panel of the delete page: letters, and the digits behind "123".
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        KeyPressListener keyPress = new KeyPressListener(this);
        // Digit keys go to KeyInputListener, while the letter rows use KeyPressListener;
        // keyboardLayout keeps the hidden digit row so it can be shown later.
        LinearLayout digits = keyRow("1 2 3 4 5 6 7 8 9 0", new KeyInputListener(this));
        digits.setVisibility(View.GONE);
        keyboardLayout = digits;
        keys.addView(digits);
        keys.addView(keyRow("A B C D E F G H I J", keyPress));
        keys.addView(keyRow("K L M N O P Q R S T", keyPress));
        keys.addView(keyRow("U V W X Y Z 123 CLEAR OK", keyPress));
        // The whole key panel stays hidden until it is made visible; setSongs hides it again.
        keys.setVisibility(View.GONE);
        delPanel = keys;
        panel.addView(keys);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.RIGHT);
        bottom.addView(button(context.getResources().getString(R.string.layout_ok), new ConfirmClickListener(this)));
        panel.addView(bottom);

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rootView = root;
        // The overlay is added on top of the activity's existing content rather than replacing it.
        window.addContentView(rootView, layoutParams);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        // Runs last, after rootView is in the window and R.id.layoutFrag therefore exists.
        tabListener.onTabSelected(0);
    }

    /**
     * Tag of the page now shown ("USB", "ADD", "DEL"), or "" before any.
     */
    String currentMode() {
        // Only transactions that have already executed are seen here, so straight after a commit
        // the previous page's tag may still be returned.
        Fragment fragment = fragmentManager.findFragmentById(R.id.layoutFrag);
        if (fragment == null || fragment.getTag() == null) {
            return "";
        }
        return fragment.getTag();
    }

    /**
     * Hands the chosen songs of the page to the host: additions on "ADD", deletions on "DEL".
     */
    void submit() {
        if (callback == null) {
            return;
        }
        // On "USB", or before any page, nothing is sent.
        if (currentMode().equals("ADD")) {
            callback.onSongsLoaded(addSongs);
        } else if (currentMode().equals("DEL")) {
            callback.onSongsChanged(delSongs);
        }
    }

    /**
     * The source was chosen: its list page goes; the songs come later through setSongs.
     */
    void finishUsbSelection() {
        // The removal is committed asynchronously, so the page may still be found for a short time
        // afterwards.
        Fragment fragment = fragmentManager.findFragmentByTag("USB");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * The machine's USB drives, for the "USB" page.
     */
    public void setUsbList(ArrayList<CodeLabel> list) {
        fragmentManager.executePendingTransactions(); // the page may still be on its way
        // The "USB" page is assumed to be an AddSongFragment; a list that arrives while no such
        // page exists is dropped.
        AddSongFragment fragment = (AddSongFragment) fragmentManager.findFragmentByTag("USB");
        if (fragment != null) {
            fragment.setUsbList(list);
        }
    }

    /**
     * The songs that can be added (read from addList.xls): shown on the "ADD" page.
     */
    public void setSongs(ArrayList<SongInfo> songs) {
        if (rootView == null) {
            return;
        }
        // Earlier picks are cleared, so the new list starts with nothing chosen.
        addSongs.clear();
        titleBar.setTitle(context.getResources().getString(R.string.dialog_add_song_5));
        // The ADD page shows the search bar (with ALL) and hides the delete keys.
        delPanel.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
        AddSongList fragment = new AddSongList();
        fragment.setSongs(songs);
        fragment.setListener(new PlaylistToggleListener(this));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever page is in the container, so only one page is ever shown there.
        transaction.replace(R.id.layoutFrag, fragment, "ADD");
        transaction.commit();
    }

    public void close() {
        if (rootView == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentById(R.id.layoutFrag);
        if (fragment != null) {
            // commitAllowingStateLoss lets close run even after the host has saved its state,
            // where commit would throw.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Clearing rootView lets a later show build the overlay again; the listener is told only
        // after the overlay is gone.
        rootView = null;
        if (listener != null) {
            listener.onComplete();
        }
    }
}

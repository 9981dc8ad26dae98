/*
 * Builds an overlay screen in code on top of the host window. A search line drives a song database
 * query, and each result row has a check that adds the song to onlineSongs or removes it. show()
 * builds the views once and calls reload(). reload() rebuilds onlineSongs from the ids in
 * MyApplication.hiddenSongs and then runs search(). search() marks each found song dirty when its
 * id is in onlineSongs, and with filter state 1 keeps only those songs. Row taps go through
 * onToggle(), which updates onlineSongs and the count through listCallback. The helper objects
 * receive this screen and share its package-private fields, such as searchField, panelView and
 * onlineSongs.
 */
package vn.com.telremex.sk90xxHidden;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.telremex.Dialog.ScoreLayout.DismissListener;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.Keyboard.BaseKey;
import vn.com.telremex.Touch.Keyboard.KeyListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongDatabase;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.types.MediaType;

/**
 * The hidden-songs screen of SK90xx machines: the songs of the song database found by the search
 * line, each with a check that hides it on the machine. onlineSongs holds the songs of the
 * machine's hidden list (MyApplication.hiddenSongs) with the checks made here; the host
 * (resultListener) uploads it, asks before hiding one song, or shows all again.
 */
public final class SongScreen {
    /**
     * Row count handed to SongSearch.queryFiltered on each search() call.
     */
    static final int PAGE_SIZE = 300;
    Context context;
    private Window window;
    /**
     * Full-screen translucent parameters for window.addContentView. The constructor fills them in.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private FragmentManager fragmentManager;
    public DismissListener closeListener;
    public OnlinePanelCallback resultListener;
    /**
     * Songs counted as hidden. reload() seeds this list and onToggle() changes it; its size is the
     * count shown in the title row. Items are matched only by songId, so a seeded item and a
     * search row for the same song are separate objects.
     */
    ArrayList<SongItem> onlineSongs = new ArrayList<SongItem>();
    /**
     * search() refills this list in place rather than replacing it, because it is the list object
     * handed to the adapter in show().
     */
    private ArrayList<SongItem> songs = new ArrayList<SongItem>();
    private SongAdapter adapter;
    /**
     * The three helpers are built with the screen and call back into it.
     */
    private ListCallback listCallback = new SongListCallback(this);
    private PanelCallback panelCallback = new PanelController(this);
    private BackCallback backCallback = new BackKeyListener(this);
    /**
     * show() sets this to the opening time.
     */
    long lastBackPressTime = 0;
    /**
     * Last search text. reload() repeats the search with it, so the list keeps its filter after
     * the hidden list is read again.
     */
    String searchText = "";
    /**
     * The view fields below stay null until show(), which is why search() and hideAll() check them
     * before use.
     */
    SearchField searchField;
    View keyboardLayout;
    View panelView;
    TextView countView;
    private View rootView;

    /**
     * Only stores its arguments and fixes the layout parameters. No view is built until show().
     */
    public SongScreen(Context context, Window window, FragmentManager fragmentManager) {
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Plain button with a title and a click handler, used in the title row and the search row.
     */
    private Button button(String title, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(title);
        button.setOnClickListener(click);
        return button;
    }

    /**
     * Builds one keyboard row from a space-separated key list. Each key gets an equal share of the
     * width and is 64 px high; for example, "123 SPACE CLEAR OK" gives four keys of a quarter
     * width each.
     */
    private LinearLayout keyRow(String keys, KeyListener keyListener) {
        LinearLayout row = new LinearLayout(context);
        for (String key : keys.split(" ")) {
            row.addView(new BaseKey(context, key, keyListener), new LinearLayout.LayoutParams(0, 64, 1));
        }
        return row;
    }

    public void show() {
        // Returns without a window, or when the screen is already up, so a second call cannot
        // stack a second overlay.
        if (window == null || rootView != null) {
            return;
        }
        MyApplication.dialogShowing = true;
        // Back and exit wait 2 s after the screen opens.
        lastBackPressTime = System.currentTimeMillis();
        // One text colour for theme 3 and another for every other theme.
        int color = MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");
        FrameLayout root = new FrameLayout(context);
        // Semi-transparent black (alpha 0x99) dims whatever lies under the overlay.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundResource(MyApplication.themeType == 3 ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
        // Being clickable makes the page consume taps on its own area, so they do not fall through
        // to the dimmed root.
        page.setClickable(true);

        LinearLayout top = new LinearLayout(context);
        // "<" goes to backCallback.onBackPressed() and "X" goes to backCallback.onExit().
        top.addView(button("<", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCallback.onBackPressed();
            }
        }));
        TextView title = new TextView(context);
        title.setText(R.string.dialog_90xx_hid_8a);
        title.setTextColor(color);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Empty until listCallback.showCount() runs, which search() does once countView exists.
        countView = new TextView(context);
        countView.setTextColor(color);
        top.addView(countView);
        top.addView(button("X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCallback.onExit();
            }
        }));
        page.addView(top);

        LinearLayout bar = new LinearLayout(context);
        searchField = new SearchField(context);
        searchField.setTextColor(color);
        // setText() fires this watcher too, so clear() and typed keys alike run
        // panelCallback.onSearch() with the whole text.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                panelCallback.onSearch(s.toString());
            }
        });
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelCallback.show();
            }
        });
        bar.addView(searchField, new LinearLayout.LayoutParams(0, 64, 1));
        bar.addView(button("ALL", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the filter between the two states, 0 to 1 and 1 to 0. panelCallback does
                // the actual change.
                panelCallback.setFilterState(searchField.getStateFilter() == 1 ? 0 : 1);
            }
        }));
        // These three buttons are handled by listener classes that are given this screen.
        bar.addView(button(context.getResources().getString(R.string.dialog_90xx_hid_8a), new DownloadClickListener(this)));
        bar.addView(button(context.getResources().getString(R.string.layout_ok), new AddClickListener(this)));
        bar.addView(button(context.getResources().getString(R.string.dialog_90xx_hid_9a), new ShowPanelClickListener(this)));
        page.addView(bar);

        ListView listView = new ListView(context);
        adapter = new SongAdapter(context, songs, "");
        // Every row selection from the adapter goes to onToggle().
        adapter.songSelectListener = new SongSelectListener() {
            @Override
            public void onSongSelected(SongItem song) {
                onToggle(song);
            }
        };
        listView.setAdapter(adapter);
        // A finger going down on the list calls listCallback.hide(). Returning false leaves the
        // touch to the ListView, so scrolling and row taps still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    listCallback.hide();
                }
                return false;
            }
        });
        page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Key panel: letters, and the digits behind "123".
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        // The letter rows and the bottom row share one KeyboardSongListener, while the digit row
        // uses KeyboardSearchListener.
        KeyboardSongListener keyListener = new KeyboardSongListener(this);
        LinearLayout digits = keyRow("1 2 3 4 5 6 7 8 9 0", new KeyboardSearchListener(this));
        digits.setVisibility(View.GONE);
        // keyboardLayout refers to the digit row alone and panelView to the whole panel. hideAll()
        // hides only panelView, so the digit row keeps its own visibility.
        keyboardLayout = digits;
        keys.addView(digits);
        keys.addView(keyRow("A B C D E F G H I J", keyListener));
        keys.addView(keyRow("K L M N O P Q R S T", keyListener));
        keys.addView(keyRow("U V W X Y Z", keyListener));
        keys.addView(keyRow("123 SPACE CLEAR OK", keyListener));
        // The whole key panel starts hidden. A tap on the search line asks panelCallback to show
        // it.
        keys.setVisibility(View.GONE);
        panelView = keys;
        page.addView(keys);

        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rootView = root;
        // Adds the overlay on top of the window's existing content rather than replacing it.
        // stop() later detaches it from whatever parent it was given.
        window.addContentView(rootView, layoutParams);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        // Runs last, so adapter and countView already exist when search() updates them.
        reload();
    }

    /**
     * A null global list counts as not hidden. The id is boxed so contains() compares Integer
     * values.
     */
    private static boolean isHidden(int songId) {
        return MyApplication.hiddenSongs != null && MyApplication.hiddenSongs.contains(Integer.valueOf(songId));
    }

    /**
     * Linear scan by songId that returns the first match, or -1. search() calls it for every row,
     * so a 300-row page costs up to 300 times the size of onlineSongs in comparisons.
     */
    private int indexOf(ArrayList<SongItem> list, int songId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).songId == songId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A row's check changed: the song joins or leaves the hidden list, and the host hears of it.
     */
    private void onToggle(SongItem song) {
        // The song's dirty flag as it stands on arrival decides membership, and pinned is set to
        // its opposite.
        song.pinned = !song.dirty;
        int at = indexOf(onlineSongs, song.songId);
        // Dirty and absent adds the song; clean and present removes the stored item with that id,
        // which may be a different object from this row. The other two cases change nothing, so
        // repeated calls cannot add duplicates.
        if (song.dirty && at == -1) {
            onlineSongs.add(song);
        } else if (!song.dirty && at != -1) {
            onlineSongs.remove(at);
        }
        // The host is told only when resultListener is set, but the count is updated in every
        // case.
        if (resultListener != null) {
            listCallback.onSongChecked(song);
        }
        listCallback.showCount(onlineSongs.size());
    }

    /**
     * Shows the songs whose name or number matches the text; with filter state 1 only hidden ones.
     */
    void search(String text) {
        // null becomes "", so reload() can always repeat the last search.
        searchText = text == null ? "" : text;
        songs.clear();
        Cursor cursor = SongSearch.queryFiltered(context, searchText, SearchType.SEARCH_SONG, MediaType.ALL, 0, 0, PAGE_SIZE);
        // A null cursor simply leaves the list empty.
        while (cursor != null && cursor.moveToNext()) {
            SongItem item = new SongItem();
            SongDatabase.bindSong(item, cursor);
            // Marks the row checked when its id is already in onlineSongs, so rows agree with the
            // hidden list.
            item.dirty = indexOf(onlineSongs, item.songId) != -1;
            // Keeps the row when the search field does not exist yet, when the filter is not 1, or
            // when the row is dirty. For example, with filter 1, a page of 300 rows of which 5 are
            // hidden shows 5 rows.
            if (searchField == null || searchField.getStateFilter() != 1 || item.dirty) {
                songs.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (countView != null) {
            listCallback.showCount(onlineSongs.size());
        }
    }

    /**
     * Reads the machine's hidden list again (MyApplication.hiddenSongs) and shows it.
     */
    public void reload() {
        // Rebuilt only from the global ids, so checks made here that are not yet written to
        // MyApplication.hiddenSongs are dropped. Each item carries just its songId; other SongItem
        // fields keep their defaults.
        onlineSongs.clear();
        if (MyApplication.hiddenSongs != null) {
            for (Integer id : MyApplication.hiddenSongs) {
                SongItem item = new SongItem();
                item.songId = id.intValue();
                item.pinned = true;
                item.dirty = true;
                onlineSongs.add(item);
            }
        }
        // Repeats the last search so every row's check matches the rebuilt list.
        search(searchText);
    }

    /**
     * Puts the key panel away.
     */
    void hideAll() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the screen and tells closeListener.
     */
    void finishScreen() {
        // The views are removed before closeListener hears of the close.
        stop();
        if (closeListener != null) {
            closeListener.onDismiss();
        }
    }

    /**
     * Takes the screen off the window.
     */
    public void stop() {
        // The null check makes repeated calls harmless. Clearing rootView lets a later show()
        // build the screen again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
        }
    }

    /**
     * Empties both lists and drops the adapter, but leaves the views in place; stop() removes
     * those.
     */
    public void release() {
        songs.clear();
        onlineSongs.clear();
        adapter = null;
    }
}

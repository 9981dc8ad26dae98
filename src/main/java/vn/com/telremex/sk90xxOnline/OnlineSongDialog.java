/*
 * Builds a full-screen overlay in code with two tabs. One is a ListView fed from
 * MyApplication.onlineSongs, or from the current selection. The other is a fragment slot that
 * holds DeletedSongFragment under the tag "DEL". A row tap in either tab first switches select
 * mode on if it is off, then passes the song to editor (an EditorCallback built with this dialog)
 * and shows the size of selectedSongs. show() builds the views once and opens tab 0; hideDialog()
 * removes the overlay, clears MyApplication.dialogShowing and calls refreshCallback; release()
 * empties the lists.
 */
package vn.com.telremex.sk90xxOnline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.telremex.Dialog.ScoreLayout.ActionCallback;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.sk90xxHidden.SearchField;

/**
 * The online songs dialog of SK90xx machines. Tab 0 lists the machine's online songs
 * (MyApplication.onlineSongs), tab 1 ("DEL", DeletedSongFragment) its delete list. In select mode
 * the checked songs are sent to the machine for download or taken off its download list, through
 * dialogCallback; checkAllView is the auto-download switch and filterCheck mirrors the machine's
 * online filter. refreshCallback hears that the dialog closed.
 */
public final class OnlineSongDialog {
    Context context;
    private Window window;
    /**
     * Full-screen translucent parameters for window.addContentView. The constructor fills them in.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public FragmentManager fragmentManager;
    public ActionCallback refreshCallback;
    public OnlineListener dialogCallback;
    String tag = "OnlineSongDialog";
    /**
     * Snapshot of MyApplication.isServerConnected, taken when show() runs.
     */
    boolean loggedIn;
    /**
     * Flipped only by toggleMode(). The first row tap turns it on.
     */
    boolean selectMode = false;
    /**
     * Used here only to decide whether the DEL button is dimmed.
     */
    private boolean deleteMode = false;
    public boolean filterActive, filterEnabled;
    /**
     * show() sets this to the opening time.
     */
    long lastTapTime = 0;
    /**
     * Rows shown by the adapter. refresh() replaces the contents in place, because this is the
     * list object given to the adapter.
     */
    public ArrayList<SongItem> songs = new ArrayList<SongItem>();
    /**
     * Only its size is read here, by setDeleteMode().
     */
    public ArrayList<SongItem> deleteList = new ArrayList<SongItem>();
    ArrayList<SongItem> selectedSongs = new ArrayList<SongItem>();
    // The songs the "selected" filter (filterView state 1) shows: the selection itself.
    ArrayList<SongItem> pendingSongs = selectedSongs;
    private DelayedTapTask editor = new EditorCallback(this);
    private TouchGuardCallback touchGuard = new TouchGuard(this);
    private SongAdapter adapter;
    private ListView listView;
    private View rootView;
    public View titleView;
    public View menuView;
    View actionBar;
    TextView countText;
    CheckView checkAllView;
    public CheckView filterCheck;
    public SearchField filterView;
    FlagButton favouriteButton;
    FlagButton favouriteActiveButton;
    public FlagButton songListView;
    public FlagButton deleteListView;

    /**
     * Only stores its arguments and fixes the layout parameters. No view is built until show().
     */
    public OnlineSongDialog(Context context, Window window, FragmentManager fragmentManager) {
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        this.context = context;
        this.window = window;
        this.fragmentManager = fragmentManager;
    }

    private FlagButton button(String title, View.OnClickListener click) {
        FlagButton button = new FlagButton(context);
        button.setText(title);
        button.setOnClickListener(click);
        return button;
    }

    public void show() {
        // Returns without a window, or when the dialog is already up, so a second call cannot
        // stack a second overlay.
        if (window == null || rootView != null) {
            return;
        }
        MyApplication.dialogShowing = true;
        loggedIn = MyApplication.isServerConnected;
        lastTapTime = System.currentTimeMillis();
        // One text colour for theme 3 and another for every other theme.
        int color = MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundResource(MyApplication.themeType == 3 ? R.drawable.zlight_boder_popup : R.drawable.icon_boder_popup);
        // Being clickable makes the page consume taps on its own area, so they do not fall through
        // to the dimmed root.
        page.setClickable(true);

        LinearLayout top = new LinearLayout(context);
        songListView = button("ONLINE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        deleteListView = button("DEL", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        top.addView(songListView);
        top.addView(deleteListView);
        // No click handler is set here; the public field is set from outside.
        filterCheck = new CheckView(context);
        filterCheck.setTextColor(color);
        top.addView(filterCheck);
        titleView = new View(context);
        // A 1 px spacer with weight 1 that pushes the AUTO check and the close button to the right
        // end.
        top.addView(titleView, new LinearLayout.LayoutParams(0, 1, 1));
        checkAllView = new CheckView(context);
        checkAllView.setText("AUTO");
        checkAllView.setTextColor(color);
        checkAllView.setOnClickListener(new CheckAllClickListener(this));
        top.addView(checkAllView);
        // Created with no click handler; both handlers are attached right below.
        FlagButton close = button("X", null);
        // A tap hides the dialog, a long press hands over to the host; both wait 2 s after opening.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchGuard.onShortPress();
            }
        });
        close.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                touchGuard.onLongPress();
                // Returning true consumes the long press, so the short-press handler does not also
                // run.
                return true;
            }
        });
        top.addView(close);
        page.addView(top);

        LinearLayout menu = new LinearLayout(context);
        menuView = menu;
        filterView = new SearchField(context);
        filterView.setText(R.string.dialog_90xx_online_9);
        filterView.setTextColor(color);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state first and then reads it back: going from 0 to 1 shows the
                // selection, and going from 1 to 0 reloads the online songs.
                filterView.setStateFilter(filterView.getStateFilter() == 1 ? 0 : 1);
                if (filterView.getStateFilter() == 1) {
                    refresh(pendingSongs);
                } else {
                    reload();
                }
            }
        });
        menu.addView(filterView);
        // Send and delete are handled by listener classes that are given this dialog.
        favouriteButton = button(context.getResources().getString(R.string.dialog_90xx_online_17a), new SendClickListener(this));
        favouriteActiveButton = button(context.getResources().getString(R.string.dialog_90xx_online_18a), new DeleteClickListener(this));
        menu.addView(favouriteButton);
        menu.addView(favouriteActiveButton);
        page.addView(menu);

        LinearLayout bar = new LinearLayout(context);
        actionBar = bar;
        countText = new TextView(context);
        countText.setTextColor(color);
        bar.addView(countText);
        // The count bar stays hidden until toggleMode() turns select mode on.
        bar.setVisibility(View.GONE);
        page.addView(bar);

        FrameLayout lists = new FrameLayout(context);
        listView = new ListView(context);
        adapter = new SongAdapter(context, songs, "ONLINE");
        adapter.setListener(new SongSelectionListener() {
            @Override
            public void onSongSelected(SongItem song) {
                // A tap outside select mode first switches the mode on, which shows the count bar,
                // and then selects the song.
                if (!selectMode) {
                    toggleMode();
                }
                editor.toggleSelection(song);
                editor.showCount(selectedSongs.size());
            }
        });
        listView.setAdapter(adapter);
        lists.addView(listView);
        FrameLayout frag = new FrameLayout(context);
        // Container that the DEL fragment is placed into. It lies over the list in the same
        // FrameLayout, and the list is hidden while tab 1 shows.
        frag.setId(R.id.layoutFrag);
        lists.addView(frag);
        page.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rootView = root;
        window.addContentView(rootView, layoutParams);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        // Send and delete start dimmed, setDeleteMode(false) dims DEL, and selectTab(0) loads the
        // online list.
        favouriteButton.setFlagEmpty(true);
        favouriteActiveButton.setFlagEmpty(true);
        setDeleteMode(false);
        selectTab(0);
    }

    /**
     * Tab 0: the online songs; tab 1: the machine's delete list ("DEL").
     */
    public void selectTab(int index) {
        // There are no views before show() or after stop().
        if (rootView == null) {
            return;
        }
        // Looks up the existing fragment so repeated DEL taps do not add a second one.
        Fragment del = fragmentManager.findFragmentByTag("DEL");
        if (index == 1) {
            listView.setVisibility(View.GONE);
            if (del == null) {
                DeletedSongFragment fragment = new DeletedSongFragment();
                fragment.setListener(new SongSelectionListener() {
                    @Override
                    public void onSongSelected(SongItem song) {
                        if (!selectMode) {
                            toggleMode();
                        }
                        editor.toggleSelection(song);
                        editor.showCount(selectedSongs.size());
                    }
                });
                // The tag lets later lookups in reload(), selectTab() and stop() find the
                // fragment. commit() schedules the change rather than running it at once.
                fragmentManager.beginTransaction().replace(R.id.layoutFrag, fragment, "DEL").commit();
            }
        } else {
            // Tab 0 removes the fragment so it no longer sits over the list.
            if (del != null) {
                fragmentManager.beginTransaction().remove(del).commit();
            }
            listView.setVisibility(View.VISIBLE);
            reload();
        }
    }

    /**
     * Shows these songs in the list.
     */
    public void refresh(ArrayList<SongItem> list) {
        // Copies first because the argument may be songs itself; clearing songs before addAll()
        // would then empty the source.
        ArrayList<SongItem> copy = new ArrayList<SongItem>(list);
        songs.clear();
        songs.addAll(copy);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the machine's online songs (and the delete list page, when shown) again.
     */
    public void reload() {
        // With filter state 1 the list shows the selection; otherwise it shows the machine's
        // online songs.
        if (filterView != null && filterView.getStateFilter() == 1) {
            refresh(pendingSongs);
        } else {
            refresh(MyApplication.onlineSongs);
        }
        // Also refreshes the DEL page when that fragment is present.
        DeletedSongFragment del = (DeletedSongFragment) fragmentManager.findFragmentByTag("DEL");
        if (del != null) {
            del.refresh();
        }
    }

    /**
     * Select mode on or off; leaving it drops the selection.
     */
    void toggleMode() {
        // Entering shows the bar and the current count. Leaving clears the selection and hides the
        // bar through editor.
        selectMode = !selectMode;
        if (selectMode) {
            actionBar.setVisibility(View.VISIBLE);
            editor.showCount(selectedSongs.size());
        } else {
            clearSelection();
            editor.hideView();
        }
    }

    void clearSelection() {
        // Clears each selected song's dirty flag before emptying the list, so the adapter's rows
        // lose their marks.
        for (SongItem song : selectedSongs) {
            song.dirty = false;
        }
        selectedSongs.clear();
        // These views are null before show(), so each one is checked first.
        if (favouriteButton != null) {
            favouriteButton.setFlagEmpty(true);
            favouriteActiveButton.setFlagEmpty(true);
        }
        if (countText != null) {
            editor.showCount(0);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The machine downloads its delete list (on) or has dropped it (off).
     */
    public void setDeleteMode(boolean on) {
        deleteMode = on;
        if (deleteListView != null) {
            // DEL is dimmed unless delete mode is on and the list has entries. For example, delete
            // mode on with 0 entries still dims it.
            deleteListView.setFlagEmpty(!deleteMode || deleteList.size() == 0);
        }
    }

    /**
     * Stops the glow of every row shown.
     */
    void stopGlow() {
        if (listView == null) {
            return;
        }
        // Walks only the row views the ListView currently holds, not every song in the list.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i).findViewById(R.id.myGroupSong);
            if (row instanceof ViewDelSong) {
                ((ViewDelSong) row).setGlow(false);
            }
        }
    }

    /**
     * Closes the dialog and tells refreshCallback.
     */
    void hideDialog() {
        // Removes the overlay first, then clears the global flag and notifies the host.
        stop();
        MyApplication.dialogShowing = false;
        if (refreshCallback != null) {
            refreshCallback.onComplete();
        }
    }

    /**
     * Takes the dialog off the window.
     */
    public void stop() {
        if (rootView == null) {
            return;
        }
        Fragment del = fragmentManager.findFragmentByTag("DEL");
        if (del != null) {
            // commitAllowingStateLoss() does not throw when the fragment manager has already saved
            // its state, which plain commit() would.
            fragmentManager.beginTransaction().remove(del).commitAllowingStateLoss();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        rootView = null;
    }

    /**
     * Empties the lists and drops the adapter but leaves the views in place; stop() removes those.
     */
    public void release() {
        songs.clear();
        selectedSongs.clear();
        deleteList.clear();
        adapter = null;
    }
}

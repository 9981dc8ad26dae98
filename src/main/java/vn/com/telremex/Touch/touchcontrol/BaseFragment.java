/*
 * Abstract fragment base that keeps its own favourite and history song lists, loaded lazily
 * through SongSearch, and flags the songs of another list by whether they belong to them. onAttach
 * must run before loadFavoriteSongs, because that method reads the activity field onAttach sets.
 * The mark methods do nothing until the matching load has filled its list.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.application.MyApplication;

public abstract class BaseFragment extends Fragment {

	private String 					tag 		= "FragmentBase";
	
	public ArrayList<SongItem>	allSongs = null;
	/**
	 * Set in onAttach only when the host is a TouchMainActivity; when the cast fails the exception
	 * is swallowed and the field stays null.
	 */
	TouchMainActivity 			activity 	= null;
	protected ArrayList<SongItem>		favoriteSongs 	= null;
	protected ArrayList<SongItem>		historySongs 	= null;
	private String				title 		= "";
	private LoadTask 			listener 	= null;

	protected abstract void refreshContent();

	/**
	 * Loads at most once: later calls keep the list cached on the first call.
	 */
	public final void loadFavoriteSongs(){
        if (this.favoriteSongs == null){
            this.favoriteSongs = SongSearch.loadRange(0, 0, this.activity.getApplicationContext());
        }
    }

    public final void loadHistorySongs(){
        if (this.historySongs == null){
            this.historySongs = SongSearch.loadRange(0, 0, getActivity().getApplicationContext());
        }
    }

    public void onAttach(Activity paramActivity)
    {
        super.onAttach(paramActivity);
        try {
            this.activity = ((TouchMainActivity)paramActivity);
        } catch (Exception e) {
        }
    }

    /**
     * Sets each song's dirty flag to whether favoriteSongs contains it, using the list's contains
     * and so SongItem equality. toArray copies references, so the flags land on the caller's own
     * objects; for example two songs, one a favourite, end as dirty true and false.
     */
    public final void markFavoriteSongs(ArrayList<SongItem> songs) {
        boolean contains;
        if (favoriteSongs != null) {
            SongItem[] songList = new SongItem[songs.size()];
            songs.toArray(songList);
            for (int i = 0; i < songList.length; ++i) {
                contains = favoriteSongs.contains(songs.get(i));
                songList[i].dirty = contains;
            }
            return;
        }
    }

    /**
     * Works like markFavoriteSongs, but writes membership in historySongs into each song's local
     * flag instead.
     */
    public final void markHistorySongs(ArrayList<SongItem> songs) {
        boolean contains;
        if (historySongs != null) {
            SongItem[] songList = new SongItem[songs.size()];
            songs.toArray(songList);
            for (int i = 0; i < songList.length; ++i) {
                contains = historySongs.contains(songs.get(i));
                songList[i].local = contains;
            }
            return;
        }
    }
}

/*
 * Renders each song row in the touch song list through a TouchMyGroupSong view and a glow view. It
 * reads the playlist position from the application and chooses icons by the application theme.
 * Drawables and an italic typeface are loaded once in the constructor and shared by every row.
 * Each bound row gets a new SongItemListener holding this adapter, the row position and the song.
 * Row events therefore reach a SongActionListener only after setCallback has been called, but the
 * favourite toggle works without one.
 */
package vn.com.telremex.Touch.song;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchGlowView;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.Touch.listener.SongActionListener;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

public final class SongListAdapter extends ArrayAdapter<SongItem> {

    /**
     * Its application context is used by row listeners to initialise the playback controller on
     * favourite toggles.
     */
    TouchMainActivity activity;
	
	/**
	 * Null until setCallback is called; row listeners check for null before forwarding.
	 */
	SongActionListener callback;
    private Drawable activeDrawable;
    private Drawable chamDrawable;
    Context context;
    private Typeface	  typeface; 
    private Drawable ktvNoteDrawable;
    private Drawable ktvVideoDrawable;
    private String       logTag;
    private Drawable midiDrawable;
    private int mode;
    
    private Drawable remixDrawable;
    private Drawable inactiveDrawable;
    
    private Drawable favouriteActiveDrawable;
    private Drawable favouriteDrawable;
    
    private String playlistName = "";
    private Drawable userDrawable;
    private Drawable vocalDrawable;
	/**
	 * The same list given to ArrayAdapter; row listeners write the favourite flag into its items
	 * by position.
	 */
	ArrayList<SongItem> songs;

	public SongListAdapter(Context context,
			ArrayList<SongItem> songs,String playlist, int mode, TouchMainActivity act) {
		super(context, R.layout.touch_item_song_list, songs);
		logTag = "AdapterSong";
		// Every icon is fetched once here, so getView only hands out the shared drawables.
		activeDrawable = context.getResources().getDrawable(R.drawable.ydark_image_1st_active);
        inactiveDrawable = context.getResources().getDrawable(R.drawable.ydark_image_1st_inactive);
        chamDrawable = context.getResources().getDrawable(R.drawable.ydark_image_1st_cham);
        
        favouriteActiveDrawable = context.getResources().getDrawable(R.drawable.touch_image_favourite_active_45x45);
        
        favouriteDrawable = context.getResources().getDrawable(R.drawable.touch_image_favourite_45x45);
        
        vocalDrawable = context.getResources().getDrawable(R.drawable.touch_song_vocal_48x48);
        
        remixDrawable = context.getResources().getDrawable(R.drawable.touch_image_remix_62x35);
        
        midiDrawable = context.getResources().getDrawable(R.drawable.new_midi);
        
        ktvNoteDrawable = context.getResources().getDrawable(R.drawable.icon_ktv_1note);
        ktvVideoDrawable = context.getResources().getDrawable(R.drawable.icon_ktv_video);
        
        userDrawable = context.getResources().getDrawable(R.drawable.touch_icon_user);
        
        // Italic version of the default font, applied to every bound row.
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        this.activity = act;
		this.context = context;
		
		this.songs = songs;
		this.mode = mode;
		this.playlistName = playlist;
	}
	public final void setCallback(SongActionListener songactionlistener)
    {
        callback = songactionlistener;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TouchMyGroupSong myGroup = null;
		TouchGlowView glow = null;
		// A new row caches both child views under their own id keys in the tag, so recycled rows
		// skip findViewById.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.touch_item_song_list, null);
			myGroup = (TouchMyGroupSong) convertView.findViewById(R.id.myGroupSong);
			glow = (TouchGlowView) convertView.findViewById(R.id.GlowView);
			convertView.setTag(R.id.myGroupSong, myGroup);
			convertView.setTag(R.id.GlowView, glow);
			
		}else{
			myGroup = (TouchMyGroupSong)convertView.getTag(R.id.myGroupSong);
			glow = (TouchGlowView) convertView.getTag(R.id.GlowView);

		}
		// The row is left unbound if the layout lacks the group view or the position is past the
		// end of the list.
		if(myGroup != null){
			if(position < songs.size()){
				SongItem song = songs.get(position);
				// An index of -1 turns the glow off, and any other index lights it. The index is
				// shown one-based, so 0 displays as 1 and -1 as 0.
				int playlistIndex = ((MyApplication)context.getApplicationContext()).getPlaylistIndex(song);
				glow.setActive(playlistIndex != -1);
				myGroup.setTypeface(typeface);
				myGroup.setOrdinarilyPlaylist(playlistIndex+1);
				myGroup.setIdSinger(song.trackIds);
				myGroup.setNameSinger(song.query.text);
				myGroup.setIdMusician(song.trackOrders);
				myGroup.setNameMusician(song.request.text);
				myGroup.setIdSong(song.songId+"");
				// Themes 0 and 4 set the text and the full icon set; theme 3 sets only the text;
				// other themes call neither.
				if(MyApplication.themeType == 0 || 
						MyApplication.themeType== 4){
					myGroup.setTextInfo(song.subtitle, playlistIndex !=-1,song.titleSpan);
					myGroup.setIcons(activeDrawable, inactiveDrawable, chamDrawable,
	                        favouriteActiveDrawable, favouriteDrawable,vocalDrawable,remixDrawable ,midiDrawable, ktvNoteDrawable
	                        , userDrawable, ktvVideoDrawable);
				}else if(MyApplication.themeType==3){
					myGroup.setTextInfo(song.subtitle, playlistIndex !=-1 ,song.titleSpan);
				}
				myGroup.bindSong(position, song);
				// A fresh listener is made on every bind, so events carry this row's position and
				// song rather than those of the row the view showed before.
				myGroup.setOnMyGroupSongListener(new SongItemListener(this, position, song));
			}
		}
		return convertView;
	}
}

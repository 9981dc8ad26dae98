/*
 * Binds each SongItem to a row made of a TouchMyGroupSong and a TouchGlowView. It reads playlist
 * membership from MyApplication to mark the row active and show its playlist ordinal.
 * Theme-specific icons and text come from drawables loaded once in the constructor. Each bound row
 * gets a new SongItemListener holding the row's position and song, which forwards gestures to the
 * SongActionListener set through setListener.
 */
package vn.com.telremex.Touch.songfollow;

import android.content.Context;
import android.content.res.Resources;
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
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

public final class SongFollowAdapter extends ArrayAdapter<SongItem> {

    Context context ;
    TouchMainActivity mainActivity ;
    private String tag = "AdapterSongFollow";

    private String songGroup;
    /**
     * The same list object the fragment passes to its SongPager, so rows read pages as they are
     * added; position is checked against it on every bind.
     */
    ArrayList<SongItem> songs ;

    /**
     * Set by the fragment right after construction. SongItemListener checks it for null before
     * each call.
     */
    SongActionListener listener;
    /**
     * Loaded once here and handed to every row in themes 0 and 4, so rows share these Drawable
     * instances rather than loading their own.
     */
    private Drawable activeDrawable ;
    private Drawable inactiveDrawable ;
    private Drawable chamDrawable ;
    private Drawable favouriteActiveDrawable ;
    private Drawable favouriteDrawable ;
    private Drawable vocalDrawable ;
    private Drawable remixDrawable ;
    private Drawable midiDrawable ;
    private Drawable ktvNoteDrawable ;
    private Drawable ktvVideoDrawable ;
    private Drawable userDrawable;

    private Typeface typeface;

    public SongFollowAdapter(Context context , ArrayList<SongItem> songs,String songGroup , TouchMainActivity activity)
    {
        // Registers the list with ArrayAdapter, so getCount follows the live list size.
        super(context, R.layout.touch_item_song_list,songs) ;

        Resources resources = context.getResources() ;

        activeDrawable = resources.getDrawable(R.drawable.ydark_image_1st_active);
        inactiveDrawable = resources.getDrawable(R.drawable.ydark_image_1st_inactive);
        chamDrawable=resources.getDrawable(R.drawable.ydark_image_1st_cham) ;

        favouriteActiveDrawable = resources.getDrawable(R.drawable.touch_image_favourite_active_45x45);
        favouriteDrawable = resources.getDrawable(R.drawable.touch_image_favourite_45x45);
        vocalDrawable = resources.getDrawable(R.drawable.touch_song_vocal_48x48);
        remixDrawable = resources.getDrawable(R.drawable.touch_image_remix_62x35);
        midiDrawable = resources.getDrawable(R.drawable.new_midi);
        ktvNoteDrawable = resources.getDrawable(R.drawable.icon_ktv_1note);
        ktvVideoDrawable = resources.getDrawable(R.drawable.icon_ktv_video);
        userDrawable=resources.getDrawable(R.drawable.touch_icon_user) ;
        // One italic typeface shared by every row.
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);

        this.mainActivity = activity ;
        this.context = context ;
        this.songGroup = songGroup ;
        this.songs=songs ;
    }

    public final void setListener(SongActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reuses a recycled row when one is given and binds it only when the position is still inside
     * songs.
     */
    @Override
    public final View getView(final int position, View rView, ViewGroup parent) {

        TouchMyGroupSong myGroupSong ;
        TouchGlowView glowView ;

        View view ;
        // A new row caches its two child views as tags keyed by their view ids, so a recycled row
        // skips findViewById.
        if (rView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.touch_item_song_list, null);

            myGroupSong = (TouchMyGroupSong) view.findViewById(R.id.myGroupSong);
            glowView = (TouchGlowView) view.findViewById(R.id.GlowView);

            view.setTag(R.id.myGroupSong , myGroupSong);
            view.setTag(R.id.GlowView , glowView);
        }
        else
        {
            view = rView ;
            myGroupSong = (TouchMyGroupSong) view.getTag(R.id.myGroupSong);
            glowView =  (TouchGlowView) view.getTag(R.id.GlowView);

        }

        // A row without the song view is returned as it is, unbound.
        if(myGroupSong==null)
            return view;
        // A position at or past the end of songs returns the row unbound, keeping whatever content
        // it last held.
        if(position<songs.size())
        {

            SongItem song = songs.get(position);

            // getPlaylistIndex gives -1 for a song not in the playlist. Any other value marks the
            // row active, and the ordinal shown is index plus one: index 2 shows 3, and -1 shows
            // 0.
            int mPosition=((MyApplication)context.getApplicationContext()).getPlaylistIndex(song);
            boolean isActive =false ;
            if(mPosition!=-1)
                isActive= true ;

            glowView.setActive(isActive);

            myGroupSong.setTypeface(typeface);
            myGroupSong.setOrdinarilyPlaylist(mPosition+1);
            myGroupSong.setIdSinger(song.trackOrders);
            myGroupSong.setNameSinger(song.query.text);
            myGroupSong.setIdSong(String.valueOf(song.songId));

            // Themes 0 and 4 set both text and icons, and theme 3 sets text only. Any other theme
            // sets neither, so those rows keep what an earlier bind left.
            if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
                myGroupSong.setTextInfo(song.subtitle, isActive, song.titleSpan);
                myGroupSong.setIcons(
                        activeDrawable,
                        inactiveDrawable,
                        chamDrawable,
                        favouriteActiveDrawable,
                        favouriteDrawable,
                        vocalDrawable,
                        remixDrawable,
                        midiDrawable,
                        ktvNoteDrawable,
                        userDrawable,
                        ktvVideoDrawable
                );
            }
            else if (MyApplication.themeType == 3)
            {
                myGroupSong.setTextInfo(song.subtitle, isActive, song.titleSpan);
            }
            myGroupSong.bindSong(position, song);

            // A fresh listener on every bind replaces the one a recycled row held, so gestures
            // refer to this position and song.
            myGroupSong.setOnMyGroupSongListener(new SongItemListener(this, position, song));
        }

        return view;

    }
}

/*
 * Serves as the list adapter for song rows. The constructor loads two sets of icon drawables once,
 * a default set and a zlight set. getView inflates a row or reuses a recycled one, binds the song
 * at that position, and pushes one drawable set to the row according to MyApplication.themeType.
 * Each bind attaches a fresh SongCheckForwarder built from this adapter and the song, and listener
 * holds the SongPickListener set through setListener.
 */
package vn.com.telremex.AddDataSong;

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
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongInfo;

/**
 * Binds SongInfo entries into ViewAddSong rows and reports a row's check tap through
 * SongPickListener.onSongPicked.
 */
public final class SongListAdapter extends ArrayAdapter<SongInfo> {

    private String logTag = "AdapterSong";
    /**
     * This is the same list handed to the ArrayAdapter constructor, so the adapter's count and
     * this list's size stay in step as long as the list is changed only through one of them.
     */
    private ArrayList<SongInfo> songs;
    private String extraText = "";
    private Drawable checkDrawable, checkInactiveDrawable;
    private Drawable firstDarkDrawable, favouriteDrawable, favouriteActiveDrawable,
            vocalDrawable, remixDrawable, midiDrawable,userDrawable, ktvDrawable;
    private Typeface typeface;
    private Context context;
    /**
     * Package-private rather than private, so classes in this package, such as the forwarder built
     * in getView, can read it.
     */
    SongPickListener listener;
    /**
     * This is shared across calls. Each getView overwrites it with the glow view of the row being
     * bound, so between calls it points at the last bound row only.
     */
    private TouchGlowView glowView = null;

    public SongListAdapter(Context context, ArrayList<SongInfo> songs, String extraText) {
        // getView inflates its own row layout, so this resource id is only what ArrayAdapter
        // records.
        super(context, R.layout.touch_item_song_list, songs);

        checkDrawable = context.getResources().getDrawable(R.drawable.check_thembai);
        checkInactiveDrawable = context.getResources().getDrawable(R.drawable.kc_check_inactive);
        firstDarkDrawable = context.getResources().getDrawable(R.drawable.ydark_image_1st_cham);        
        favouriteActiveDrawable = context.getResources().getDrawable(R.drawable.touch_image_favourite_active_45x45);
        favouriteDrawable = context.getResources().getDrawable(R.drawable.touch_image_favourite_45x45);
        vocalDrawable = context.getResources().getDrawable(R.drawable.touch_song_vocal_48x48);
        remixDrawable = context.getResources().getDrawable(R.drawable.touch_image_remix_62x35);
        midiDrawable = context.getResources().getDrawable(R.drawable.new_midi);
        userDrawable = context.getResources().getDrawable(R.drawable.touch_icon_user);
        ktvDrawable = context.getResources().getDrawable(R.drawable.touch_ktv_50x30);
        
        zlightFirstDrawable = context.getResources().getDrawable(R.drawable.zlight_ydark_image_1st_inactive);
        // All three zlight medal drawables load the same inactive resource.
        zlightSecondDrawable = context.getResources().getDrawable(R.drawable.zlight_ydark_image_1st_inactive);
        zlightThirdDrawable = context.getResources().getDrawable(R.drawable.zlight_ydark_image_1st_inactive);
        zlightFavouriteActiveDrawable = context.getResources().getDrawable(R.drawable.zlight_image_favourite_active_45x45);
        zlightFavouriteDrawable = context.getResources().getDrawable(R.drawable.zlight_image_favourite_inactive_45x45);
        zlightVocalDrawable = context.getResources().getDrawable(R.drawable.zlight_song_vocal_48x48);
        zlightRemixDrawable = context.getResources().getDrawable(R.drawable.zlight_image_remix_62x35);
        zlightMidiDrawable = context.getResources().getDrawable(R.drawable.zlight_image_midi_50x35);
        zlightUserDrawable = context.getResources().getDrawable(R.drawable.zlight_icon_user);
        zlightKtvDrawable = context.getResources().getDrawable(R.drawable.zlight_ktv_50x30);
        
        // A single italic typeface is created once and applied to every row.
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);

        this.context = context;
        this.songs = songs;
        this.extraText = extraText;
    }

    final public void setListener(SongPickListener listener) {
        this.listener = listener;
    }

    @Override
    final public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewAddSong itemView = null;

        if (v == null) {
            // A new row is built only when there is nothing to recycle.
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.dialog_delsongdata_item_del, null);

            itemView = (ViewAddSong) v.findViewById(R.id.myGroupSong);
            glowView = (TouchGlowView) v.findViewById(R.id.GlowView);

            // Caching both child views in keyed tags lets recycled rows skip findViewById. The
            // reuse branch below depends on every row made here having both tags set.
            v.setTag(R.id.myGroupSong, itemView);
            v.setTag(R.id.GlowView, glowView);
        } else {
            itemView = (ViewAddSong) convertView.getTag(R.id.myGroupSong);
            glowView = (TouchGlowView) convertView.getTag((R.id.GlowView));
        }

        if (itemView != null) {
            if (position >= songs.size()) {
                // positions past the end of the list are left unbound
                String tag = logTag;
            } else {
                final SongInfo song = songs.get(position);                
                // Recycled rows may still be glowing from their previous song, so the glow is
                // cleared before the row is rebound.
                glowView.setActive(false);          
                
                itemView.setTypeface(typeface);        
                itemView.setIdSong(String.valueOf(song.songId));

                // Themes 0 and 4 get the default icon set and theme 3 gets the zlight set. Any
                // other theme value sets neither the name nor the images here.
                if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
                    itemView.setSongName(song.title);
                    itemView.setImages(checkDrawable, checkInactiveDrawable, firstDarkDrawable, favouriteActiveDrawable, favouriteDrawable, vocalDrawable, remixDrawable, midiDrawable, ktvDrawable, userDrawable);
                } else if (MyApplication.themeType == 3) {
                    itemView.setSongName(song.title);
                    itemView.setAltImages(zlightFirstDrawable, zlightSecondDrawable, zlightThirdDrawable, zlightFavouriteActiveDrawable, zlightFavouriteDrawable, zlightVocalDrawable, zlightRemixDrawable, zlightMidiDrawable, zlightKtvDrawable, zlightUserDrawable);
                }
                
                // The row receives its position along with the song.
                itemView.setSongData(position, song);
                // A new forwarder is made on every bind, so a recycled row reports the song it
                // shows now, not the one it was first built for.
                itemView.setOnViewAddListener(new SongCheckForwarder(this, song));
            }
        }

        return v;
    }
    
    /**
     * The zlight icon set is filled in the constructor and used only when themeType is 3.
     */
    private Drawable zlightFirstDrawable;
    private Drawable zlightSecondDrawable;
    private Drawable zlightThirdDrawable;
    private Drawable zlightFavouriteActiveDrawable;
    private Drawable zlightFavouriteDrawable;
    private Drawable zlightVocalDrawable;
    private Drawable zlightRemixDrawable;
    private Drawable zlightMidiDrawable;
    private Drawable zlightUserDrawable;    
    private Drawable zlightKtvDrawable;
}

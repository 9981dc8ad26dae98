/*
 * Binds SongItem entries to rows of the delete song list, where each row holds a ViewDelSong and a
 * TouchGlowView. The constructor loads icon drawables for two themes and an italic typeface once,
 * and every row reuses them. getView recycles rows through view tags and marks a row selected when
 * the application's playlist holds the song. It picks the icon set from MyApplication.themeType
 * and attaches a SongStateForwarder, so a row's state change reaches the listener given to
 * setListener.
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
import vn.com.telremex.model.SongItem;

 // list view Del

public final class SongAdapter extends ArrayAdapter<SongItem> {
    private Context context;
    /**
     * SongStateForwarder reads this field, which is why it is package-visible. While it is null,
     * row state changes are neither stored nor forwarded.
     */
    SongChangeListener listener;
    private String logTag = "AdapterSong";
    private ArrayList<SongItem> songs;
    private String filterText = "";
    /**
     * Holds the glow view of the row bound most recently, and every getView call reassigns it.
     */
    private TouchGlowView glowView = null;


    // Touch
    private Drawable checkDrawable;
    private Drawable inactiveCheckDrawable;
    private Drawable firstChamDrawable;
    private Drawable favActiveDrawable;
    private Drawable favDrawable;
    private Drawable vocalDrawable;
    private Drawable remixDrawable;
    private Drawable midiDrawable;
    private Drawable userDrawable;
    private Drawable ktvDrawable;

    // Light
    private Drawable lightDrawable1;
    private Drawable lightDrawable2;
    private Drawable lightDrawable3;
    private Drawable lightFavActiveDrawable;
    private Drawable lightFavDrawable;
    private Drawable lightVocalDrawable;
    private Drawable lightRemixDrawable;
    private Drawable lightMidiDrawable;
    private Drawable lightUserDrawable;
    private Drawable lightKtvDrawable;

    private Typeface typeface;

    public SongAdapter(Context context, ArrayList<SongItem> songs, String filterText) {
        super(context, R.layout.touch_item_song_list, songs);

        // Touch
        checkDrawable = context.getResources().getDrawable(R.drawable.check_xoabai);
        inactiveCheckDrawable = context.getResources().getDrawable(R.drawable.kc_check_inactive);
        firstChamDrawable = context.getResources().getDrawable(R.drawable.ydark_image_1st_cham);
        favActiveDrawable = context.getResources().getDrawable(R.drawable.touch_image_favourite_active_45x45);
        favDrawable = context.getResources().getDrawable(R.drawable.touch_image_favourite_45x45);
        vocalDrawable = context.getResources().getDrawable(R.drawable.touch_song_vocal_48x48);
        remixDrawable = context.getResources().getDrawable(R.drawable.touch_image_remix_62x35);
        midiDrawable = context.getResources().getDrawable(R.drawable.new_midi);
        userDrawable = context.getResources().getDrawable(R.drawable.touch_icon_user);
        ktvDrawable = context.getResources().getDrawable(R.drawable.touch_ktv_50x30);

        // Light
        lightDrawable1 = context.getResources().getDrawable(R.drawable.zlight_ydark_image_1st_inactive);
        // The three Light placeholders share one resource and fill the slots that the Touch set
        // gives to its check and first-row icons.
        lightDrawable2 = context.getResources().getDrawable(R.drawable.zlight_ydark_image_1st_inactive);
        lightDrawable3 = context.getResources().getDrawable(R.drawable.zlight_ydark_image_1st_inactive);
        lightFavActiveDrawable = context.getResources().getDrawable(R.drawable.zlight_image_favourite_active_45x45);
        lightFavDrawable = context.getResources().getDrawable(R.drawable.zlight_image_favourite_inactive_45x45);
        lightVocalDrawable = context.getResources().getDrawable(R.drawable.zlight_song_vocal_48x48);
        lightRemixDrawable = context.getResources().getDrawable(R.drawable.zlight_image_remix_62x35);
        lightMidiDrawable = context.getResources().getDrawable(R.drawable.zlight_image_midi_50x35);
        lightUserDrawable = context.getResources().getDrawable(R.drawable.zlight_icon_user);
        lightKtvDrawable = context.getResources().getDrawable(R.drawable.zlight_ktv_50x30);

        // A single italic typeface instance is shared by all rows through setTypeface.
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);

        this.context = context;
        this.songs = songs;
        this.filterText = filterText;
    }

    public final void setListener(SongChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View mainView = convertView;
        ViewDelSong song = null;
        // A row is inflated only when no recycled view is given. Its child views are stored as
        // tags keyed by their ids, so a recycled row skips findViewById.
        if (mainView == null) {
            // Inflating with a null parent drops the root layout params of the item layout.
            mainView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_addsongdata_item_del, null);
            song = (ViewDelSong) mainView.findViewById(R.id.myGroupSong);
            glowView = (TouchGlowView) mainView.findViewById(R.id.GlowView);
            mainView.setTag(R.id.myGroupSong, song);
            mainView.setTag(R.id.GlowView, glowView);
        } else {
            song = (ViewDelSong) convertView.getTag(R.id.myGroupSong);
            glowView = (TouchGlowView) convertView.getTag(R.id.GlowView);
        }
        if (song != null) {
            // A position past the end of songs binds nothing and returns the row as it is, so a
            // recycled row keeps whatever it showed before.
            if (position >= songs.size()) {
                String str = logTag;
            } else {
                boolean selected;
                SongItem item = songs.get(position);
                int playlistIndex = ((MyApplication) context.getApplicationContext()).getPlaylistIndex(item);
                // The code treats -1 as "not in the playlist", and any other index marks the row
                // selected and lights its glow view.
                if (playlistIndex != -1) {
                    selected = true;
                } else {
                    selected = false;
                }
                glowView.setActive(selected);
                song.setTypeface(typeface);
                // The number shown is one-based: index 0 displays 1, and a song not in the
                // playlist (-1) passes 0.
                song.setOrdinarilyPlaylist(playlistIndex + 1);
                song.setIdSinger(item.trackIds);
                song.setNameSinger(item.query.text);
                song.setIdMusician(item.trackOrders);
                song.setNameMusician(item.request.text);
                song.setIdSong(String.valueOf(item.songId));

                // Theme types 0 and 4 use the Touch icons and type 3 uses the Light icons. For any
                // other theme, neither setSongState nor an icon setter runs, so a recycled row
                // keeps its earlier state and icons.
                if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
                    song.setSongState(item.subtitle, selected, item.titleSpan);
                    song.setTouchIcons(checkDrawable, inactiveCheckDrawable, firstChamDrawable, favActiveDrawable, favDrawable, vocalDrawable, remixDrawable, midiDrawable, ktvDrawable, userDrawable);
                } else if (MyApplication.themeType == 3) {
                    song.setSongState(item.subtitle, selected, item.titleSpan);
                    song.setLightIcons(lightDrawable1, lightDrawable2, lightDrawable3, lightFavActiveDrawable, lightFavDrawable, lightVocalDrawable, lightRemixDrawable, lightMidiDrawable, lightKtvDrawable, lightUserDrawable);
                }

                song.setSong(position, item);
                // A new forwarder is attached on every bind and replaces the one on a recycled
                // row, so changes are reported for the song now at this position.
                song.setOnViewDelListener(new SongStateForwarder(this, item));
            }
        }
        return mainView;
    }

}

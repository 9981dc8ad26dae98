/*
 * List adapter that binds SongItem entries into ViewDelSong rows. Each row shows the song's
 * position in the application playlist, its fields and a shared set of icons, and gets a toggle
 * listener tied to its item. SongToggleListener then reads this adapter's glowView and
 * songSelectListener, so setSongSelectListener must be called before toggles take effect. Row
 * views are recycled through view tags keyed by resource ids.
 */
package vn.com.telremex.sk90xxHidden;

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
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

public final class SongAdapter
    extends ArrayAdapter<SongItem>
{
    private String TAG = "AdapterSong";



    private String filterText = "";

    /**
     * These icons are loaded once in the constructor, and the same instances are passed to every
     * row in getView.
     */
    private Drawable checkPlayedIcon;
    private Drawable checkInactiveIcon;
    private Drawable firstBeatIcon;
    private Drawable favoriteActiveIcon;
    private Drawable favoriteIcon;
    private Drawable vocalIcon;
    private Drawable remixIcon;
    private Drawable midiIcon;
    private Drawable userIcon;
    private Drawable ktvNoteIcon;
    private Drawable ktvVideoIcon;
    private Typeface typeface;

    /**
     * Reassigned on every getView to the glow view of the row being bound; SongToggleListener
     * toggles whichever view it holds at that moment.
     */
    GlowViewHidden glowView = null;
    /**
     * Stays null until setSongSelectListener is called; while it is null, SongToggleListener
     * ignores toggles.
     */
    SongSelectListener songSelectListener;
    /**
     * The same list given to the superclass, indexed directly by position in getView.
     */
    private ArrayList<SongItem> songs;
    private Context context;

    public SongAdapter(Context context, ArrayList<SongItem> paramArrayList, String filter)
    {
        super(context, R.layout.touch_item_song_list, paramArrayList);
        Resources res = context.getResources();

        checkPlayedIcon = res.getDrawable(R.drawable.check_thembai);
        checkInactiveIcon = res.getDrawable(R.drawable.kc_check_inactive);
        firstBeatIcon = res.getDrawable(R.drawable.ydark_image_1st_cham);
        favoriteActiveIcon = res.getDrawable(R.drawable.touch_image_favourite_active_45x45);
        favoriteIcon = res.getDrawable(R.drawable.touch_image_favourite_45x45);
        vocalIcon = res.getDrawable(R.drawable.touch_song_vocal_48x48);
        remixIcon = res.getDrawable(R.drawable.touch_image_remix_62x35);
        midiIcon = res.getDrawable(R.drawable.new_midi);
        userIcon = res.getDrawable(R.drawable.touch_icon_user);
        ktvNoteIcon = res.getDrawable(R.drawable.icon_ktv_1note);
        ktvVideoIcon = res.getDrawable(R.drawable.icon_ktv_video);

        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);

        this.context = context;
        songs = paramArrayList;
        filterText = filter;
    }


    public final void setSongSelectListener(SongSelectListener songSelectListener) {
        this.songSelectListener = songSelectListener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewDelSong localViewDelSong;

        View localView;
        // A new row is inflated only when there is no view to recycle. Its ViewDelSong and glow
        // view are stored as tags, so later recycles skip findViewById.
        if (convertView == null) {

            localView = ((LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.dialog_addsongdata_sk90xxhidden_del, null);

            localViewDelSong = (ViewDelSong)localView.findViewById(R.id.myGroupSong);
            glowView = (GlowViewHidden)localView.findViewById(R.id.GlowView);

            localView.setTag(R.id.myGroupSong, localViewDelSong);
            localView.setTag(R.id.GlowView, glowView);
        } else {
            localView = convertView;
            localViewDelSong = (ViewDelSong)localView.getTag(R.id.myGroupSong);
            glowView = (GlowViewHidden)localView.getTag(R.id.GlowView);
        }

        // Returns an unbound view when the layout has no ViewDelSong or the position is past the
        // end of songs, for example position 5 with 5 songs.
        if (localViewDelSong == null) return localView;
        if (position >= songs.size()) {
            String str1 = TAG;
            return localView;
        }

        SongItem item = songs.get(position);


        // The item's index in the application's playlist, or -1 when it is absent. The row ordinal
        // is index plus one, so index 0 shows 1 and an absent song shows 0.
        int n = ((MyApplication)context.getApplicationContext()).getPlaylistIndex(item);
        boolean isPlaying = !(n == -1);

        // Cleared on each bind because a recycled row may still glow from the song it showed
        // before.
        glowView.setActive(false);
        localViewDelSong.setTypeface(typeface);

        localViewDelSong.setOrdinarilyPlaylist(n + 1);
        localViewDelSong.setIdSinger(item.trackIds);
        localViewDelSong.setNameSinger(item.query.text);
        localViewDelSong.setIdMusician(item.trackOrders);
        localViewDelSong.setNameMusician(item.request.text);
        localViewDelSong.setIdSong(String.valueOf(item.songId));
        localViewDelSong.setSubtitle(item.subtitle, isPlaying, item.titleSpan);


        localViewDelSong.setIcons(checkPlayedIcon,
                                  checkInactiveIcon,
                                  firstBeatIcon,
                                  favoriteActiveIcon,
                                  favoriteIcon,
                                  vocalIcon,
                                  remixIcon,
                                  midiIcon,
                                  ktvNoteIcon,
                                  userIcon,
                                  ktvVideoIcon);

        localViewDelSong.setItem(position, item);
        // A fresh listener on each bind ties toggles to this item, not to the one the recycled row
        // held before.
        localViewDelSong.setOnViewDelListener(new SongToggleListener(this, item));



        return localView;
    }
}

/*
 * Adapter that builds one row per SongItem for an online song list. The constructor loads every
 * row icon and an italic typeface once. getView then hands them to the ViewDelSong inside each
 * row, together with the song's fields and its 1-based position in the application's playlist.
 * Rows are recycled through keyed view tags. Each bind attaches a new SongCheckListener, which
 * records the check state on the song and relays the song to the listener given to setListener.
 */
package vn.com.telremex.sk90xxOnline;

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
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

public final class SongAdapter extends ArrayAdapter<SongItem> {
    /**
     * Package-private so SongCheckListener can read it; while it is null, row check changes are
     * ignored.
     */
    SongSelectionListener listener;

    private ArrayList<SongItem> songs;
    private Context context;
    private Typeface typeface;
    private String tag = "AdapterSong";
    private String sourceName = "";
    private Drawable checkIcon;
    private Drawable checkInactiveIcon;
    private Drawable firstRankIcon;
    private Drawable favouriteActiveIcon;
    private Drawable favouriteIcon;
    private Drawable vocalIcon;
    private Drawable remixIcon;
    private Drawable newMidiIcon;
    private Drawable userIcon;
    private Drawable ktvNoteIcon;
    private Drawable ktvVideoIcon;

    /**
     * Holds the glow view of the row bound most recently, not one per row.
     */
    private GlowViewOnline glowView = null;

    public SongAdapter(Context mContext, ArrayList<SongItem> allSongs, String sourceName) {
        super(mContext, R.layout.touch_item_song_list, allSongs);
        Resources resources = mContext.getResources();
        this.checkIcon = resources.getDrawable(R.drawable.check_thembai);
        this.checkInactiveIcon = resources.getDrawable(R.drawable.kc_check_inactive);
        this.firstRankIcon = resources.getDrawable(R.drawable.ydark_image_1st_cham);
        this.favouriteActiveIcon = resources.getDrawable(R.drawable.touch_image_favourite_active_45x45);
        this.favouriteIcon = resources.getDrawable(R.drawable.touch_image_favourite_45x45);
        this.vocalIcon = resources.getDrawable(R.drawable.touch_song_vocal_48x48);
        this.remixIcon = resources.getDrawable(R.drawable.touch_image_remix_62x35);
        this.newMidiIcon = resources.getDrawable(R.drawable.new_midi);
        this.userIcon = resources.getDrawable(R.drawable.touch_icon_user);
        this.ktvNoteIcon = resources.getDrawable(R.drawable.icon_ktv_1note);
        this.ktvVideoIcon = resources.getDrawable(R.drawable.icon_ktv_video);
        // An italic variant of the default font, shared by every row.
        this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        this.context = mContext;
        this.songs = allSongs;
        this.sourceName = sourceName;
    }

    public final void setListener(SongSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View ttView, ViewGroup parent) {

        ViewDelSong myGroupSong;

        // Only a fresh row is inflated; its two child views are stored as keyed tags so a recycled
        // row gets them back without findViewById.
        if (ttView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the inflater applies no layout parameters from a parent to the
            // row root.
            View rownView = inflater.inflate(R.layout.dialog_addsongdata_sk90xx_del, null);

            ttView = rownView;
            myGroupSong = (ViewDelSong) ttView.findViewById(R.id.myGroupSong);
            this.glowView = (GlowViewOnline) ttView.findViewById(R.id.GlowView);
            ttView.setTag(R.id.myGroupSong, myGroupSong);
            ttView.setTag(R.id.GlowView, glowView);
        } else {
            // A recycled view must have been created by this adapter, or these tags are missing
            // and the casts and glowView calls below fail.
            myGroupSong = (ViewDelSong) ttView.getTag(R.id.myGroupSong);
            this.glowView = (GlowViewOnline) ttView.getTag(R.id.GlowView);

        }

        if (myGroupSong != null) {
            String index = this.tag;
            // A position at or past the end of songs leaves the row's content as it was and
            // returns the view unchanged.
            if (position >= this.songs.size()) {
            } else {
                SongItem song = this.songs.get(position);
                MyApplication myApplication = ((MyApplication) this.context.getApplicationContext());
                boolean inList = false;
                // getPlaylistIndex returns -1 for a song outside the playlist; index 4 would be
                // shown as ordinal 5.
                int indexInList = myApplication.getPlaylistIndex(song);
                if (indexInList != -1) {
                    inList = true;
                }
                // The glow is reset on every bind, so a recycled row does not keep the previous
                // song's glow.
                this.glowView.setActive(false);
                myGroupSong.setTypeface(this.typeface);
                // 1-based position in the application's list, 0 when the song is not in it
                myGroupSong.setOrdinarilyPlaylist(indexInList + 1);
                myGroupSong.setIdSinger(song.trackIds);
                myGroupSong.setNameSinger(song.query.text);
                myGroupSong.setIdMusician(song.trackOrders);
                myGroupSong.setNameMusician(song.request.text);
                myGroupSong.setIdSong(String.valueOf(song.songId));
                myGroupSong.setSubtitle(song.subtitle, inList, song.titleSpan);
                myGroupSong.setIcons(this.checkIcon, this.checkInactiveIcon, this.firstRankIcon, this.favouriteActiveIcon, this.favouriteIcon, this.vocalIcon, this.remixIcon, this.newMidiIcon, this.ktvNoteIcon, this.userIcon, this.ktvVideoIcon);
                myGroupSong.bind(position, song);
                // A new listener each bind makes check changes refer to the song now shown rather
                // than the row's earlier song.
                myGroupSong.setOnViewDelListener(new SongCheckListener(this, song));
            }

        }
        return ttView;
    }
}

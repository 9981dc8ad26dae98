/*
 * Lays out a playlist row as a MyPlaylistView taking the spare width beside a play button. Both
 * click listeners are given this row. actionListener stays null until setActionListener is called.
 */
package vn.com.telremex.zktv.FragPlaylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongItem;

/**
 * A playlist row with a play button. Tapping the row or the button plays its song through
 * actionListener.
 */
public class MyGlowPlayList extends LinearLayout {
    MyPlaylistView songView;
    PlaylistActionListener actionListener;

    public MyGlowPlayList(Context context) {
        super(context);
        init(context);
    }

    public MyGlowPlayList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        songView = new MyPlaylistView(context);
        songView.setOnClickListener(new GlowPlayListSongClickListener(this));
        // Width 0 with weight 1 gives the song view all the width the button leaves.
        addView(songView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        ImageView playView = new ImageView(context);
        playView.setImageResource(R.drawable.ktv_caocap_play);
        // As wide as the row is high, whatever the picture's own size.
        playView.setAdjustViewBounds(true);
        playView.setOnClickListener(new GlowPlayListDataClickListener(this));
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public final void setActionListener(PlaylistActionListener listener) {
        this.actionListener = listener;
    }

    public final void setSong(int number, SongItem song, boolean playing) {
        // Only passes the values through; drawing and the playing animation are done by
        // MyPlaylistView.
        songView.setSong(number, song, playing);
    }
}

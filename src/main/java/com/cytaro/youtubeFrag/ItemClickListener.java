/*
 * Passes item events from the search result adapter to the host activity: a selection becomes a
 * SongItem carrying only the URL for onPlayYouTube, and a drag is forwarded with its coordinates.
 */
package com.cytaro.youtubeFrag;

import vn.com.telremex.model.SongItem;

final class ItemClickListener
        implements ItemListener {

    private final SoundCloudSearchFragment fragment;

    ItemClickListener(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(MediaItem item) {
        // host stays null when the activity failed the cast in onAttach, and events are then
        // dropped.
        if (item != null && fragment.host != null) {
            SongItem songItem = new SongItem();
            songItem.url = item.url;
            fragment.host.onPlayYouTube(songItem);
        }
    }

    @Override
    public final void onItemDrag(MediaItem playListItems, int action, int i1, float x, float y) {
        if (playListItems != null && fragment.host != null) {
            fragment.host.onYoutubeItemClicked(playListItems, action, i1, x, y);
        }
    }
}

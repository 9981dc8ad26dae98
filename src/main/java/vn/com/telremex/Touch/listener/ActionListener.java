package vn.com.telremex.Touch.listener;

import com.cytaro.youtubeFrag.MediaItem;

import vn.com.telremex.model.SongItem;

/**
 * What the tab fragments ask of the host activity: songs dragged or dropped on the playlist, a
 * category opened, lyric and review screens, YouTube items, and the header title.
 */
public interface ActionListener {
	void onSongSelected(SongItem songItem, String topic, int objPos, float itemX, float itemY);
	void onCategorySelected(SongItem songItem, String categoryId, String topic, float itemX, float itemY);
	void onSingerSelected(boolean isGameScreen, String device, int[] status);
	void queueSongAt(SongItem songItem, int objPos);
	void onShowReviewKaraoke(SongItem songItem);
	void onPlayYouTube(SongItem songItem);
	void onDownloadYouTube(SongItem songItem);
	void onYoutubeItemClicked(MediaItem mediaItem, int action, int index, float x, float y);
	void onPlaybackStopped();
	void onLyricOpened();
	void updateSingerName(String info, String singerName);
	void onUserInteraction();
	void addSong(SongItem song);
	void removeSong(SongItem song);
	void playSong(SongItem song);
	void showFavouriteSongs();
}

package vn.com.telremex.ColorLyric;

final class PlaylistLoadedListener implements LyricLoadCallback {
    final VideoPlayerActivity this$0;

    PlaylistLoadedListener(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onPlaylistLoaded(LyricInfo info) {
        // With songId 0 the loaded info is ignored and only the list's song count is passed on.
        if (this$0.songId == 0) {
            VideoPlayerActivity.access$15500(this$0, this$0.songListView.getSumSong());
        } else {
            if (info != null) {
                VideoPlayerActivity.access$10900(this$0);
                this$0.lyricInfo = info;
                // With pendingStart set, the start is left to message 0 on startHandler instead of
                // preparing here.
                if (this$0.pendingStart) {
                    this$0.startHandler.sendEmptyMessage(0);
                } else {
                    this$0.prepareLyric();
                    String s = "==iFrishcheckPLay==" + this$0.firstCheckPlay;
                    VideoPlayerActivity.access$5700(this$0, 0, 15000);
                }
            } else {
                this$0.onLyricLoadFailed();
            }
        }
    }
}

package vn.com.telremex.AddDataSong;

import java.util.ArrayList;

import vn.com.telremex.model.SongInfo;

/**
 * Hands the songs of the add list to the shown list a page at a time: the first page at once,
 * the next one each time the list comes to rest. SongListHandler appends each page on the main
 * thread and tells the refresher.
 */
final class SongListHost {
    static final int PAGE_SIZE = 100;
    ArrayList<SongInfo> list;
    ArrayList<SongInfo> pending = new ArrayList<SongInfo>();
    int position = 0;
    SongListRefresher refresher;
    private ArrayList<SongInfo> source;
    private SongListHandler handler = new SongListHandler(this);

    SongListHost(ArrayList<SongInfo> source, ArrayList<SongInfo> list, SongListRefresher refresher) {
        this.source = source;
        this.list = list;
        this.refresher = refresher;
    }

    /**
     * Posts the next page: code 1 for the first, 2 for a later one, 4 when nothing is left.
     */
    void onScrollIdle() {
        if (position >= source.size()) {
            handler.sendEmptyMessage(4);
            return;
        }
        int end = Math.min(position + PAGE_SIZE, source.size());
        pending = new ArrayList<SongInfo>(source.subList(position, end));
        int code = position == 0 ? 1 : 2;
        position = end;
        handler.sendEmptyMessage(code);
    }
}

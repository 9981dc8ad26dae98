/*
 * Loads one page of up to six rows, starting at the fragment's startOffset page, turns the rows
 * into SongItem objects and publishes them. When the query comes back short or empty, the page is
 * topped up from the fragment's cachedSongs. fragment.cachedShown counts the cached songs already
 * shown, and cacheStart records where they began. loadPages returns 1 when a page is published, 0
 * when nothing is, and -1 when cancel() reports true.
 */
package vn.com.telremex.zktv.FragData;

import android.database.Cursor;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;

final class PageLoadTask extends SongPageTask {
    final BaseSongFragment fragment;

    private String query = "";

    /**
     * Page index, not row index; the query starts at offset * 6 rows.
     */
    private int offset = 0;

    private final int pageSize = 6;

    public PageLoadTask(BaseSongFragment baseSongFragment, String query, ArrayList<SongItem> publisher) {
        super(publisher);
        this.fragment = baseSongFragment;
        this.offset = fragment.startOffset;
        this.query = query;
    }

    @Override
    protected final int loadPages() {
        int result = -1;

        // E.g. offset 2 asks for rows from 12 onward.
        final Cursor cursor = this.fragment.queryPage(this.query, offset * 6);
        // On every early return after cancel() reports true, the cursor is closed first.
        if (this.cancel() == true) {
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }

        if (cursor != null) {
            boolean hasRows = false;
            if (cursor != null) {
                System.currentTimeMillis();
                hasRows = cursor.moveToFirst();
            }

            if (hasRows) {
                ArrayList<SongItem> songs = new ArrayList<>();

                // Reads at most six rows and stops early when the cursor runs out.
                for (int i = 0; i < 6; ++i) {
                    if (this.cancel() == true) {
                        cursor.close();
                        return result;
                    }

                    final SongItem song = new SongItem();
                    this.fillSong(this.query, song, cursor);
                    songs.add(song);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                cursor.close();

                // Fill up a short page with cached songs
                if (this.fragment.cachedShown == 0 && this.fragment.cachedSongs.size() > 0 && this.fragment.cachedTotal > 0 && songs.size() < 6) {
                    // cachedShown is 0 here, so += sets it. E.g. with four rows, missing is 2:
                    // cachedShown becomes 2 if cachedTotal exceeds 2, else cachedTotal. That many
                    // cached songs are then appended from the start of the list.
                    int missing = 6 - songs.size();
                    if (this.fragment.cachedTotal > missing) {
                        this.fragment.cachedShown += missing;
                    } else {
                        this.fragment.cachedShown = this.fragment.cachedTotal;
                    }

                    // Records the page on which cached songs first appeared.
                    this.fragment.cacheStart = offset;
                    ArrayList<SongItem> pageItems = new ArrayList(this.fragment.cachedSongs.subList(0, this.fragment.cachedShown));
                    songs.addAll(pageItems);
                }

                this.publish(songs);
                return 1;
            }

            cursor.close();
            // No rows, and no cached songs shown yet: the first page of cached songs is published
            // instead, at most six of them.
            if (this.fragment.cachedShown == 0 && this.fragment.cachedSongs.size() > 0 && this.fragment.cachedTotal > 0) {
                if (this.fragment.cachedTotal > 6) {
                    this.fragment.cachedShown = 6;
                } else {
                    this.fragment.cachedShown = this.fragment.cachedTotal;
                }

                this.fragment.cacheStart = offset;
                ArrayList<SongItem> pageItems = new ArrayList(this.fragment.cachedSongs.subList(0, this.fragment.cachedShown));
                this.publish(pageItems);
                return 1;
            }

            // Later pages continue from cachedShown and take up to six more. E.g. 10 cached with 6
            // shown publishes songs 6 to 9 and sets cachedShown to 10.
            if (this.fragment.cachedShown > 0 && this.fragment.cachedSongs.size() > this.fragment.cachedShown && this.fragment.cachedTotal > 0) {
                int remaining = this.fragment.cachedSongs.size() - this.fragment.cachedShown;
                int start = this.fragment.cachedShown;
                if (remaining > 6) {
                    this.fragment.cachedShown += 6;
                } else {
                    this.fragment.cachedShown += remaining;
                }

                ArrayList pageItems = new ArrayList(this.fragment.cachedSongs.subList(start, this.fragment.cachedShown));
                this.publish(pageItems);
                return 1;
            }

            return 0;
        }

        return 0;
    }
}

/*
 * Loads songs matching a query in pages on top of PagedLoader. load first fetches a head page
 * whose size depends on the trimmed query length. For an empty query it then keeps issuing offset
 * and limit queries; for a non-empty one it opens a single cursor and walks it page by page. Each
 * batch is bound into SongItem objects and handed to addItems, followed by state codes and
 * publish. The cancelled flag is checked after each query and before each row.
 */
package vn.com.telremex.search;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;

public final class SearchLoader extends PagedLoader {
    /**
     * Filter 1 selects MIDI and 2 selects VIDEO; 3 and every other value select ALL.
     */
    public SearchLoader(final String query, final ArrayList<SongItem> songs, final int filter, final Context context) {
        super(0, context, query, songs);
        this.context = context;
        this.query = query;
        switch (filter) {
            case 1:
                mediaType = MediaType.MIDI;
                break;
            case 2:
                mediaType = MediaType.VIDEO;
                break;
            case 3:
                mediaType = MediaType.ALL;
                break;
            default:
                mediaType = MediaType.ALL;
                break;
        }
    }

    private Context context;
    private String query;

    /**
     * Set once in the constructor and passed unchanged to every query.
     */
    private MediaType mediaType;

    /**
     * Every query uses the same search type, this loader's media type and the fixed value -5; only
     * offset and limit vary.
     */
    private Cursor querySearchCursor(final String query, final int offset, final int limit) {
        return SongSearch.queryFiltered(context, query, SearchType.SEARCH_TYPE, mediaType, -5, offset, limit);
    }

    @Override
    protected final void load() throws InterruptedException {
        int high = 20;
        int low = 100;
        int medium = 50;

        int queryLength = 0;

        if ((query != null) && (query.trim().length() > 0)) {
            queryLength = query.trim().length();
        } else {
            queryLength = 0;
        }

        // shorter queries get a larger first page
        switch (queryLength) {
            case 0:
                high = low;
                break;
            case 1:
                high = medium;
                break;
            default:
                high = 20;
                break;
        }

        Cursor items = null;
        items = querySearchCursor(query, 0, high);
        // If cancelled during the query, the cursor is closed and the method returns before any
        // state code is posted.
        if (cancelled) {
            if (items != null) {
                items.close();
            }
            running = false;
            return;
        }

        // A null or empty cursor adds nothing, but code 1 is still posted below.
        if (items == null) {

        } else if (items.moveToFirst() == false) {
            items.close();
        } else {
            ArrayList<SongItem> result = new ArrayList<SongItem>();
            int i = 0;
            // Reads at most high rows: with high 20 and 25 rows available, i reaches 20 after the
            // twentieth row and the loop stops. It also ends early when moveToNext reports no
            // further row.
            for (; ; ) {

                if (i >= high) {
                    break;
                }

                if (cancelled) {
                    items.close();
                    notifyState(4);
                    running = false;
                    return;
                }

                SongItem item = new SongItem();
                bindItem(item, items);
                result.add(item);
                if (items.moveToNext() == false) {
                    break;
                }
                i++;
            }
            items.close();
            addItems(result);
        }

        // 1: first page ready, 2: more items ready, 4: loading finished
        notifyState(1);
        // A count below the head page size is taken as all data loaded, so loading ends with code
        // 4.
        if (loadedCount() < high) {
            String msg = "Full Data : " + loadedCount();
            notifyState(4);
            running = false;
            return;
        }

        String msg = "Start Loaded : " + loadedCount();

        publish();
        if (cancelled == true) {
            notifyState(4);
            running = false;
            return;
        }

        // With no query text, each further page is a fresh query at an increasing offset.
        if ((query == null) || (query.trim().length() <= 0)) {
            // load bình thường
            int offset = 0;
            for (; ; ) {
                if (cancelled) {
                    break;
                }

                // Pages start after the head page: with high 100 and a pageSize of 30, offsets run
                // 100, 130, 160 and so on.
                items = querySearchCursor(query, (offset * pageSize) + high, pageSize);
                if (cancelled) {
                    if (items != null) {
                        items.close();
                    }
                    notifyState(4);
                    running = false;
                    return;
                }

                if (items == null) {
                } else if (items.moveToFirst() == false) {
                    items.close();
                } else {
                    ArrayList<SongItem> result = new ArrayList<SongItem>();
                    int i = 0;
                    for (; ; ) {

                        if (i >= pageSize) {
                            break;
                        }

                        if (cancelled) {
                            items.close();
                            notifyState(4);
                            running = false;
                            return;
                        }

                        SongItem item = new SongItem();
                        bindItem(item, items);
                        result.add(item);
                        if (items.moveToNext() == false) {
                            break;
                        }
                        i++;
                    }
                    items.close();
                    addItems(result);
                    notifyState(2);
                }

                // A count below pageSize ends the paging with code 4.
                if (loadedCount() < pageSize) {
                    notifyState(4);
                    msg = "Full Data : " + loadedCount();
                    break;
                }

                msg = "Next Loaded : " + loadedCount();
                publish();

                if (cancelled == true) {
                    notifyState(4);
                    running = false;
                    break;
                }

                offset++;
            }

            // Keeps the empty-query path out of the cursor walk below.
            return;
        }

        // a non-empty query is run once and its cursor is paged through
        notifyState(5);
        // One query with offset 0 and limit 0 serves all later pages. The cursor is moved just
        // past the head-page rows already loaded.
        items = querySearchCursor(query, 0, 0);
        if (items != null) {
            items.moveToPosition(high);
        }
        notifyState(7);

        if (cancelled == true) {
            if (items != null) {
                items.close();
            }
            notifyState(4);
            running = false;
            return;
        }

        int offset = 0;
        for (; ; ) {
            if (cancelled) {
                break;
            }

            // offset is raised before use, so the first pass reads from position high: with high
            // 20 and a pageSize of 30, pages start at 20, 50, 80.
            offset++;
            if (items == null) {

            } else if (items.moveToPosition(((offset - 1) * pageSize) + high) == false) {
                items.close();
                items = null;
            } else {
                ArrayList<SongItem> result = new ArrayList<SongItem>();
                int i = 0;
                for (; ; ) {

                    if (i >= pageSize) {
                        break;
                    }

                    if (cancelled) {
                        items.close();
                        notifyState(4);
                        running = false;
                        return;
                    }

                    SongItem item = new SongItem();
                    bindItem(item, items);
                    result.add(item);
                    if (items.moveToNext() == false) {
                        break;
                    }
                    i++;
                }
                // Unlike the empty-query path, the cursor is kept open here so the next page can
                // move within it.
                addItems(result);
                notifyState(2);
            }

            if (loadedCount() < pageSize) {
                msg = "Full Data : " + loadedCount();

                notifyState(4);
                running = false;
                break;
            }

            msg = "Next Loaded : " + loadedCount();
            publish();

            if (cancelled == true) {
                notifyState(4);
                running = false;
                break;
            }
        }
        // Closes the cursor when the loop is left by a break while it is still open.
        if (items != null) {
            items.close();
        }
    }
}

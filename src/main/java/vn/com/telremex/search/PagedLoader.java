package vn.com.telremex.search;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongDatabase;

/**
 * Loads a song list page by page on its own thread. load() adds each page with addItems and
 * notifyState; LoadHandler then moves the page into the shared list on the thread that created
 * the loader and tells the listener. Between pages load() waits in publish() until nextPage().
 */
public abstract class PagedLoader {
	volatile boolean cancelled;
	volatile boolean running;
	int pageSize = 30;
	LoadListener listener;
	final ArrayList<SongItem> items;
	ArrayList<SongItem> pending = new ArrayList<SongItem>();
	final int loadId;
	protected final Context context;
	private final LoadHandler handler = new LoadHandler(this);
	private final Object lock = new Object();
	private boolean more;
	private int added;

	PagedLoader(int loadId, Context context, String query, ArrayList<SongItem> items) {
		this.loadId = loadId;
		this.context = context;
		this.items = items;
	}

	protected abstract void load() throws InterruptedException;

	public final void setLoadListener(LoadListener listener) {
		this.listener = listener;
	}

	public final void start() {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					load();
				} catch (InterruptedException e) {
				}
				running = false;
			}
		}).start();
	}

	public final void cancel() {
		synchronized (lock) {
			cancelled = true;
			lock.notifyAll();
		}
	}

	/** Lets load() fetch the next page; calls while a page is pending count once. */
	public final void nextPage() {
		synchronized (lock) {
			more = true;
			lock.notifyAll();
		}
	}

	final void notifyState(int code) {
		handler.sendEmptyMessage(code);
	}

	/** Rows added since the last page was published. */
	final int loadedCount() {
		return added;
	}

	/** Waits for nextPage() or cancel(). */
	final void publish() throws InterruptedException {
		synchronized (lock) {
			while (!more && !cancelled) {
				lock.wait();
			}
			more = false;
		}
		added = 0;
	}

	final void bindItem(SongItem item, Cursor cursor) {
		SongDatabase.bindSong(item, cursor);
	}

	final void addItems(ArrayList<SongItem> result) {
		pending = result;
		added += result.size();
	}
}

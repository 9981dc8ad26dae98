/*
 * Binds each MediaItem to an ItemYouTube cell, reusing the convertView when the grid provides one.
 * Every bind sets the listener, clears the popup, points the cell at the thumbnail file named by
 * the position and calls refreshView, which reloads that thumbnail. The thumbnail directory is
 * computed once in the constructor.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;

/**
 * Grid adapter of the search results: one ItemYouTube cell (id itemYouTube) per MediaItem, its
 * thumbnail read from <ext>/Android/data/<pkg>/YTP/<position>.
 */
public final class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MediaItem> items;
	private String query;
	private TouchMainActivity activity;
	private ItemListener itemListener;
	private String thumbnailDir;

	public SearchResultAdapter(Context context, ArrayList<MediaItem> items, String query, TouchMainActivity activity) {
		this.context = context;
		this.items = items;
		this.query = query;
		this.activity = activity;
		// Built as <external storage>/Android/data/<package name>/YTP.
		this.thumbnailDir = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data",
				context.getPackageName()) + "/YTP";
	}

	final void setItemListener(ItemListener listener) {
		this.itemListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView assume a list is present.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view is assumed to be an ItemYouTube, since this adapter creates no other
		// kind.
		ItemYouTube view = (ItemYouTube) convertView;
		if (view == null) {
			view = new ItemYouTube(context);
			view.setId(R.id.itemYouTube);
			// Each cell fills the row width and is 90 dp high, converted to pixels with the
			// display density.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (context.getResources().getDisplayMetrics().density * 90)));
		}
		view.setItemListener(itemListener);
		// Written directly to the field, so a recycled cell's open popup is closed without
		// changing MyApplication.isPopupShowing.
		view.popupOpen = false;
		view.thumbnailDir = thumbnailDir;
		// The thumbnail is looked up by list position, so the file at that position must belong to
		// the item at that same position.
		view.thumbnailFile = String.valueOf(position);
		view.setItemInfo(items.get(position));
		// Called on every bind, so scrolling back to a cell loads its thumbnail again.
		view.refreshView();
		return view;
	}
}

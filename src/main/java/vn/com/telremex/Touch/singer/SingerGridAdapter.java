/*
 * Grid adapter that renders each singer search result through a TouchSingerItemView, with a
 * keyword fixed at construction. Views are inflated once and then reused through their tag.
 */
package vn.com.telremex.Touch.singer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchSingerItemView;
import vn.com.telremex.model.SearchQuery;

public final class SingerGridAdapter extends ArrayAdapter<SearchQuery> {

	private ArrayList<SearchQuery> singers;
	private Context context;
	private String keyword = "";
	public SingerGridAdapter(Context context,String keyword,
			ArrayList<SearchQuery> singers) {
		super(context, R.layout.touch_singer_gridview_item, singers);
		this.singers = singers;
		this.context = context;
		// A null keyword becomes an empty string, so setContent never receives null.
		if(keyword != null){
			this.keyword = keyword;
		}else {
			this.keyword = "";
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TouchSingerItemView itemSingerView;
		// A new cell is inflated and its item view cached in the tag; a recycled cell takes the
		// cached view from the tag instead of searching the layout again.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.touch_singer_gridview_item, null);
			itemSingerView = (TouchSingerItemView)convertView.findViewById(R.id.singer_gridview_item);
			convertView.setTag(itemSingerView);
		}else{
			itemSingerView = (TouchSingerItemView)convertView.getTag();
		}
		// If the layout has no item view, the cell is returned without content.
		if(itemSingerView != null){
			SearchQuery searchQuery = singers.get(position);
			// Each cell gets the result's text, the keyword and the result's code.
			itemSingerView.setContent(searchQuery.text, keyword, searchQuery.code);
		}
		return convertView;
	}

}

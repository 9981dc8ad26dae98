/*
 * Binds the language list to rows that each hold two custom views, of which only one is shown.
 * Each row gets its entry and a localized title chosen from the entry's index. The first position
 * uses the first-item view and all other positions use the remain-item view. Recycled rows reuse
 * the view holder stored in their tag.
 */
package vn.com.telremex.Touch.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.LanguageSongTypeFirstItemView;
import vn.com.telremex.Touch.CustomView.LanguageSongTypeRemainItemView;
import vn.com.telremex.model.MediaEntry;

public final class LanguageAdapter extends BaseAdapter {
	private Context context;
	private List<MediaEntry> languages;


	public LanguageAdapter(Context context, List<MediaEntry> languages)
	{
		this.context = context;
		this.languages = languages;
	}
	
    @Override
	public final int getCount()
    {
    	return languages.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return languages.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are the positions themselves, so an entry's id changes if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder itemViewHolder;
		// A new row is inflated without a parent and its two views are cached in a holder stored
		// as the tag; a recycled row reads that holder back.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.language_listview_item, null);

			LanguageSongTypeFirstItemView languageSongTypeFirstItemView = (LanguageSongTypeFirstItemView)convertView.findViewById(R.id.songtype_listview_firstItem);
			LanguageSongTypeRemainItemView languageSongTypeRemainItemView = (LanguageSongTypeRemainItemView)convertView.findViewById(R.id.songtype_listview_remainItem);
			itemViewHolder = new ItemViewHolder(this, languageSongTypeFirstItemView, languageSongTypeRemainItemView );
			convertView.setTag(itemViewHolder);
		}
		else
		{
			itemViewHolder = (ItemViewHolder)convertView.getTag();
		}

		String title = languages.get(position).title;
		
		itemViewHolder.firstItemView.setLanguage(languages.get(position));
		itemViewHolder.remainItemView.setLanguage(languages.get(position));

		// The shown title comes only from the index and replaces the entry's own title. Indexes
		// outside 0 to 6 fall back to change_lang_0, and index 2 maps to change_lang_7, not
		// change_lang_2.
		switch (languages.get(position).index) {
		case 0:
			title = context.getResources().getString(R.string.change_lang_1);
			break;
		case 1:
			title = context.getResources().getString(R.string.change_lang_2);
			break;
		case 2:
			title = context.getResources().getString(R.string.change_lang_7);
			break;
		case 3:
			title = context.getResources().getString(R.string.change_lang_3);
			break;
		case 4:
			title = context.getResources().getString(R.string.change_lang_4);
			break;
		case 5:
			title = context.getResources().getString(R.string.change_lang_5);
			break;
		case 6:
			title = context.getResources().getString(R.string.change_lang_6);
			break;
		default:
			title = context.getResources().getString(R.string.change_lang_0);
			break;
		}
					
		itemViewHolder.firstItemView.setText(title);
		itemViewHolder.remainItemView.setText(title);

		// Both views get their visibility set on every bind, because a recycled row may last have
		// been shown at a different position.
		if (position != 0) {
			itemViewHolder.firstItemView.setVisibility(View.GONE);
			itemViewHolder.remainItemView.setVisibility(View.VISIBLE);
		}
		else {
			itemViewHolder.firstItemView.setVisibility(View.VISIBLE);
			itemViewHolder.remainItemView.setVisibility(View.GONE);
		}

		return convertView;
	}
}

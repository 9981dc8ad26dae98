/*
 * Saves which languages are selected in a private SharedPreferences file, with one entry per
 * language index holding the string true or false. The default state marks index 0 selected and
 * every other loaded language unselected. toggle restores that default whenever no stored value is
 * true after its flip.
 */
package vn.com.telremex.Touch.language;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;

public final class LanguagePreferences
{
	private SharedPreferences prefs;
	private String prefsName = "LanguageStote";
	private Context context;

	public LanguagePreferences(Context context)
	{
		this.context = context;
		this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Each write commits on its own, so a reset with n languages makes n+1 synchronous commits,
	 * counting the one after clear.
	 */
	private void setFlag(MediaEntry lang, boolean flag)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(String.valueOf(lang.index), flag + "");
		editor.commit();
	}

	public final void initDefaults()
	{
		Map<String, ?> mapPref = prefs.getAll();
		int mapPrefSize = mapPref.size();
		// Defaults are written only when the file is empty, so calling this again keeps existing
		// choices.
		if (mapPrefSize <= 0)
		{
			SharedPreferences.Editor editor1 = prefs.edit();
			editor1.clear();
			editor1.commit();

			List<MediaEntry> languages = SongSearch.loadNames("", SearchMode.MODE_FULL, context);
			for (MediaEntry lang : languages)
			{
				if (lang.index == 0) 
				{
					setFlag(lang, true);
				} 
				else 
				{
					setFlag(lang, false);
				}
			}
		}
	}

	public final boolean isSelected(MediaEntry lang)
	{
		// A language counts as unselected when it has no stored key, or when its value is not
		// true, ignoring case.
		Map<String, ?> mapPref = prefs.getAll();
		if (mapPref.size() == 0)
		{
			return false;
		}

		boolean result = false;
		for (String entry : mapPref.keySet())
		{
			if (entry.equals(String.valueOf(lang.index)))
			{
				result = (Boolean.parseBoolean((String)mapPref.get(entry)));
				break;
			}
		}
		return result;
	}

	public final void resetDefaults()
	{
		SharedPreferences.Editor editor1 = prefs.edit();
		editor1.clear();
		editor1.commit();

		List<MediaEntry> languages = SongSearch.loadNames("", SearchMode.MODE_FULL, context);
		for (MediaEntry lang : languages)
		{
			if (lang.index == 0) 
			{
				setFlag(lang, true);
			} 
			else 
			{
				setFlag(lang, false);
			}
		}
	}

	public final void toggle(MediaEntry lang)
	{
		boolean isSelected = !isSelected(lang);
		setFlag(lang, isSelected);
		// Example: with only index 0 true, toggling index 0 stores false. The scan then finds no
		// true value, and resetDefaults sets index 0 back to true.
		Map<String, ?> mapPref = prefs.getAll();
		boolean test = true;
		if (mapPref.size() != 0)
		{
			int count = 0;
			Iterator<String> iterator = mapPref.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				String stringValue = (String)mapPref.get(key);
				boolean isSelectedMap = Boolean.parseBoolean(stringValue);
				if (isSelectedMap)
				{
					count = 1;
					break;
				}
			}

			if (count > 0)
			{
				test = false;
			}
		}

		// Nothing left selected: fall back to the defaults
		if (test)
		{
			resetDefaults();
		}
	}

	public final ArrayList<String> getSelectedKeys()
	{
		ArrayList<String> result = new ArrayList<String>();

		Map<String, ?> mapPref = prefs.getAll();
		// Returns the selected index keys as strings, in whatever order the map from getAll
		// iterates.
		for (String entry : mapPref.keySet())
		{
			boolean isSelectedMap = Boolean.parseBoolean((String)mapPref.get(entry));
			if (isSelectedMap)
			{
				result.add(entry);
			}
		}

		return result;
	}
}

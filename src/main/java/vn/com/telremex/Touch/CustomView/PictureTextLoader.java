package vn.com.telremex.Touch.CustomView;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.Normalizer;

/**
 * Loads a singer tile's picture from its file off the UI thread, then gives the tile the picture
 * and its title with the searched text (subtitle) marked, and redraws it. A missing or unreadable
 * file leaves the picture null, so the tile keeps drawing the plain title.
 */
final class PictureTextLoader extends AsyncTask<Void, Void, Drawable> {
	final TouchSingerItemView owner;
	private final String path;
	private final String title;
	private final String subtitle;

	PictureTextLoader(TouchSingerItemView view, String path, String title, String subtitle) {
		this.owner = view;
		this.path = path;
		this.title = title == null ? "" : title;
		this.subtitle = subtitle == null ? "" : subtitle;
	}

	@Override
	protected final Drawable doInBackground(Void... params) {
		try {
			return Drawable.createFromPath(this.path);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Drawable picture) {
		super.onPostExecute(picture);
		if (picture == null) {
			return;
		}
		Spannable text = new SpannableString(this.title);
		String key = fold(this.subtitle.trim());
		int start = key.length() > 0 ? fold(this.title).indexOf(key) : -1;
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe002")), start, start + key.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		this.owner.text = text;
		this.owner.picture = picture;
		this.owner.invalidate();
	}

	/** Lower case without Vietnamese accents, one character for one, so indices match the title. */
	private static String fold(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = Character.toLowerCase(s.charAt(i));
			sb.append(c == 'đ' ? 'd' : Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0));
		}
		return sb.toString();
	}
}

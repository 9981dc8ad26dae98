/*
 * Caches the two custom views found in one list row. LanguageAdapter stores it as the row's tag,
 * so a recycled row skips findViewById.
 */
package vn.com.telremex.Touch.language;

import vn.com.telremex.Touch.CustomView.LanguageSongTypeFirstItemView;
import vn.com.telremex.Touch.CustomView.LanguageSongTypeRemainItemView;

final class ItemViewHolder {
	final LanguageAdapter adapter;
	LanguageSongTypeFirstItemView firstItemView;
	LanguageSongTypeRemainItemView remainItemView;

	public ItemViewHolder(LanguageAdapter adapter, LanguageSongTypeFirstItemView firstItemView, LanguageSongTypeRemainItemView remainItemView) {
		this.adapter = adapter;
		this.firstItemView = firstItemView;
		this.remainItemView = remainItemView;
	}
}

package com.cytaro.youtubeFrag;

/**
 * Events of a result cell: a tap selects the item; a drag adds it (action 0) or inserts it at index
 * (action 1) in the device playlist.
 */
interface ItemListener {

	void onItemSelected(MediaItem item);

	void onItemDrag(MediaItem item, int action, int index, float x, float y);
}

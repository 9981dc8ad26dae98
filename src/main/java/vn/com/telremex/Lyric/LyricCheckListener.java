package vn.com.telremex.Lyric;

import java.util.ArrayList;

import vn.com.telremex.model.SortableItem;

/**
 * Result of LyricLoadTask's check: checkTime 0 = the files of listHistory are to be downloaded,
 * 1 = the check ended, 2 = the check ended as cancelled.
 */
public interface LyricCheckListener {
	void onChecked(int checkTime, int songID, ArrayList<SortableItem> listHistory);
}

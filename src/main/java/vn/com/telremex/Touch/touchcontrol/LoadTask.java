package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.search2.SongSearch;

// AsyncTask tải danh sách bài hát yêu thích
final class LoadTask extends AsyncTask {
	BaseFragment activity;

   // Hàm xử lý bất đồng bộ chính
   @Override
   protected final Object doInBackground(Object... params) {
      // Lấy danh sách bài hát yêu thích
      activity.favoriteSongs = SongSearch.loadRange(0, 0, activity.activity.getApplicationContext());
      // Đánh dấu các bài hát được đặt trong danh sách
      if (activity.allSongs != null)
    	  activity.markFavoriteSongs(activity.allSongs);

      return Integer.valueOf(1);
   }


   // Sau khi xử lý bất đồng bộ
   @Override
   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // Cập nhật lại giao diện
      activity.refreshContent();
   }

}

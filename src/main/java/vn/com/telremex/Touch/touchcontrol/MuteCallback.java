package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

// Callback tắt/bật âm thanh
final class MuteCallback implements vn.com.telremex.Touch.CustomView.MuteToggleCallback {
final TouchMainActivity activity;
MuteCallback(TouchMainActivity activity) { this.activity = activity;}

   @Override
   public final void onToggleMute() {
      // Lấy trạng thái mute
      boolean mute = activity.sliderMuteView.getMute();

      // Gửi lệnh mute hoặc unmute
      if (MyApplication.connectionType == 0) {
          ((MyApplication)activity.getApplication()).sendCommand((byte)19, mute ? 0 : 1);
      }

      // Bật/tắt hiển thị trạng thái mute
      activity.sliderMuteView.setMute(!mute);
   }
}

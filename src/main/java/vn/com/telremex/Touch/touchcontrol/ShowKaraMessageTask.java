package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;

// Task hiển thị thông báo cho màn hình karaoke
final class ShowKaraMessageTask implements Runnable {
final TouchMainActivity activity;
ShowKaraMessageTask(TouchMainActivity activity) {
  this.activity = activity;
}

@Override
public final void run() {
    // Hiển thị thông báo
	activity.showMessage(activity.getResources().getString(R.string.msg_kara_1));
}
}

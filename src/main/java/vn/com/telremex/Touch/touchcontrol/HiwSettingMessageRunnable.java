/*
 * Message runnable keyed by a type string: only "HIW_SETTING" shows anything, the msg_19 text
 * through showMessage. A null type throws NullPointerException at the first comparison.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;

final class HiwSettingMessageRunnable implements Runnable
{
    final TouchMainActivity activity;
    private final String messageType;
    
    HiwSettingMessageRunnable(final TouchMainActivity activity, final String messageType) {
        this.activity = activity;
        this.messageType = messageType;
    }
    
    @Override
    public final void run() {
        if (this.messageType.equals("HIW_SETTING")) {
            this.activity.showMessage(this.activity.getResources().getString(R.string.msg_19));
        }
        else {
            this.messageType.equals("DOWNLOAD_ERROR");
        }
    }
}

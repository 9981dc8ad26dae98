/*
 * Handles progressHandler messages that carry a long under "total" in their data bundle; a message
 * without it yields 0 from getLong.
 */
package com.cytaro.youtubeFrag;

import android.os.Handler;
import android.os.Message;

final class TotalCountHandler
        extends Handler {

    private final SoundCloudSearchFragment fragment;

    TotalCountHandler(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            message.getData().getLong("total");
        }
    }
}

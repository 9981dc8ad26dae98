/*
 * Runs after a thumbnail download, with message.what holding the index of the updated item. It
 * builds the adapter if onItemChanged left it null; otherwise it rebinds only the grid cell for
 * that index when it is on screen.
 */
package com.cytaro.youtubeFrag;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

final class SearchResultHandler
        extends Handler {

    private final SoundCloudSearchFragment fragment;

    SearchResultHandler(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (fragment.items != null && fragment.items.size() != 0) {
            int index = message.what;
            if (fragment.adapter == null) {
                String s = fragment.tag2;
                fragment.adapter = new SearchResultAdapter(fragment.context, fragment.items, fragment.query, fragment.activity2);
                fragment.adapter.setItemListener(new ItemClickListener(fragment));
                fragment.adapter.notifyDataSetChanged();
                fragment.gridView.setAdapter(fragment.adapter);
            } else {
                // Index 0 also refreshes the whole adapter; ThumbnailUpdateTask falls back to 0
                // when the item was not found.
                if (index == 0)
                    fragment.adapter.notifyDataSetChanged();
                String z = fragment.tag2;
                int startIdx = fragment.gridView.getFirstVisiblePosition();
                int endIdx = fragment.gridView.getLastVisiblePosition();
                int totalItems = endIdx - startIdx;
                // Child views are numbered from the first visible position, so with first 8, last
                // 15 and index 10 the cell is child 2; off-screen indexes match no child and are
                // bound by the adapter when scrolled in.
                for (int j = 0; j <= totalItems; j++) {
                    if (startIdx + j == index) {
                        View v = fragment.gridView.getChildAt(j);
                        if (v != null) {
                            ItemYouTube iv = (ItemYouTube) v.findViewById(R.id.itemYouTube);
                            if (iv != null) {
                                iv.setItemInfo(fragment.items.get(index));
                                iv.refreshView();
                            }
                        }
                    }
                }
            }
        }
    }
}

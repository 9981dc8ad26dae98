/*
 * Refreshes the results screen after items change. It shows the no-results panel for an empty list
 * and the grid otherwise, hiding both guides either way. It then builds the adapter if
 * onItemChanged cleared it, or refreshes the existing one. Nothing happens while items is null.
 */
package com.cytaro.youtubeFrag;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

final class UiUpdateHandler
        extends Handler {

    private final SoundCloudSearchFragment fragment;

    UiUpdateHandler(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        String tag = fragment.tag2;

        if (fragment.items != null) {
            String listSize = "listData size = " + fragment.items.size();
            if (fragment.items.size() == 0) {
                fragment.noResultsLayout.setVisibility(View.VISIBLE);
                fragment.gridView.setVisibility(View.INVISIBLE);
                fragment.guideLayout.setVisibility(View.INVISIBLE);
                fragment.guideWifiLayout.setVisibility(View.INVISIBLE);
            } else {
                fragment.noResultsLayout.setVisibility(View.INVISIBLE);
                fragment.gridView.setVisibility(View.VISIBLE);
                fragment.guideLayout.setVisibility(View.INVISIBLE);
                fragment.guideWifiLayout.setVisibility(View.INVISIBLE);
            }

            if (fragment.adapter == null) {
                String s = fragment.tag2;
                // The new adapter gets an ItemClickListener so taps and drags reach the host
                // activity.
                fragment.adapter = new SearchResultAdapter(fragment.context, fragment.items, fragment.query, fragment.activity2);
                fragment.adapter.setItemListener(new ItemClickListener(fragment));
                fragment.adapter.notifyDataSetChanged();
                fragment.gridView.setAdapter(fragment.adapter);
            } else {
                // pos is fixed at 0, so every message refreshes the whole adapter, and the loop
                // rebinds only the first visible cell with the item at the first visible position.
                int pos = 0;
                if (pos == 0)
                    fragment.adapter.notifyDataSetChanged();

                String z = fragment.tag2;
                int startIdx = fragment.gridView.getFirstVisiblePosition();
                int endIdx = fragment.gridView.getLastVisiblePosition();
                int totalItems = endIdx - startIdx;
                View v;
                // For example, with positions 8 to 15 visible, child 0 is rebound with
                // items.get(8).
                for (int j = 0; j <= totalItems; j++) {
                    if (j == pos) {
                        v = fragment.gridView.getChildAt(j);
                        if (v != null) {
                            ItemYouTube iv = (ItemYouTube) v.findViewById(R.id.itemYouTube);
                            if (iv != null) {
                                iv.setItemInfo(fragment.items.get(startIdx + j));
                                iv.refreshView();
                            }

                        }
                    }
                }
            }
        }
    }
}

/*
 * Click handler that asks the SongScreen's result listener, when one is set, to show all; when it
 * is null, clicks do nothing.
 */
package vn.com.telremex.sk90xxHidden;

import android.view.View;

final class ShowPanelClickListener
    implements View.OnClickListener
{
    final SongScreen screen;

    ShowPanelClickListener(SongScreen paramSongScreen) {
      screen = paramSongScreen;
    }

    @Override
    public final void onClick(View paramView) {
      if (screen.resultListener != null) {
          screen.resultListener.onShowAll();
      }
    }
}

/*
 * Click handler bound to a SongScreen: when the screen has both an online song list and a result
 * listener, an empty list shows a resource message, otherwise the whole list goes to onRemoveAll.
 */
package vn.com.telremex.sk90xxHidden;

import android.view.View;

import vn.com.hanhphuc.karremote.R;

final class AddClickListener
    implements View.OnClickListener
{

    final SongScreen screen;

    AddClickListener(SongScreen paramSongScreen) {
      screen = paramSongScreen;
    }

    @Override
    public final void onClick(View paramView) {
      if ((screen.onlineSongs != null) && (screen.resultListener != null)) {
          if (screen.onlineSongs.size() == 0) {
              String str = screen.context.getResources().getString(R.string.dialog_90xx_online_11);
              screen.resultListener.showMessage(str);
          } else {
              screen.resultListener.onRemoveAll(screen.onlineSongs);
          }
      }
    }
}

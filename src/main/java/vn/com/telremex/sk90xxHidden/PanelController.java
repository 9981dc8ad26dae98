/*
 * Implements PanelCallback by delegating to a SongScreen: show and hide toggle its panel view, and
 * search requests go to the screen's search method.
 */
package vn.com.telremex.sk90xxHidden;

import android.view.View;

final class PanelController
    implements PanelCallback
{
    final SongScreen screen;

    PanelController(SongScreen paramSongScreen) {
      screen = paramSongScreen;
    }

    @Override
    public final void hide() {
      screen.panelView.setVisibility(View.GONE);
    }


    @Override
    public final void onSearch(String text) {
      screen.search(text);
    }

    @Override
    public final void setFilterState(int paramInt) {
        // After the new filter state is stored, the last searchText is searched again, so the
        // current results follow the filter without new input.
        SongScreen localSongScreen = screen;
        localSongScreen.searchField.setStateFilter(paramInt);
        localSongScreen.search(localSongScreen.searchText);
    }

    @Override
    public final void show() {
      screen.panelView.setVisibility(View.VISIBLE);
    }
}

/*
 * Carries out the delete-panel actions for the add-song dialog: showing or hiding its delete
 * panel, passing a filter string to the fragment tagged "DEL", submitting, and switching the
 * dialog into delete mode. Switching replaces the content of layoutFrag with a new
 * DelSongFragment. That fragment's toggles go to SongPanelListener2, which edits the dialog's
 * delete list.
 */
package vn.com.telremex.AddDataSong;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import vn.com.hanhphuc.karremote.R;

final class DelPanelController implements DelPanelListener {
    final AddSongDialog owner;

    DelPanelController(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void showLayout() {
        owner.delPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyFilter(String filter) {
        DelSongFragment fragment = (DelSongFragment) owner.fragmentManager.findFragmentByTag("DEL");
        // When no "DEL" fragment is attached, the filter is dropped.
        if (fragment != null) {
            fragment.setFilter(filter);
        }
    }

    @Override
    public final void hideLayout() {
        owner.delPanel.setVisibility(View.GONE);
    }

    @Override
    public final void submit() {
        owner.submit();
    }

    @Override
    public final void openDelete() {
        // When already in "DEL" mode, only the panel is shown again. Otherwise the panel and the
        // search bar are hidden before the fragment is swapped.
        if (owner.currentMode().equals("DEL")) {
            owner.delPanel.setVisibility(View.VISIBLE);
        } else {
            if (owner.delPanelListener != null) {
                owner.delPanelListener.hideLayout();
            }
            if (owner.searchBar != null) {
                owner.searchBar.setVisibility(View.GONE);
            }
            if (!owner.currentMode().equals("DEL")) {
                if (owner.titleBar != null) {
                    owner.titleBar.setTitle(owner.context.getResources().getString(R.string.dialog_add_song_6));
                }
                FragmentTransaction transaction = owner.fragmentManager.beginTransaction();
                DelSongFragment fragment = new DelSongFragment();
                fragment.setListener(new SongPanelListener2(owner));
                // The "DEL" tag is what lets applyFilter find this fragment through
                // findFragmentByTag.
                transaction.replace(R.id.layoutFrag, fragment, "DEL");
                transaction.commit();
            }
        }
    }
}

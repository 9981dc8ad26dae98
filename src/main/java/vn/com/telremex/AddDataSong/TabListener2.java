/*
 * Switches the dialog's song source when a tab is selected. Tab 0 shows the USB list: it hides the
 * search bar and, unless the dialog is already in "USB" mode, clears the callback, sets the title
 * and puts a new AddSongFragment tagged "USB" into layoutFrag. Any other index reports a fixed
 * label to the callback and ends the selection.
 */
package vn.com.telremex.AddDataSong;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.CodeLabel;

final class TabListener2 implements TabListener {
    final AddSongDialog owner;

    TabListener2(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onTabSelected(int index) {
        if (index == 0) {
            if (owner.searchBar != null) {
                owner.searchBar.setVisibility(View.GONE);
            }
            // This guard stops a repeat tap on tab 0 from clearing the callback and rebuilding the
            // fragment.
            if (!owner.currentMode().equals("USB")) {
                if (owner.callback != null) {
                    owner.callback.onCleared();
                }
                if (owner.titleBar != null) {
                    owner.titleBar.setTitle(owner.context.getResources().getString(R.string.dialog_add_song_5));
                }
                FragmentTransaction transaction = owner.fragmentManager.beginTransaction();
                AddSongFragment fragment = new AddSongFragment();
                fragment.setListener(new UsbSelectListener2(owner));
                transaction.replace(R.id.layoutFrag, fragment, "USB");
                transaction.commit();
                return;
            }
            return;
        } else if (owner.callback != null) {
            // Every non-zero index maps to the same label, code 99 named "NET". Without a
            // callback, nothing happens.
            CodeLabel item = new CodeLabel(99, "NET");
            owner.callback.onUsbSet(item);
            owner.finishUsbSelection();
        }
    }
}

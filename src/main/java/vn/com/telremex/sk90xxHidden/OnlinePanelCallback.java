/*
 * Callbacks a SongScreen uses to report to its owner: bulk add or remove of song lists, back,
 * dismiss, show all, and a message to display.
 */
package vn.com.telremex.sk90xxHidden;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;

public abstract interface OnlinePanelCallback
{
    public abstract void onAddAll(ArrayList<SongItem> songItems);
    public abstract void onBack();
    public abstract void onDismiss();
    public abstract void onRemoveAll(ArrayList<SongItem> songItems);
    public abstract void onShowAll();
    public abstract void showMessage(String paramString);
}

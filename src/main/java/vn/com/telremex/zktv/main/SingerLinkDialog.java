/*
 * Shows a song's singer links in a dialog built from the ktv_dialog_singerlink layout. BaseDialog
 * calls the overridden hooks for layout, view setup and dismiss delay.
 */
package vn.com.telremex.zktv.main;

import android.content.Context;
import android.view.View;
import android.view.Window;

import app.telremex.Dialog.ScoreLayout.BaseDialog;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchSingerLinkView;
import vn.com.telremex.model.SongItem;

/**
 * Dialog hiển thị TouchSingerLinkView cho một bài hát.
 */
public final class SingerLinkDialog extends BaseDialog {
    /**
     * Package-visible callback that this class's own code never assigns.
     */
    IntCallback callback;

    // Bài hát được hiển thị
    private SongItem singer;

    public SingerLinkDialog(Context context, Window window, SongItem singer) {
        super(context, window);
        this.singer = singer;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ktv_dialog_singerlink;
    }

    @Override
    protected final View setupView(View container) {
        TouchSingerLinkView linkView =
                (TouchSingerLinkView) container.findViewById(R.id.singerLinkView);

        // Khoi tao view voi du lieu cua bai hat
        linkView.showLinks(
                this.singer.query.text, this.singer.trackIds);

        // Stop-show events from the view go to a ForwardingIntListener that holds this dialog.
        linkView.setOnStopShowListener(new ForwardingIntListener(this));
        return container;
    }

    @Override
    protected final int getAutoDismissDelay() {
        // A fixed 10000 handed to BaseDialog as its auto-dismiss delay.
        return 10000;
    }

    /**
     * The shown and hide hooks do nothing here.
     */
    @Override protected final void onShown() {}
    @Override protected final void onHide() {}
}

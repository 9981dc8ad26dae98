/*
 * Implements CommandListener for BlockCommand's score-percent control. onOpen lazily creates a
 * ScorePercentDialog that shares the owner's context, window and activity, wires its callback back
 * to the owner, then inflates, themes and fades in its view. onIntValue and onFlagValue push the
 * new value into TouchScoreView's static state, redraw the owner's score view and report the
 * change through the listener's onClose. onClose hands over to the owner's showFallback.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.application.MyApplication;

/**
 * Forwards score-percent dialog events to the owning BlockCommand. Opening builds the dialog
 * once. A value change updates the score view and enables the OK button.
 */
final class ScoreDialogController implements CommandListener {
    final BlockCommand owner;

    ScoreDialogController(BlockCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void onOpen() {
        // The dialog is created only once. If the window is null on that first call, the view is
        // not built, and later calls skip this block because the dialog already exists.
        if (owner.scorePercentDialog == null) {
            owner.scorePercentDialog = new ScorePercentDialog(owner.context, owner.window, owner.getActivity());
            owner.scorePercentDialog.callback = new BlockCommandCallback(owner);
            ScorePercentDialog dialog = owner.scorePercentDialog;
            if (dialog.window != null && dialog.view == null && dialog.view == null) {
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                dialog.inflater = (LayoutInflater) dialog.context.getSystemService("layout_inflater");
                dialog.view = dialog.inflater.inflate(R.layout.dialog_score_percent, null);
                dialog.view.findViewById(R.id.Layout).setOnClickListener(new ScorePercentNoOpListener(dialog));
                View lineView = dialog.view.findViewById(R.id.viewLine);
                TextView titleView = (TextView) dialog.view.findViewById(R.id.textTitle);
                LinearLayout screenLayout = (LinearLayout) dialog.view.findViewById(R.id.layoutScreen);
                ((ButtonPercent) dialog.view.findViewById(R.id.Button)).setOnClickListener(new ScorePercentDismissListener(dialog));
                ScorePercentView scorePercentView = (ScorePercentView) dialog.view.findViewById(R.id.ScorePercentView);
                scorePercentView.setStateView(MyApplication.getStateView());
                scorePercentView.setOnScorePercentListener(new IntForwarder(dialog));
                // themes 0 and 4 use the dark look, theme 3 the light one
                if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
                    screenLayout.setBackgroundResource(R.drawable.icon_boder_popup);
                    lineView.setBackgroundResource(R.drawable.touch_shape_line_hor);
                    titleView.setTextColor(Color.parseColor("#B4FEFF"));
                } else if (MyApplication.themeType == 3) {
                    screenLayout.setBackgroundResource(R.drawable.zlight_boder_popup);
                    lineView.setBackgroundResource(R.drawable.zlight_shape_line_hor);
                    titleView.setTextColor(Color.parseColor("#005249"));
                }
                // The view is added on top of the existing window content using the dialog's
                // layout parameters, not shown as a separate window.
                dialog.window.addContentView(dialog.view, dialog.layoutParams);
                dialog.showAnimation = AnimationUtils.loadAnimation(dialog.context, R.anim.fade_in);
                dialog.hideAnimation = AnimationUtils.loadAnimation(dialog.context, R.anim.fade_out);
                dialog.showAnimation.setAnimationListener(new FadeInEndListener(dialog));
                dialog.hideAnimation.setAnimationListener(new DismissAnimationListener(dialog));
                // Only the fade-in is started here; hideAnimation is loaded and given its
                // DismissAnimationListener but not played.
                dialog.view.startAnimation(dialog.showAnimation);
            }
        }
    }

    @Override
    public final void onIntValue(int value) {
        // The setting is static on TouchScoreView, so invalidate is needed for the owner's
        // scoreView to redraw with it.
        TouchScoreView.setCommandMedium(value);
        owner.scoreView.invalidate();
        // Any change marks the command as edited. A null activeButton or listener is simply
        // skipped.
        if (owner.activeButton != null)
            owner.activeButton.setActiveButtonOk(true);
        if (owner.listener != null)
            owner.listener.onClose();
    }

    @Override
    public final void onFlagValue(boolean enabled) {
        // Same sequence as onIntValue, for the on/off setting.
        TouchScoreView.setCommandEnable(enabled);
        owner.scoreView.invalidate();
        if (owner.activeButton != null)
            owner.activeButton.setActiveButtonOk(true);
        if (owner.listener != null)
            owner.listener.onClose();
    }

    @Override
    public final void onClose() {
        // Closing the score dialog hands control back to the owner through showFallback.
        owner.showFallback();
    }
}

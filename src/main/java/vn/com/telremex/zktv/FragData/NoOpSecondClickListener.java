/*
 * Click listener that also keeps its glow view but ignores every click it receives.
 */
package vn.com.telremex.zktv.FragData;

import android.view.View;

final class NoOpSecondClickListener implements View.OnClickListener {

    final MyGlowView glowView;

    NoOpSecondClickListener(MyGlowView myGlowView) {

        this.glowView = myGlowView;
    }

    @Override
    public final void onClick(View v) {
    }
}

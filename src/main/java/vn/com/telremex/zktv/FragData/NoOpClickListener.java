/*
 * Click listener that holds a glow view reference but does nothing when clicked.
 */
package vn.com.telremex.zktv.FragData;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final MyGlowView glowView;

    NoOpClickListener(MyGlowView myGlowView) {

        this.glowView = myGlowView;
    }

    @Override
    public final void onClick(View v) {
    }
}

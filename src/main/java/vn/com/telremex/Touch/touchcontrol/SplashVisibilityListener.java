/*
 * Re-applies the splash's immersive flags on every system UI visibility change, so bars the user
 * brings back are hidden again.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.view.View;

final class SplashVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final SplashActivity splash;

    SplashVisibilityListener(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        splash.hideSystemUi();
    }
}

/*
 * Back and exit handler for a SongScreen: both paths hide everything first, then notify the result
 * listener if one is set, and exit also clears the global dialog flag and finishes the screen.
 */
package vn.com.telremex.sk90xxHidden;

import vn.com.telremex.application.MyApplication;

final class BackKeyListener
        implements BackCallback {
    final SongScreen screen;

    BackKeyListener(SongScreen paramSongScreen) {
        screen = paramSongScreen;
    }

    @Override
    public final void onBackPressed() {
        // Acts only when at least 2000 ms have passed since lastBackPressTime, so a press 1500 ms
        // later does nothing.
        if (System.currentTimeMillis() - screen.lastBackPressTime >= 2000L) {
            screen.hideAll();

            if (screen.resultListener != null) {
                screen.resultListener.onBack();
            }

        }

    }

    @Override
    public final void onExit() {
        if (System.currentTimeMillis() - screen.lastBackPressTime >= 2000L) {
            screen.hideAll();
            MyApplication.dialogShowing = false;
            if (screen.resultListener != null) {
                screen.resultListener.onDismiss();
            }
            screen.finishScreen();
        }

    }
}

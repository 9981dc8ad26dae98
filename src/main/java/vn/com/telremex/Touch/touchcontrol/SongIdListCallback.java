/*
 * Receives a list of integers and, only when it holds at least two values, shows a
 * ScoreResultDialog on the activity's window. The dialog is built from the second value, 10000 and
 * MyApplication.showFlower; shorter or null lists are ignored.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.List;

import app.telremex.Dialog.ScoreLayout.ScoreResultDialog;
import vn.com.telremex.application.MyApplication;

final class SongIdListCallback implements vn.com.telremex.application.IntegerListCallback {
    final TouchMainActivity activity;

    SongIdListCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onIdsChanged(List<Integer> activeIds) {
        String str1 = activity.logTag;
        // The size check guards the get(1) call further down.
        if(activeIds != null && activeIds.size() > 1) {

            int firstId = activeIds.get(0);

            for(Integer id : activeIds) {
                String str = "" + id;
            }
            // The second value is the score of the song sung last; it joins the top five.
            new ScoreResultDialog(activity.appContext, activity.getWindow(), activeIds.get(1), 10000, MyApplication.showFlower).show();
        }
    }
}

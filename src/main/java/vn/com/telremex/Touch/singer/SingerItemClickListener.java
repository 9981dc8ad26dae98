/*
 * When a row in the singer list is tapped, stores track info in the application: the singer
 * section, the current singer name and index, and the tapped position. It then asks the fragment's
 * action listener to open that entry by its code. Nothing happens when no action listener is set.
 */
package vn.com.telremex.Touch.singer;

import android.view.View;
import android.widget.AdapterView;

import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.touchcontrol.TrackInfo2;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SearchQuery;

final class SingerItemClickListener
    implements AdapterView.OnItemClickListener
{

    SingerItemClickListener(SingerFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(owner.actionListener != null)
        {
            MyApplication myapplication = (MyApplication)owner.application;
            TrackInfo2 trackinfo2 = new TrackInfo2("SINGER", owner.singerName, owner.singerIndex, i);
            myapplication.setTrackInfo(trackinfo2);
            ActionListener actionlistener = owner.actionListener;
            // The tapped position indexes the fragment's singers list, and the entry's numeric
            // code is passed on as a string.
            String s = String.valueOf(((SearchQuery)owner.singers.get(i)).code);
            String s1 = owner.singerName;
            int k = owner.singerIndex;
            // The category is "SINGER" and both coordinates are zero.
            actionlistener.onCategorySelected(null, s, "SINGER", 0.0F, 0.0F);
        }
    }

    final SingerFragment owner;
}

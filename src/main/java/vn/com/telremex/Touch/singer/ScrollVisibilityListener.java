/*
 * Hides the singer fragment's scroll bar when the list scrolls toward later items and shows it
 * again when scrolling back. It also reports touch-driven scrolling to the fragment's action
 * listener. It reads the fragment's singers, scrollBar and actionListener fields directly, and
 * keeps the previous first-visible index between onScroll calls.
 */
package vn.com.telremex.Touch.singer;

import android.view.View;
import android.widget.AbsListView;

final class ScrollVisibilityListener implements
    AbsListView.OnScrollListener
{

    ScrollVisibilityListener(SingerFragment fragment)
    {
        owner = fragment;
        lastFirstItem = 0;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // With no singers, the bar is forced visible with a zero total, and the stored first index
        // is left unchanged.
        if(owner.singers == null || owner.singers.size() == 0) {
        	if(owner.scrollBar != null && owner.scrollBar != null) {
        		owner.scrollBar.setVisibility(View.VISIBLE);
        		owner.scrollBar.setDisplay(true);
        		owner.scrollBar.setTotalSum(0L);
        	}
        	return;
        }
        try {
        	// Direction comes from comparing the new first visible index with the previous one:
        	// moving from 3 to 5 hides the bar, and moving from 5 to 2 shows it. The display flag
        	// stops the same change from repeating.
        	if(lastFirstItem < i && owner.scrollBar.getdisplay())
	        {
	        	owner.scrollBar.setDisplay(false);
	        	owner.scrollBar.setVisibility(View.GONE);
	        	
	        }
	        if(lastFirstItem > i && !owner.scrollBar.getdisplay())
	        {
	        	owner.scrollBar.setVisibility(View.VISIBLE);
	        	owner.scrollBar.setDisplay(true);
	        }
	        // Kept for the next onScroll comparison.
	        lastFirstItem = i;
        }catch (Exception e) {
        	e.printStackTrace();
        }
        
        
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    	// thông báo cho listener
    	switch (i)
        {
        // Only a finger drag counts as user interaction; fling and idle states are ignored.
        case SCROLL_STATE_TOUCH_SCROLL:
        	if(owner.actionListener != null) owner.actionListener.onUserInteraction();
        	break;

        case SCROLL_STATE_FLING:
        default:
            break;
        }
    }

    private int lastFirstItem;
    final SingerFragment owner;
}

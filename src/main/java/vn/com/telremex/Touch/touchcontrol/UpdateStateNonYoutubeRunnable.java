/*
 * Applies a search-state change only when a fragment callback exists. It closes the search input
 * if the type index changed and records the index, mode and upper-cased keyword. It notifies the
 * callback unless the current tab is YOUTUBE.
 */
package vn.com.telremex.Touch.touchcontrol;

final class UpdateStateNonYoutubeRunnable
    implements java.lang.Runnable
{
    final TouchMainActivity activity;
    private final int index;
    private final String text;
    private final int mode;

    UpdateStateNonYoutubeRunnable(TouchMainActivity touchmainactivity, int i, String s, int j)
    {
        activity = touchmainactivity;
        index = i;
        text = s;
        mode = j;
    }

    public final void run()
    {
        if(activity.currentFragmentCallback != null)
        {
            if(activity.currentType != index)
                activity.closeSearchInput();
            String s = text;
            try
            {
                // A null text throws here and is caught, so the keyword stays null.
                s = s.toUpperCase();
            }
            catch(Exception exception) { }
            activity.currentType = index;
            activity.lastSearchType = mode;
            activity.lastFocusIdx = index;
            activity.lastKeyword = s;
            if(TouchMainActivity.currentTab != "YOUTUBE")
                activity.currentFragmentCallback.onItemChanged(mode, index, s);
        }
    }
}

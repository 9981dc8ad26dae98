/*
 * Works like UpdateStateNonYoutubeRunnable, but notifies the callback on every tab; nothing
 * happens without a fragment callback.
 */
package vn.com.telremex.Touch.touchcontrol;

final class UpdateStateRunnable
    implements java.lang.Runnable
{
    final TouchMainActivity activity;
    private final int index;
    private final String text;
    private final int mode;

    UpdateStateRunnable(TouchMainActivity touchmainactivity, int i, String s, int j)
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
            // Compares the old currentType with the new index before overwriting it.
            if(activity.currentType != index)
                activity.closeSearchInput();
            String s = text;
            try
            {
                // A null text throws here and is caught, leaving the keyword null.
                s = s.toUpperCase();
            }
            catch(Exception exception) { }
            activity.currentType = index;
            activity.lastSearchType = mode;
            activity.lastFocusIdx = index;
            activity.lastKeyword = s;
            activity.currentFragmentCallback.onItemChanged(mode, index, s);
        }
    }
}

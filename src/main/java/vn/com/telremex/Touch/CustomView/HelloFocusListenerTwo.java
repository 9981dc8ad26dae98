/*
 * Focus listener for TouchGroupHello's second text field. On gaining focus it applies the focus
 * colour, marks FOCUS_SECOND on helloView, and notifies readyCallback if set. On losing focus it
 * restores the normal colour.
 */
package vn.com.telremex.Touch.CustomView;

import android.view.View;

final class HelloFocusListenerTwo implements View.OnFocusChangeListener
{
  final TouchGroupHello owner;

  HelloFocusListenerTwo(TouchGroupHello o)
  {
    this.owner = o;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.owner.secondEditText.setTextColor(this.owner.focusColor);
      this.owner.helloView.setDongFocus(TouchHelloView.FOCUS_SECOND);
      if (this.owner.readyCallback != null)
        this.owner.readyCallback.onReady();
    }
    else
    {
      this.owner.secondEditText.setTextColor(this.owner.normalColor);
    }
  }
}

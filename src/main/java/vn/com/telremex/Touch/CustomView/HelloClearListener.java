/*
 * Click handler for TouchGroupHello's first clear button: it applies the focus colour, focuses and
 * empties the first text field, then notifies readyCallback if one is set.
 */
package vn.com.telremex.Touch.CustomView;

import android.view.View;

final class HelloClearListener implements View.OnClickListener
{
  final TouchGroupHello owner;

  HelloClearListener(TouchGroupHello o)
  {
    this.owner = o;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.firstEditText.setTextColor(this.owner.focusColor);
    this.owner.firstEditText.requestFocus();
    this.owner.firstEditText.setText("");
    if (this.owner.readyCallback != null)
      this.owner.readyCallback.onReady();
  }
}

/*
 * Click handler for TouchGroupHello's second clear button: it applies the focus colour, focuses
 * and empties the second text field, then notifies readyCallback if one is set.
 */
package vn.com.telremex.Touch.CustomView;

import android.view.View;

final class HelloClearListenerTwo implements View.OnClickListener
{
  final TouchGroupHello owner;

  HelloClearListenerTwo(TouchGroupHello o)
  {
    this.owner = o;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.secondEditText.setTextColor(this.owner.focusColor);
    this.owner.secondEditText.requestFocus();
    this.owner.secondEditText.setText("");
    if (this.owner.readyCallback != null)
      this.owner.readyCallback.onReady();
  }
}

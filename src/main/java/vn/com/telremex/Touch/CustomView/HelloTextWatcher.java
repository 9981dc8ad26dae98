/*
 * Text watcher for TouchGroupHello's first field that tracks whether the field holds text, passes
 * both fields' flags to helloView, and shows the first clear button only while text is present.
 */
package vn.com.telremex.Touch.CustomView;

import android.text.Editable;
import android.text.TextWatcher;

final class HelloTextWatcher
  implements TextWatcher
{
  final TouchGroupHello owner;

  HelloTextWatcher(TouchGroupHello o)
  {
    this.owner = o;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Recomputed from the full text on each change, so typing, pasting or clearing all update it;
    // the before and after hooks do nothing.
    this.owner.hasFirstText = !s.toString().equals("");
    this.owner.helloView.setTextState(this.owner.hasFirstText, this.owner.hasSecondText);
    if (!this.owner.hasFirstText)
      this.owner.firstClearButton.setVisibility(4);
    else
      this.owner.firstClearButton.setVisibility(0);
  }
}

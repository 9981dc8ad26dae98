/*
 * Click handler whose onClick ignores the click; it only holds its DialogControl.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.View;

final class DialogControlNoOpListener implements View.OnClickListener{
    final DialogControl owner;

    DialogControlNoOpListener(DialogControl owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
    }
}

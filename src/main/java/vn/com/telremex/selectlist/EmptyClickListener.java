/*
 * Click listener tied to a SelectListScreen whose onClick does nothing with any click.
 */
package vn.com.telremex.selectlist;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final SelectListScreen owner;

    EmptyClickListener(SelectListScreen screen){
        owner = screen;
    }

    @Override
    public final void onClick(View view){}
}

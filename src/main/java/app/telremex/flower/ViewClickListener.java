/*
 * Single-method click callback that receives the clicked view, with the same shape as
 * View.OnClickListener.
 */
package app.telremex.flower;

import android.view.View;

public interface ViewClickListener {
	void onClick(View view);
}

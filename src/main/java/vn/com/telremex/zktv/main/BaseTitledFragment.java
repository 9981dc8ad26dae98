/*
 * Fragment base that keeps a title string. setTitle stores the new value and then passes it to the
 * subclass's onTitleChanged. onResume and onPause are final and only call the parent.
 */
package vn.com.telremex.zktv.main;

import android.support.v4.app.Fragment;

public abstract class BaseTitledFragment extends Fragment implements TitledCallback {

    private String title;

    public final String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String value) {
        title = value;
        onTitleChanged(value);
    }

    protected abstract void onTitleChanged(String value);

    @Override
    public final void onResume() { super.onResume(); }

    @Override
    public final void onPause() { super.onPause(); }
}

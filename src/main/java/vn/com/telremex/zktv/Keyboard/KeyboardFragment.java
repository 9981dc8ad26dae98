/*
 * Fragment that hosts the search edit text and the key grid. It sends each key press to the
 * hosting activity as a search, and accepts whole-text updates from outside through onMessage.
 */
package vn.com.telremex.zktv.Keyboard;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.zktv.main.MessageCallback;

public final class KeyboardFragment extends Fragment implements MessageCallback {
    SearchListener searchListener;
    MyEditText editText;
    private String tag = "FragKeyboard";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ktv_fragment_keyboard, parent, false);
        this.editText = (MyEditText) v.findViewById(R.id.myEditText);
        ((CharKeyBoardGroup) v.findViewById(R.id.keyBoardViewGroup)).setOnKeyBoardClickListener(new KeyboardSearchForwarder(this));
        String str = this.tag;
        return v;
    }

    @Override // android.support.v4.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SearchListener, or this cast throws ClassCastException.
        this.searchListener = (SearchListener) activity;
    }

    @Override // vn.com.telremex.zktv.main.MessageCallback
    public final void onMessage(String message) {
        // Messages that arrive before onCreateView has set the edit text are dropped.
        if (this.editText != null) {
            String str = this.tag;
            String str2 = "OnKTVChangeSearch : " + message;
            // Replaces the whole search text, unlike setTextSearch, which applies one key.
            this.editText.setAllTextSearch(message);
        }
    }
}

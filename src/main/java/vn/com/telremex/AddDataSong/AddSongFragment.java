/*
 * Shows the machine's USB drives in a list and hands a tapped drive to the UsbSelectListener. The
 * adapter is built in onCreateView over the one list usbItems. setUsbList therefore refills that
 * list in place instead of replacing it. The list and the listener may both be set before or after
 * the view exists.
 */
package vn.com.telremex.AddDataSong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.model.CodeLabel;

/**
 * The "USB" page of AddSongDialog: the machine's USB drives; a tap picks the one to add songs from.
 */
public final class AddSongFragment extends Fragment {
    private ArrayList<CodeLabel> usbItems = new ArrayList<CodeLabel>();
    private UsbSelectListener listener;
    private UsbSongAdapter adapter;

    public void setListener(UsbSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The items are copied into usbItems because the adapter holds that list itself. Before
     * onCreateView the adapter is null, so no notify is sent, and the view built later shows the
     * copied items.
     */
    public void setUsbList(ArrayList<CodeLabel> list) {
        usbItems.clear();
        usbItems.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new UsbSongAdapter(getActivity(), usbItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap whose position lies past the current items is ignored, as is any tap while
                // no listener is set.
                if (listener != null && position < usbItems.size()) {
                    listener.onUsbSelected(usbItems.get(position));
                }
            }
        });
        return listView;
    }
}

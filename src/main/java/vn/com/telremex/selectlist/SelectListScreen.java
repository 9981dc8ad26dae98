/*
 * Builds its whole view in code: a vertical LinearLayout with a TopSelectListView on top and a
 * ListView below it, backed by an ArrayAdapter of text rows that onHandleMessage refills. onAttach
 * keeps the host activity as the listener when it implements SelectListListener. onCreateView
 * reads the arguments, builds the views and fills the list once. onResume then sends message 0 to
 * the handler that was built with this fragment.
 */
package vn.com.telremex.selectlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;

/**
 * The device select list (connection mode 3): a top bar whose back closes the drawer, and the
 * machines found on the network. Arguments: "Name" and "IP" of the current machine.
 */
public final class SelectListScreen extends Fragment {
    /**
     * Stays null when the host activity does not implement SelectListListener.
     */
    SelectListListener listener;
    private MessageHandler handler = new MessageHandler(this);
    private ArrayAdapter<String> adapter;
    /**
     * The empty defaults keep the length checks and ip.equals in onHandleMessage working when no
     * arguments are given.
     */
    private String name = "";
    private String ip = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectListListener) {
            listener = (SelectListListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            name = args.getString("Name", "");
            ip = args.getString("IP", "");
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setOnClickListener(new EmptyClickListener(this));
        TopSelectListView top = new TopSelectListView(getActivity());
        top.setOnTopSelectListViewListener(new ListenerForwarder(this));
        // LayoutParams sizes are raw pixels, so the bar is 112 px tall on every screen density.
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 112));
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // A height of 0 with weight 1 makes the list take all the space left below the bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Runs only after the adapter is set on the line above, because onHandleMessage returns
        // early while adapter is null.
        onHandleMessage();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(0);
    }

    /**
     * Fills the list with the machines MyApplication knows, the current one first.
     */
    void onHandleMessage() {
        // Guards against a call before onCreateView has made the adapter, or after the fragment
        // has left its activity.
        if (adapter == null || getActivity() == null) {
            return;
        }
        adapter.clear();
        // The current machine gets a row when either argument is non-empty; with name "A" and an
        // empty ip the row reads "A - ".
        if (name.length() > 0 || ip.length() > 0) {
            adapter.add(name + " - " + ip);
        }
        ArrayList<DeviceInfo> devices = ((MyApplication) getActivity().getApplication()).getDeviceList();
        for (int i = 0; devices != null && i < devices.size(); i++) {
            DeviceInfo device = devices.get(i);
            // Skips any device whose address equals the current ip, so that machine is not listed
            // twice; with an empty ip, devices with an empty address are skipped too.
            if (!ip.equals(device.address)) {
                adapter.add(device.name + " - " + device.address);
            }
        }
        adapter.notifyDataSetChanged();
    }
}

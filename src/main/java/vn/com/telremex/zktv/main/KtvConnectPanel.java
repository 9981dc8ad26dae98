package vn.com.telremex.zktv.main;

import android.view.View;
import android.widget.FrameLayout;

import vn.com.telremex.Touch.CustomView.DeviceAdminListener;
import vn.com.telremex.Touch.CustomView.ItemChangeCallback;
import vn.com.telremex.Touch.CustomView.TextInputListener;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.CustomView.TouchDeviceView;
import vn.com.telremex.Touch.CustomView.TouchListDeviceView;
import vn.com.telremex.model.DeviceInfo;

/**
 * Connect panel in the KTV screen's drawer, from the Touch screen's connect views: the machines
 * found on the network (TouchListDeviceView, its refresh button searches again), the password pad
 * for the machine picked there (TouchDeviceView), and the admin code pad (TouchDeviceAdmin) that
 * openAdminFragment shows. One of the three is shown at a time.
 */
final class KtvConnectPanel extends FrameLayout implements ConnectController, ItemChangeCallback, TextInputListener,
        DeviceAdminListener {
    final KTVMainActivity activity;
    final TouchListDeviceView listView;
    TouchDeviceView passwordView;
    TouchDeviceAdmin adminView;
    private DeviceInfo picked;
    private int adminAction;

    KtvConnectPanel(KTVMainActivity activity) {
        super(activity);
        this.activity = activity;
        listView = new TouchListDeviceView(activity);
        listView.setOnItemChangeListener(this);
        addView(listView);
        show(listView);
    }

    /** Each pick gets a new pad, with nothing typed, as the Touch screen's new fragment. */
    private void newPads() {
        removeView(passwordView);
        removeView(adminView);
        passwordView = new TouchDeviceView(activity);
        passwordView.setOnDeviceViewListener(this);
        adminView = new TouchDeviceAdmin(activity);
        adminView.setOnDeviceAdminListener(this);
        addView(passwordView);
        addView(adminView);
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
    }

    /** The admin code pad for the machine name at ip; the code goes back with action. */
    void showAdmin(String name, String ip, int action) {
        adminAction = action;
        newPads();
        adminView.setLines(name, ip, action);
        show(adminView);
    }

    @Override
    public void onConnected() {
        DeviceInfo device = ((vn.com.telremex.application.MyApplication) activity.getApplication()).connectedServer;
        listView.setState(true, device == null ? "" : device.address);
        refresh();
        show(listView);
    }

    /** The found list is read again; a pad being typed on stays. */
    @Override
    public void refresh() {
        listView.refreshList();
        listView.invalidate();
    }

    @Override
    public void setActive(boolean active) {
        listView.setActive(active);
    }

    @Override
    public void setBusy(boolean busy) {
        listView.setActive(busy);
    }

    /** A found machine was tapped: its password is asked. */
    @Override
    public void onAdded(DeviceInfo device) {
        picked = device;
        newPads();
        passwordView.setDevice(device.name, device.address);
        show(passwordView);
    }

    /** The refresh button: a new search. */
    @Override
    public void onLoading() {
        activity.startDiscovery();
    }

    @Override
    public void onMoved(DeviceInfo device) {
    }

    @Override
    public void onRemoved(DeviceInfo device) {
    }

    /** The password of the picked machine: the screen logs in with it. */
    @Override
    public void onTextEntered(String password) {
        show(listView);
        if (picked != null) {
            activity.handleConnectIpPass(picked.name, picked.address, password);
        }
    }

    @Override
    public void onCancel() {
        show(listView);
    }

    @Override
    public void onCodeEntered(String code) {
        show(listView);
        activity.sendAdminCode(code, adminAction);
    }

    @Override
    public void onBack(int mode) {
        show(listView);
    }
}

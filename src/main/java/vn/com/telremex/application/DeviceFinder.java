package vn.com.telremex.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import vn.com.telremex.model.DeviceInfo;

/**
 * The machines this app has been connected to, kept in the preferences one a line
 * ("address<TAB>name<TAB>password"), the last used last.
 */
public class DeviceFinder {
    private final SharedPreferences preferences;

    public DeviceFinder(Context context) {
        this.preferences = context.getSharedPreferences("DeviceFinder", Context.MODE_PRIVATE);
    }

    public ArrayList<DeviceInfo> getDeviceList() {
        ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        for (String line : preferences.getString("devices", "").split("\n")) {
            String[] parts = line.split("\t", -1);
            if (parts.length == 3) {
                DeviceInfo device = new DeviceInfo();
                device.address = parts[0];
                device.name = parts[1];
                device.password = parts[2];
                devices.add(device);
            }
        }
        return devices;
    }

    // The machine used last, or null.
    public DeviceInfo getSavedDevice() {
        ArrayList<DeviceInfo> devices = getDeviceList();
        return devices.isEmpty() ? null : devices.get(devices.size() - 1);
    }

    // Saves this machine as the last used (in place of its earlier record) and returns it.
    public DeviceInfo find(DeviceInfo device) {
        if (device == null || device.address == null || device.address.length() == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (DeviceInfo saved : getDeviceList()) {
            if (!saved.address.equals(device.address)) {
                text.append(saved.address).append('\t').append(saved.name).append('\t').append(saved.password).append('\n');
            }
        }
        text.append(device.address).append('\t').append(device.name == null ? "" : device.name).append('\t')
                .append(device.password == null ? "" : device.password);
        preferences.edit().putString("devices", text.toString()).commit();
        return device;
    }
}

package vn.com.telremex.Touch.CustomView;

import vn.com.telremex.model.DeviceInfo;

/**
 * Listener for device-list changes, receiving the DeviceInfo added, moved or removed, plus a
 * loading notice.
 */
public abstract interface ItemChangeCallback
{
  public abstract void onAdded(DeviceInfo paramDeviceInfo);

  public abstract void onLoading();

  public abstract void onMoved(DeviceInfo paramDeviceInfo);

  public abstract void onRemoved(DeviceInfo paramDeviceInfo);
}

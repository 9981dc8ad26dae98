package vn.com.telremex.model;

/**
 * One karaoke device: found by discovery, restored from the saved settings, or the one in use.
 * Two records are the same device when their addresses match.
 */
public final class DeviceInfo {
	public String name;
	public String address;// IP address
	public String password;
	public int passwordType;// 1: the device takes the fixed password
	public int port;
	public int type;
	public int model;// model code from the discovery reply
	public int deviceType;
	public int connectType;
	public int state;// 1 connected, 2 reset
	public int count;
	public String code;
	public String deviceId;
	public int firmware;
	public String serial;
	public int modelCode;
	public String key;
	public int timeout;
	public String plateId;
	public boolean requiresAdmin;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DeviceInfo)) {
			return false;
		}
		DeviceInfo other = (DeviceInfo) o;
		return address == null ? other.address == null : address.equals(other.address);
	}

	@Override
	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}
}

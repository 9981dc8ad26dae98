package vn.com.telremex.model;

/**
 * One entry of the device's storage playlist: its index, the 11-character song id and the name.
 */
public final class StorageItem {
	public int info;// index in the device list
	public String id;
	public String name;

	public StorageItem(int info, String id, String name) {
		this.info = info;
		this.id = id;
		this.name = name;
	}
}

package vn.com.telremex.model;

/**
 * One song type of the type list: its id, its label and how many songs it holds.
 */
public final class SongResult {
	public int type;
	public String name;
	public int count;

	public SongResult(int type, String name) {
		this.type = type;
		this.name = name;
	}
}

/*
 * Record of one song's details, with defaults set by an instance initializer so that each new
 * object starts with placeholder text and one-entry singer and musician lists. Equality depends on
 * songId alone. Most fields are private and are reached only through toString.
 */
package vn.com.telremex.model;

import java.util.ArrayList;

public final class SongInfo {
	private int extraCode;
	public int songId;
	private int sortIndex;
	public String singer;
	public String code; // the song code column of addList.xls
	public String author;
	private int mediaType;
	public String title;
	public String lyric;
	private int singerVocal;
	private int remix;
	private String vidName;
	private long vidSize;
	public boolean isActive;
	private boolean fromServer;
	private String songVersion;
	private boolean show;
	private int oneTouch;
	private boolean newSong;
	private boolean needDelete;
	private int extra;
	private boolean sca;
	private int langId;
	private int songTypeId;

	private ArrayList<DisplayItem> singers;
	private ArrayList<DisplayItem> musicians;
	private ArrayList<String> links;
	{
		// Text fields default to "-", except title, which is empty, and songVersion "1.0.0"; show
		// starts true, while the other flags start false and numbers start at zero.
		extraCode = 0;
		songId = 0;
		sortIndex = 0;
		singer = "-";
		author = "-";
		mediaType = 0;
		title = "";
		lyric = "-";
		singerVocal = 0;
		remix = 0;
		isActive = false;
		fromServer = false;
		songVersion = "1.0.0";
		show = true;
		oneTouch = 0;
		newSong = false;
		needDelete = false;
		extra = 0;
		sca = false;
		langId = 0;
		songTypeId = 0;

		singers = new ArrayList<DisplayItem>();
		musicians = new ArrayList<DisplayItem>();
		links = new ArrayList<String>();

		// Each list holds one placeholder entry from construction, so neither starts empty.
		singers.add(new DisplayItem("-", ""));
		musicians.add(new DisplayItem("-", ""));

	}

	@Override
	public final boolean equals(final Object obj) {
		// Only songId counts: songId 12 titled "A" equals songId 12 titled "B".
		if (this.songId == ((SongInfo) obj).songId) {
			return true;
		}
		return false;
	}

	@Override
	public final String toString() {
		// Some labels differ from the field names, such as extraCode printed as "abc" and
		// sortIndex as "index5"; vidName and vidSize have no initializer, so they print as null
		// and 0.
		return "SongInfo [abc=" + extraCode + ", id=" + songId + ", index5="
				+ sortIndex + ", singer=" + singer + ", author=" + author
				+ ", mediatype=" + mediaType + ", title=" + title + ", lyric="
				+ lyric + ", singer_vocal=" + singerVocal + ", remix=" + remix
				+ ", vidName=" + vidName + ", vidSize=" + vidSize
				+ ", isActive=" + isActive + ", isFromServer=" + fromServer
				+ ", versionSong=" + songVersion + ", zShow=" + show
				+ ", zOneTouch=" + oneTouch + ", zNewSong=" + newSong
				+ ", needDelete=" + needDelete + ", zExtra=" + extra
				+ ", zSCA=" + sca + ", langID=" + langId + ", songTypeID="
				+ songTypeId + ", listSinger=" + singers + ", listMusician="
				+ musicians + ", listLink=" + links + "]";
	}
}

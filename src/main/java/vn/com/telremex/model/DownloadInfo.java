/*
 * Carries the details of one song download: id, file type, vocal flag, folder type, singer and
 * song names and URL path, all set by the single constructor.
 */
package vn.com.telremex.model;

public final class DownloadInfo {
	public int songId = 0;
	public String fileType = "";
	public boolean flagVocal = false;
	public int folderType = 3;
	private String singerName = "";
	private String songName = "";
	public String urlPath = "";
	
	public DownloadInfo(int songId, String fileType, boolean flagVocal,
			int folderType, String singerName, String songName, String urlPath) {
		super();
		this.songId = songId;
		this.fileType = fileType;
		this.flagVocal = flagVocal;
		this.folderType = folderType;
		this.singerName = singerName;
		this.songName = songName;
		this.urlPath = urlPath;
	}

	@Override
	public final String toString() {
		// Text for logging that lists every field, including the private singer and song names
		// that have no getter.
		return "Download90xxInfo [id=" + songId + ", fileType=" + fileType + ", flagVocal="
				+ flagVocal + ", folderType=" + folderType + ", singerName=" + singerName
				+ ", songName=" + songName + ", urlPath=" + urlPath + "]";
	}
	
	
}

package vn.com.telremex.Lyric;

/**
 * Progress of LyricDownloader: percent of length bytes, isFinished once every file is in;
 * onStopped when the download failed.
 */
public interface LyricDownloadListener {
	void onProgress(boolean isFinished, float length, int percent);

	void onStopped();
}

/*
 * Confirm dialog for online songs; the download flag, fixed at construction, picks between two
 * actions. With the flag set, it reads MyApplication.onlineSongs, copies the DEL fragment's songs
 * into the manager's deleteList, builds one text line per file and sends them with
 * sendDownloadList. Without it, it clears the delete list, leaves delete mode and queues the
 * shared DownloadInfo through addDownload with 3. Both answers first release the lyric loader.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.sk90xxOnline.OnlineSongDialog;
import vn.com.telremex.sk90xxOnline.DeletedSongFragment;
import vn.com.telremex.types.MediaType;

final class OnlineSyncCallback implements LyricActionCallback {
    final TouchMainActivity activity;
    private final boolean download;

    OnlineSyncCallback(TouchMainActivity activity, boolean download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public final void onConfirm() {
        TouchMainActivity.clearLyricLoader(this.activity);
        // One DownloadInfo serves both branches; only its download flag depends on the constructor
        // argument.
        DownloadInfo downloadInfo = new DownloadInfo(0, "mkv", this.download, 3, " ", " ", " ");
        if (this.download) {
            // A null or empty song list shows dialog_90xx_online_12 and returns before anything is
            // sent.
            if (MyApplication.onlineSongs == null || MyApplication.onlineSongs.size() == 0) {
                this.activity.showMessage(this.activity.getResources().getString(R.string.dialog_90xx_online_12));
                return;
            }
            if (this.activity.onlineManager != null) {
                OnlineSongDialog onlineHelper = this.activity.onlineManager;
                // The DEL fragment is looked up by tag. When it is absent, the delete list and
                // delete mode are left as they are.
                DeletedSongFragment delList = (DeletedSongFragment) onlineHelper.fragmentManager.findFragmentByTag("DEL");
                if (delList != null) {
                    if (onlineHelper.deleteList != null) {
                        onlineHelper.deleteList.clear();
                        onlineHelper.deleteList.addAll(delList.getSongs());
                    }
                    onlineHelper.setDeleteMode(true);
                }
            }
            ArrayList<String> filePathList = new ArrayList<>();
            // Each line has the form source,format,path followed by CR LF. An MP3 song with a
            // non-empty extra yields two lines: a mid line using extra and an mp3 line using path.
            // Source is 1 for liked songs, else 2, so a liked MP3 with extra "a" and path "b"
            // gives "1,mid,a" and "1,mp3,b".
            for (int i = 0; i < MyApplication.onlineSongs.size(); i++) {
                SongItem songItem = MyApplication.onlineSongs.get(i);
                MediaType songType = songItem.sourceKind;
                if (songType == MediaType.MP3) {
                    if (!songItem.extra.equals("")) {
                        int networkDiskSource = 2;
                        if (songItem.liked) {
                            networkDiskSource = 1;
                        }
                        filePathList.add(networkDiskSource + "," + "mid" + "," + MyApplication.onlineSongs.get(i).extra + "\r\n");
                    }
                    int networkDiskSource = 2;
                    if (songItem.liked) {
                        networkDiskSource = 1;
                    }
                    filePathList.add(networkDiskSource + "," + "mp3" + "," + MyApplication.onlineSongs.get(i).path + "\r\n");
                } else {
                    String format;
                    int ext2;
                    // Other songs give one line each: MIDI uses source 0 and format mid, and every
                    // other type uses source 3 and format mkv.
                    if (songType == MediaType.MIDI) {
                        format = "mid";
                        ext2 = 0;
                    } else {
                        format = "mkv";
                        ext2 = 3;
                    }
                    filePathList.add(ext2 + "," + format + "," + MyApplication.onlineSongs.get(i).path + "\r\n");
                }
            }
            this.activity.showMessage(this.activity.getResources().getString(R.string.dialog_90xx_online_13));
            ((MyApplication) this.activity.getApplication()).sendDownloadList(downloadInfo, filePathList);
            return;
        }
        if (this.activity.onlineManager != null) {
            OnlineSongDialog onlineHelper = this.activity.onlineManager;
            if (onlineHelper.deleteList != null) {
                onlineHelper.deleteList.clear();
            }
            onlineHelper.setDeleteMode(false);
            if (onlineHelper.deleteList.size() == 0) {
                onlineHelper.songListView.setFlagEmpty(true);
                onlineHelper.deleteListView.setFlagEmpty(true);
            } else {
                onlineHelper.songListView.setFlagEmpty(false);
                onlineHelper.deleteListView.setFlagEmpty(false);
            }
        }
        // This message and the addDownload call run even when onlineManager is null.
        this.activity.showMessage(this.activity.getResources().getString(R.string.dialog_90xx_online_14));
        ((MyApplication) this.activity.getApplication()).addDownload(downloadInfo, 3);
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}

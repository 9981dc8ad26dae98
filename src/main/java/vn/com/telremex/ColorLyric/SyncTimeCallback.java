/*
 * Receives the playback time reported for a sync-time request and aligns the activity to it. A
 * numeric reply becomes timerPlayer (divided by 90 on device types 0 and 6), and half the round
 * trip becomes syncDelay; a time that runs backwards restarts the song with playSong. When video
 * sync is on and the video is playing and prepared, the video is started, resumed, moved back or
 * seeked to stay within syncTolerance of timerPlayer plus syncDelay. Otherwise the reply can start
 * lyric sync or drive the seekState steps. A null or "0" reply acts only on device type 6 with
 * wowzaEnabled, calling onSyncLost for a playing, prepared video.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.application.CodeListener;
import vn.com.telremex.application.MyApplication;

final class SyncTimeCallback implements CodeListener {
    final SyncTimeRunnable this$0;
    private final long startMillis;

    SyncTimeCallback(SyncTimeRunnable runnable, long start) {
        this$0 = runnable;
        startMillis = start;
    }

    @Override
    public final void onCode(String s) {
        if (s != null && !s.equals("0")) {
            try {
                int parseInt = Integer.parseInt(s);
                if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
                    // For example, a reply of 900000 on these device types becomes 10000.
                    parseInt /= 90;
                }
                String s1 = "=syncTime start=resultValue=" + parseInt + "=timerPlayer=" + this$0.this$0.this$0.timerPlayer + "=CurrentPosition=" + this$0.this$0.this$0.getCurrentPosition() + "=iPrepare=" + this$0.this$0.this$0.videoPrepared;
                // The device time going backwards (a new or replayed song) is found against the
                // previous value.
                int previous = this$0.this$0.this$0.timerPlayer;
                this$0.this$0.this$0.timerPlayer = parseInt;
                // half of the round trip time
                this$0.this$0.this$0.syncDelay = (int) (System.currentTimeMillis() - startMillis) / 2;
                // A reply 240 ms after the request gives syncDelay 120. Without device type 6 and
                // wowza, any backwards step restarts the song unless restartBlocked; with them,
                // the check below allows a margin.
                if (MyApplication.deviceType != 6 || !MyApplication.wowzaEnabled) {
                    if (parseInt < previous && !this$0.this$0.this$0.restartBlocked) {
                        this$0.this$0.this$0.playSong(this$0.this$0.this$0.songId, this$0.this$0.this$0.songName, this$0.this$0.this$0.songSinger, this$0.this$0.this$0.songPath);
                    }
                } else {
                    // A timer past startThreshold while the video plays but is not prepared counts
                    // as a link failure; once errorCheckCount exceeds 2, each further one restarts
                    // the song.
                    if (this$0.this$0.this$0.timerPlayer > this$0.this$0.this$0.startThreshold && this$0.this$0.this$0.videoPlaying && !this$0.this$0.this$0.videoPrepared) {
                        VideoPlayerActivity activity = this$0.this$0.this$0;
                        activity.errorCheckCount = activity.errorCheckCount + 1;
                        String s2 = "link wowza error, play again cntCheckErrorWowza" + this$0.this$0.this$0.errorCheckCount;
                        if (this$0.this$0.this$0.errorCheckCount > 2) {
                            this$0.this$0.this$0.playSong(this$0.this$0.this$0.songId, this$0.this$0.this$0.songName, this$0.this$0.this$0.songSinger, this$0.this$0.this$0.songPath);
                        }
                    }
                    // The time must fall back by more than seekPadding + syncTolerance +
                    // startThreshold; with 1000, 500 and 2000, a previous 20000 restarts only
                    // below 16500.
                    if (parseInt + this$0.this$0.this$0.seekPadding + this$0.this$0.this$0.syncTolerance + this$0.this$0.this$0.startThreshold < previous && !this$0.this$0.this$0.restartBlocked) {
                        this$0.this$0.this$0.playSong(this$0.this$0.this$0.songId, this$0.this$0.this$0.songName, this$0.this$0.this$0.songSinger, this$0.this$0.this$0.songPath);
                    }
                }

                if (MyApplication.videoSyncEnabled && this$0.this$0.this$0.videoPlaying && this$0.this$0.this$0.videoPrepared) {
                    // Integer.MAX_VALUE in timerPlayer is skipped as no usable time.
                    if (this$0.this$0.this$0.timerPlayer != Integer.MAX_VALUE) {
                        // Target position, for example timerPlayer 10000 and syncDelay 120 give
                        // 10120.
                        int i = this$0.this$0.this$0.timerPlayer + this$0.this$0.this$0.syncDelay;
                        if (Math.abs(this$0.this$0.this$0.getCurrentPosition() - i) < this$0.this$0.this$0.syncTolerance) {
                            // Within tolerance, a video waiting for sync is started and
                            // waitingForSync cleared, then the video is resumed when
                            // controlBar.getPauseView() is true.
                            if (this$0.this$0.this$0.waitingForSync) {
                                this$0.this$0.this$0.startVideo();
                                this$0.this$0.this$0.waitingForSync = false;
                                this$0.this$0.this$0.onVideoSynced();
                            }
                            if (this$0.this$0.this$0.controlBar.getPauseView()) {
                                this$0.this$0.this$0.resumeVideo();
                            }
                        } else {
                            // A video ahead of target goes to resyncVideo with both positions.
                            // One behind by more than syncTolerance goes to seekVideo with the
                            // target and seekPadding, unless waiting or already seeking.
                            if (this$0.this$0.this$0.getCurrentPosition() > i) {
                                this$0.this$0.this$0.resyncVideo(this$0.this$0.this$0.getCurrentPosition(), i);
                            } else if (this$0.this$0.this$0.getCurrentPosition() <= i - this$0.this$0.this$0.syncTolerance && !this$0.this$0.this$0.waitingForSync && !this$0.this$0.this$0.seeking) {
                                this$0.this$0.this$0.seekVideo(this$0.this$0.this$0.timerPlayer + this$0.this$0.this$0.syncDelay, this$0.this$0.this$0.seekPadding);
                            }
                        }
                    }
                } else {
                    // Without video sync, a usable time while awaitingStart resets sync state,
                    // stamps startTime, lastTickTime and lastSyncTime with the current time and
                    // starts lyric sync; startTimer(0, 15000) follows only when the time is below
                    // 10000.
                    if (this$0.this$0.this$0.awaitingStart && this$0.this$0.this$0.timerPlayer != Integer.MAX_VALUE) {
                        this$0.this$0.this$0.resetSyncState();
                        this$0.this$0.this$0.startTime = System.currentTimeMillis();
                        this$0.this$0.this$0.lastTickTime = this$0.this$0.this$0.startTime;
                        this$0.this$0.this$0.lastSyncTime = this$0.this$0.this$0.startTime;
                        this$0.this$0.this$0.startLyricSync();
                        if (this$0.this$0.this$0.timerPlayer < 10000) {
                            this$0.this$0.this$0.startTimer(0, 15000);
                        }
                    }
                    // seekState 1 returns to 0, and 2 records the reported time and moves to 3.
                    // Any reported time earlier than seekStartPosition stops playback and calls
                    // playSong with the song.
                    if (this$0.this$0.this$0.seekState != 0) {
                        if (this$0.this$0.this$0.seekState == 1) {
                            this$0.this$0.this$0.seekState = 0;
                        } else if (this$0.this$0.this$0.seekState == 2) {
                            this$0.this$0.this$0.seekStartPosition = this$0.this$0.this$0.timerPlayer;
                            this$0.this$0.this$0.seekState = 3;
                        }
                        if (this$0.this$0.this$0.timerPlayer < this$0.this$0.this$0.seekStartPosition) {
                            this$0.this$0.this$0.seekState = 0;
                            this$0.this$0.this$0.stopPlayback();
                            this$0.this$0.this$0.playSong(this$0.this$0.this$0.songId, this$0.this$0.this$0.songName, this$0.this$0.this$0.songSinger, this$0.this$0.this$0.songPath);
                        }
                        // A MAX_VALUE time becomes seekStartPosition, so while seekState stays
                        // nonzero any real time reported next is lower and triggers the restart
                        // above.
                        if (this$0.this$0.this$0.timerPlayer == Integer.MAX_VALUE) {
                            this$0.this$0.this$0.seekStartPosition = this$0.this$0.this$0.timerPlayer;
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            String s1 = "=syncTime=null=" + s;
            if (MyApplication.deviceType == 6 && MyApplication.wowzaEnabled && this$0.this$0.this$0.videoPlaying && this$0.this$0.this$0.videoPrepared) {
                this$0.this$0.this$0.onSyncLost();
            }
        }
    }
}

/*
 * Receives a token for the current song and decides how lyrics load. A null or empty token, the
 * fixed no-link string, an http address or a path containing "emulated" each show the no-lyric
 * state. Anything else becomes an SMB path on the player's host, is resolved to a URL and passed
 * to loadLyrics.
 */
package vn.com.telremex.ColorLyric;

import media.MediaHelper;
import media.playback.PlaybackController;
import vn.com.telremex.application.TokenListener;
import vn.com.telremex.samba.VideoUrlResolver;

final class LyricLinkReceiver implements TokenListener {
    final LyricPlayer lyricView;

    LyricLinkReceiver(LyricPlayer lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public void onToken(String token) {
        String lyricUrl = "=OnReceiverLyricVidLink==" + token;
        if (token != null && !token.equals("") && !token.equals("Khong co link")) {
            if (token.startsWith("http")) {
                lyricView.showNoLyric();
            } else if (token.contains("emulated")) {
                lyricView.showNoLyric();
            } else {
                // The first 26 characters of the token are dropped, and the rest is appended under
                // /HDD/ on the host.
                String lyricSmbUrl = "smb://;root:root@" + lyricView.host + "/HDD/" + token.substring(26);
                lyricView.usingSamba = true;
                VideoUrlResolver resolver = lyricView.urlResolver;
                String resolvedUrl = VideoUrlResolver.resolveUrl(lyricSmbUrl);
                // A MIDI song is no video: its file is streamed the same way, for the MidiPlayer.
                if (resolvedUrl == null && lyricSmbUrl.toLowerCase().endsWith(".mid")) {
                    resolvedUrl = MediaHelper.getStreamUrl(lyricSmbUrl, PlaybackController.getAddress(), PlaybackController.getInstance().getPort());
                }
                lyricView.loadLyrics(resolvedUrl, true);
            }
        } else {
            lyricView.showNoLyric();
        }
    }
}

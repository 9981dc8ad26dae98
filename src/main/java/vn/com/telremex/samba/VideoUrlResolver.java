package vn.com.telremex.samba;

import android.content.Context;

import media.MediaHelper;
import media.playback.PlaybackController;

public final class VideoUrlResolver {
    private Context context;

    public VideoUrlResolver() {
    }

    public VideoUrlResolver(Context context) {
        this.context = context;
    }

    /**
     * Returns the stream URL for the given path when its MIME type is a video type.
     *
     * @return the stream URL, or null if the path is not a video.
     */
    public static String resolveUrl(String getUrl){
        String url = getUrl;
        String urlMessage = "==getUrl="+url;
        String mime = "" + MediaHelper.getMimeType(getUrl);
        String mimeMessage = "==mime="+mime;

        // Concatenating with "" turns a null MIME type into the text "null", which fails this
        // check instead of throwing.
        if (!("" + mime).toLowerCase().startsWith("video"))
            return null;

        PlaybackController.getInstance();
        // Only video paths reach here; the URL uses the controller's address and port.
        return MediaHelper.getStreamUrl(getUrl, PlaybackController.getAddress(), PlaybackController.getInstance().getPort());
    }
}

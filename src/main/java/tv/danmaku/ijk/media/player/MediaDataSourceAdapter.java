/*
 * Lets an IMediaDataSource serve as Android's MediaDataSource, which needs API 23 as @TargetApi
 * marks; close, getSize and readAt each forward unchanged to the wrapped source, return values
 * included.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.TargetApi;
import android.media.MediaDataSource;
import android.os.Build;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

@TargetApi(Build.VERSION_CODES.M)
final class MediaDataSourceAdapter extends MediaDataSource {
    private final IMediaDataSource source;

    public MediaDataSourceAdapter(IMediaDataSource source) {
        this.source = source;
    }

    @Override
    public final void close() {
        source.close();
    }

    @Override
    public final long getSize() {
        return source.getSize();
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        return source.readAt(position, buffer, offset, size);
    }
}

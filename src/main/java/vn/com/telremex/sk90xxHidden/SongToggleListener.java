package vn.com.telremex.sk90xxHidden;

import vn.com.telremex.model.SongItem;

/**
 * Lắng nghe sự kiện nút Đã chọn bài
 */
final class SongToggleListener
    implements ToggleCallback
{
    private final SongItem song;
    final SongAdapter screen;

    SongToggleListener(SongAdapter paramAdapter, SongItem paramSongItem) {
      screen = paramAdapter;
      song = paramSongItem;
    }

    /**
     * Xử lý sự kiện mỗi lần nút toggle trạng thái
     */
    @Override
    public final void onToggled(boolean checked) {
      // With no select listener set, nothing changes: the dirty flag and the glow stay as they
      // were.
      if (screen.songSelectListener != null) {
          song.dirty = checked;

          // Tô sáng vùng này
          screen.glowView.setActive(checked);

          // Thông báo chuyển trạng thái của bài hát cho bên trong
          screen.songSelectListener.onSongSelected(song);
      }
    }
}

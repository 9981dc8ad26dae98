/*
 * Loads a drawable from a file path in the background into TouchMusicianItemView's image field and
 * redraws the view afterwards. The tag is written to the view as soon as the task is built.
 */
package vn.com.telremex.Touch.CustomView;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

final class MusicianImageLoadTask extends AsyncTask
{
  final TouchMusicianItemView owner;
  private String path;

  public MusicianImageLoadTask(TouchMusicianItemView view, String path, String tag)
  {
    this.owner = view;
    this.path = path;
    view.imageTag = tag;
  }

  private Void loadImage()
  {
    try
    {
      // createFromPath returns null when the file cannot be decoded, which also leaves the image
      // null.
      this.owner.image = Drawable.createFromPath(this.path);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // On an exception any earlier image is cleared, so the view does not keep an old picture.
      if (this.owner.image != null)
        this.owner.image = null;
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadImage();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Void)paramObject);
    // Runs on the UI thread, so the view can be invalidated directly.
    this.owner.invalidate();
  }
}

/*
 * Decodes a cached thumbnail file into the ItemYouTube view's drawable on a background thread. It
 * then invalidates the view on the UI thread so the view redraws.
 */
package com.cytaro.youtubeFrag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.File;

final class ThumbnailLoadTask extends AsyncTask {
	final ItemYouTube item;

	public ThumbnailLoadTask(ItemYouTube item) {
		super();
		this.item = item;
	}

	private Void loadThumbnail() {

		try {
			String path = this.item.thumbnailDir + "/" + this.item.thumbnailFile;
			if (new File(path).exists()) {

				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// Cancellation is checked after the slow decode. A cancelled task recycles the
				// bitmap and leaves thumbnailLoaded false.
				if (this.isCancelled()) {
					this.item.thumbnailLoaded = false;
					if (bitmap != null) {
						bitmap.recycle();
					}
				} else {
					this.item.thumbnailLoaded = true;
					this.item.thumbnailDrawable = new BitmapDrawable(this.item.getResources(), bitmap);
					// Checked again in case cancellation arrived while the drawable was being
					// built.
					if (this.isCancelled()) {
						this.item.thumbnailLoaded = false;
						if (this.item.thumbnailDrawable != null) {
							this.item.thumbnailDrawable = null;
						}
					}
				}
			} else {
				ItemYouTube view = this.item;
				view.thumbnailLoaded = false;
			}
		} catch (Exception e) {
			this.item.thumbnailLoaded = false;
			if (this.item.thumbnailDrawable != null) {
				this.item.thumbnailDrawable = null;
			}
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadThumbnail();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		// AsyncTask skips onPostExecute for a cancelled task, so only completed loads trigger a
		// redraw.
		this.item.invalidate();
	}
}

package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.util.XmlDocumentParser;
import vn.com.telremex.application.MyApplication;

/**
 * Parses the videoinfo.xml in the cache directory.
 * It extracts video dimensions, file sizes, and download URLs
 * from the XML, compares the sizes against the locally cached video,
 * and decides which video files need to be downloaded.
 *
 * <p>Supports two modes: Mode 1 = parse & show download dialog,
 * Mode 2 = show the progress popup and start the cleanup.</p>
 */
final class VideoInfoParseTask implements Runnable {
	// Reference to the enclosing activity
	final KTVMainActivity activity;

	// Operating mode:
	// 1 = parse videoinfo.xml
	// 2 = cleanup after download
	private final int mode;

	/**
	 * Constructor.
	 * @param activity The parent KTVMainActivity
	 * @param mode Operating mode (1 or 2)
	 */
	VideoInfoParseTask(KTVMainActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	/**
	 * Main execution:
	 * Mode 1: Parse videoinfo.xml, find videos with a different size, show download dialog
	 * Mode 2: Show the progress popup, then clean up the cache directory
	 */
	@Override
	public final void run() {
		try {
			// In mode 2, dismiss the download dialog first
			if (this.mode == 2) {
				this.activity.downloadDialog.dismiss();
			}

			// Build path to the videoinfo.xml file in cache directory
			String cachePath = this.activity.cacheDirPath;
			String xmlFilePath = cachePath.concat("/videoinfo.xml");

			if (this.mode == 1) {
				// ============================================================
				// MODE 1: Parse the XML and determine which videos need download
				// ============================================================

				// isWideScreen = 1 if the screen width/height ratio is below 1.55
				// Used to match videos to the screen's ratio
				int isWideScreen = 0;
				if (((float) this.activity.getResources().getDisplayMetrics().widthPixels /
						(float) this.activity.getResources().getDisplayMetrics().heightPixels) < 1.55)
					isWideScreen = 1;

				// Parse the videoinfo.xml and get all <video> nodes
				NodeList videoNodes = XmlDocumentParser.parse(
						new FileInputStream(xmlFilePath)).getElementsByTagName("video");

				// Reset the download state
				this.activity.dbPathCurrent = "";
				this.activity.firmwareFiles = new ArrayList();
				this.activity.lastTimeMillis = 0L;

				// Size of the last .MP4 file found in the cache directory
				long localVideoSize = 0L;
				File cacheDir = new File(cachePath);
				if (cacheDir.exists()) {
					File[] cacheFiles = cacheDir.listFiles();
					if (cacheFiles.length > 0) {
						for (File f : cacheFiles) {
							if (f.getName().toUpperCase().endsWith(".MP4")) {
								localVideoSize = f.length();
							}
						}
					}
				}

				// First, look for the video named "android_mhtouch"
				boolean needsDownload = false;
				// Set when a video was added to the download list
				boolean hasNewVideo = false;
				for (int i = 0; i < videoNodes.getLength(); i++) {
					Node videoNode = videoNodes.item(i);
					// Check if this node has the special name attribute
					if (videoNode.hasAttributes() &&
							((Attr) videoNode.getAttributes()
									.getNamedItem("name")).getValue()
									.equalsIgnoreCase("android_mhtouch")) {
						needsDownload = true;
						Element videoElem = (Element) videoNode;
						// Extract the video resolution and size from the XML
						int videoWidth = Integer.parseInt(
								videoElem.getElementsByTagName("width").item(0)
										.getTextContent());
						int videoHeight = Integer.parseInt(
								videoElem.getElementsByTagName("height").item(0)
										.getTextContent());
						long videoSize = Long.parseLong(
								videoElem.getElementsByTagName("size").item(0)
										.getTextContent());
						String videoUrl = videoElem.getElementsByTagName("link")
								.item(0).getTextContent();
						SettingsHelper.init(this.activity.getApplicationContext());
						// If the file size is different, add to download list
						if (videoSize != localVideoSize) {
							this.activity.firmwareFiles.add(videoUrl);
							// Accumulate the total expected download size
							KTVMainActivity a_this_3 = this.activity;
							a_this_3.lastTimeMillis = videoSize +
									a_this_3.lastTimeMillis;
							hasNewVideo = true;
							break;
						} else {
							// File size matches - no update needed
							break;
						}
					}
				}

				new StringBuilder("SPECIAL CASE = ").append(needsDownload).toString();

				// Without the "android_mhtouch" video,
				// pick the videos whose ratio matches the screen
				if (!needsDownload) {
					for (int j = 0; j < videoNodes.getLength(); j++) {
						Element videoElem = (Element) videoNodes.item(j);

						// Read the video properties from the XML
						int videoWidth = Integer.parseInt(
								videoElem.getElementsByTagName("width").item(0)
										.getTextContent());
						int videoHeight = Integer.parseInt(
								videoElem.getElementsByTagName("height").item(0)
										.getTextContent());
						long videoSize = Long.parseLong(
								videoElem.getElementsByTagName("size").item(0)
										.getTextContent());
						String videoUrl = videoElem.getElementsByTagName("link")
								.item(0).getTextContent();
						SettingsHelper.init(this.activity.getApplicationContext());

						// videoOrientation = 1 if the video width/height ratio is below 1.55
						int videoOrientation = 0;
						if (((float) videoWidth / (float) videoHeight) < 1.55)
							videoOrientation = 1;

						if (isWideScreen != 0 && videoOrientation != 0) {
							// Both screen and video ratios are below 1.55
							if (videoSize != localVideoSize) {
								this.activity.firmwareFiles.add(videoUrl);
								KTVMainActivity a_this = this.activity;
								a_this.lastTimeMillis = videoSize +
										a_this.lastTimeMillis;
								hasNewVideo = true;
							}
						} else if (isWideScreen == 0 && videoOrientation == 0) {
							// Both screen and video ratios are 1.55 or more
							if (videoSize != localVideoSize) {
								this.activity.firmwareFiles.add(videoUrl);
								KTVMainActivity a_this_2 = this.activity;
								a_this_2.lastTimeMillis = videoSize +
										a_this_2.lastTimeMillis;
								hasNewVideo = true;
							}
						}
					}
				}

				// If no new video needs downloading, dismiss and clean up
				if (!hasNewVideo) {
					// Reset state
					this.activity.videoCheckRunning = false;
					MyApplication.lastVideoCheckTime = System.currentTimeMillis();

					// Show an informational message that no update is needed
					if (this.activity.notifyNoUpdate) {
						this.activity.showBlockMessage(
								new StringBuilder(
										this.activity.getResources().getString(
												R.string.popup_msg_a)).append(
										" ").append(
										this.activity.getResources().getString(
												R.string.popup_msg_b))
										.toString());
					} else if (this.activity.isProcessingAdd) {
						this.activity.showBlockMessage(
								new StringBuilder(
										this.activity.getResources().getString(
												R.string.msg_12a)).append(
										" ").append(
										this.activity.getResources().getString(
												R.string.msg_12b))
										.toString());
					}

					this.activity.clearBackgroundCache();
					this.activity.notifyNoUpdate = false;

					this.activity.clearVideoCache();

					// Dismiss the popup after 1 second
					new Handler().postDelayed(new DismissPopupTask(this), 1000L);
				} else {
					// Download is needed - show the download dialog
					// Convert bytes to MB for display
					this.activity.tocPopupView
							.setTotalDown(this.activity.lastTimeMillis / 1024.0F / 1024.0F);
					this.activity.tocPopupView.setTitleUpdate(this.activity
							.getResources().getString(R.string.popup_uptoc_4a));

					// Set the popup layout to type 9
					this.activity.tocPopupView.setPopupLayout(9);

					// Configure the dialog: not cancelled on outside touch, center on screen
					this.activity.dialogLoading.setCanceledOnTouchOutside(false);
					this.activity.dialogLoading.getWindow().setGravity(17);
					WindowManager.LayoutParams params = this.activity.dialogLoading
							.getWindow().getAttributes();
					this.activity.dialogLoading.getWindow().setAttributes(params);
					this.activity.dialogLoading.show();
				}
			} else if (this.mode == 2) {
				// ===============================================================
				// MODE 2: Post-download cleanup
				// ===============================================================

				// Set the popup layout to type 5
				this.activity.tocPopupView.setPopupLayout(5);

				// Configure the dialog: not cancellable, center on screen
				this.activity.dialogLoading.setCanceledOnTouchOutside(false);
				this.activity.dialogLoading.setCancelable(false);
				this.activity.dialogLoading.getWindow().setGravity(17);
				WindowManager.LayoutParams params = this.activity.dialogLoading
						.getWindow().getAttributes();
				this.activity.dialogLoading.getWindow().setAttributes(params);
				this.activity.dialogLoading.show();

				// Start cleanup after a short delay
				new Handler().postDelayed(new VideoCleanupTask(this), 500L);
			}
		} catch (Exception e) {
			// Something went wrong - clean up and reset state
			this.activity.videoCheckRunning = false;
			MyApplication.lastVideoCheckTime = System.currentTimeMillis();
			this.activity.clearVideoCache();
		}
	}
}

/*
 * Drives the video update popup from the activity's videoinfo.xml. Mode 1 parses the file, picks
 * the videos this screen needs and queues those whose advertised size differs from the local MP4,
 * then either shows progressDialog2 with the total or reports that nothing is new. Mode 2 closes
 * progressDialog, shows progressDialog2 and runs DownloadCleaner 500 ms later. Mode 1 resets and
 * fills the activity's fileNames, lastFilePath and lastTimestamp, which DownloadCleaner later
 * reads. Any exception clears isConnecting2, stamps last_y4d_call and clears the video cache.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.util.XmlDocumentParser;
import vn.com.telremex.application.MyApplication;

final class VideoInfoUpdater implements Runnable {
	final TouchMainActivity activity;	
	private final int mode;
	
	VideoInfoUpdater(TouchMainActivity activity, int mode) {
		this.activity = activity;		
		this.mode = mode;
	}

	@Override
	public final void run() {
		try {
			if(this.mode == 2) {
				this.activity.progressDialog.dismiss();
			}
			
			// Full path of videoinfo.xml in the activity's base directory; only mode 1 reads it.
			String baseDir = this.activity.baseDir.concat("/videoinfo.xml");
			
			float widthPixel = (float)this.activity.getResources().getDisplayMetrics().widthPixels;
			float heightPixel = (float)this.activity.getResources().getDisplayMetrics().heightPixels;
			
			// Ratio of the current display width to its height, so it follows orientation:
			// 1280x800 gives 1.6 and counts as wide, while 1024x768 gives 1.33 and counts as
			// square.
			float actualRatio = widthPixel / heightPixel;
			
			// Screens with a width/height ratio below 1.55 use the squarer video variants
			boolean isSquare = actualRatio < 1.55 ? true : false;
			
			if(this.mode == 1) {
				FileInputStream fis = new FileInputStream(baseDir);
				Document videoInfoDocument = XmlDocumentParser.parse(fis).getOwnerDocument();
				NodeList videos = videoInfoDocument.getElementsByTagName("video");
				// These are reset before parsing, so each run starts with an empty download list
				// and a zero byte total; DownloadCleaner skips its file moves while lastFilePath
				// stays empty.
				this.activity.lastFilePath = "";
				this.activity.fileNames = new ArrayList<String>();
				this.activity.lastTimestamp = 0;
				long localVideoSize = 0;
				boolean isSpecialCase = false;
				boolean isUpdate = false;
				File dir = new File(this.activity.baseDir.toString());
				
				// localVideoSize stays 0 when the directory is absent or holds no .MP4 file,
				// matched case-insensitively; with several such files the last one listed wins,
				// and listFiles gives no set order.
				if(dir.exists()) {
					File[] files = dir.listFiles();
					
					if(files.length > 0) {
						for(File file : files) {
							if(file.getName().toUpperCase().endsWith(".MP4")) {
								localVideoSize = file.length();
							}							
						}
					}
				}
				
				// A video named "android_mhtouch" takes precedence over the ratio-based choice
				for(int i = 0; i < videos.getLength(); i++) {
					Node videoNode = videos.item(i);
					// Nodes without attributes are skipped. A node with attributes but no name
					// attribute throws here and ends in the catch block below.
					if(videoNode.hasAttributes()) {
						Attr videoAttributes = (Attr) videoNode.getAttributes().getNamedItem("name");
						String videoName = videoAttributes.getValue();
						
						if(videoName.equalsIgnoreCase("android_mhtouch")) {
							Element videoElement = (Element) videoNode;
							
							isSpecialCase = true;
						
							// A missing width, height, size or link child, or non-numeric text,
							// throws and ends in the catch block.
							int videoWidth =  Integer.parseInt(videoElement.getElementsByTagName("width").item(0).getTextContent());
							int videoHeight = Integer.parseInt(videoElement.getElementsByTagName("height").item(0).getTextContent());
							
							long videoSize = Long.parseLong(videoElement.getElementsByTagName("size").item(0).getTextContent());
						
							String binary = videoElement.getElementsByTagName("link").item(0).getTextContent();
						
							SettingsHelper.init(this.activity.getApplicationContext());
						
							// A video is queued only when its advertised byte size differs from
							// the local MP4; an equal size counts as already downloaded.
							if(videoSize != localVideoSize) {
								this.activity.fileNames.add(binary);
								this.activity.lastTimestamp += videoSize;
								isUpdate = true;
							}
							// Only the first android_mhtouch entry counts, and once it is found
							// the ratio loop is skipped even if nothing was queued.
							break;
						}
					}
				}
				
				String specialCaseMessage = "SPECIAL CASE = " + isSpecialCase;
				
				if(!isSpecialCase) {
					for(int i = 0; i < videos.getLength(); i++) {
						Element videoElement = (Element) videos.item(i);
						int videoWidth =  Integer.parseInt(videoElement.getElementsByTagName("width").item(0).getTextContent());
						int videoHeight = Integer.parseInt(videoElement.getElementsByTagName("height").item(0).getTextContent());
				
						long videoSize = Long.parseLong(videoElement.getElementsByTagName("size").item(0).getTextContent());
				
						String binary = videoElement.getElementsByTagName("link").item(0).getTextContent();
				
						SettingsHelper.init(this.activity.getApplicationContext()); 
				
						// Videos are sorted with the same 1.55 threshold, and every video in the
						// screen's class is queued: on a 1.6 screen, 1920x1080 (1.78) qualifies
						// and 1024x768 (1.33) does not.
						float videoSquareRatio = (float)videoWidth / (float)videoHeight;
						boolean isVideoSquare = videoSquareRatio < 1.55 ? true : false;
						
						if(isSquare && isVideoSquare) {
							if(videoSize != localVideoSize) {
								this.activity.fileNames.add(binary);
								this.activity.lastTimestamp += videoSize;
								isUpdate = true;
							}
						} else if(isSquare == false && isVideoSquare == false){
							if(videoSize != localVideoSize) {
								this.activity.fileNames.add(binary);
								this.activity.lastTimestamp += videoSize;
								isUpdate = true;
							}
						}
					}
				}				

				// When nothing is queued, isVideoReady chooses its message over isRefreshing, and
				// no message is shown when neither flag is set.
				if (isUpdate == false) {
					activity.isConnecting2 = false;
					MyApplication.last_y4d_call = System.currentTimeMillis();

					if(activity.isVideoReady) {
						String title = activity.getResources().getString(R.string.popup_msg_a) + " " + activity.getResources().getString(R.string.popup_msg_b);
						activity.showMessage(title);
					} else if(activity.isRefreshing) {
						String title = activity.getResources().getString(R.string.msg_12a) + " " + activity.getResources().getString(R.string.msg_12b);
						activity.showMessage(title);
					}

					activity.clearVideoCache();
					activity.isVideoReady = false;
					activity.clearVideoCache();
					new Handler().postDelayed(new PopupDismisser(this), 1000);
				} else {
					// Converts bytes to MiB for display: two queued videos of 52,428,800 bytes
					// give 104,857,600, shown as 100.0.
					this.activity.updateTocView.setTotalDown((float)(this.activity.lastTimestamp / 1024.0f / 1024.0f));
					this.activity.updateTocView.setTitleUpdate(this.activity.getResources().getString(R.string.popup_uptoc_4a));
					this.activity.updateTocView.setPopupLayout(9);
					// Touches outside do not close the popup; mode 2 below also blocks the back
					// button with setCancelable(false).
					this.activity.progressDialog2.setCanceledOnTouchOutside(false);
					
					Window window = this.activity.progressDialog2.getWindow();
			        window.setGravity(Gravity.CENTER);
			        WindowManager.LayoutParams wlp = window.getAttributes();
			        window.setAttributes(wlp);
			        
					this.activity.progressDialog2.show();
				}				
			} else if(this.mode == 2) {
				this.activity.updateTocView.setPopupLayout(5);
				this.activity.progressDialog2.setCanceledOnTouchOutside(false);
				this.activity.progressDialog2.setCancelable(false);
				
				Window window = this.activity.progressDialog2.getWindow();
		        window.setGravity(Gravity.CENTER);
		        WindowManager.LayoutParams wlp = window.getAttributes();
		        window.setAttributes(wlp);
				this.activity.progressDialog2.show();
				
				// DownloadCleaner runs half a second after the popup is shown, on this thread's
				// looper.
				new Handler().postDelayed(new DownloadCleaner(this), 500);
			}			
		} catch(Exception ex) {
			this.activity.isConnecting2 = false;
			MyApplication.last_y4d_call = System.currentTimeMillis();
			
			this.activity.clearVideoCache();
		}
	}
	
}

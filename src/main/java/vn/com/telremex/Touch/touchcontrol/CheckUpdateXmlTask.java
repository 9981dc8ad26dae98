package vn.com.telremex.Touch.touchcontrol;

import android.os.Environment;
import android.os.Handler;

import java.io.FileInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.util.XmlDocumentParser;

// Task xử lý file check_update.xml
final class CheckUpdateXmlTask implements Runnable {
private final int mode;
final TouchMainActivity activity;
private final int type;

    CheckUpdateXmlTask(TouchMainActivity activity, int mode, int type) {
      this.activity = activity;
      this.mode = mode;
      this.type = type;
    }

    @Override
    public final void run() {
      if (mode == 2) {
        // Ẩn dialog chọn cách cập nhật trước
    	activity.progressDialog.dismiss();
      }

      try {
        // Lấy đường dẫn gốc và file xml cập nhật
        String tempDir = Environment.getExternalStorageDirectory().toString();
        String baseDir = tempDir.concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
        String xmlPath = baseDir.concat("/check_update.xml");

        if (mode == 1) {
            String vol_hdd = null;
            int downloadCode = 0;

            // Lấy tập file dữ liệu
          if (type == 0)
          {
            NodeList records = XmlDocumentParser.parse(new FileInputStream(xmlPath)).getElementsByTagName("toc2");
            // Xóa danh sách file tạm
            activity.filesToDelete.clear();
            activity.totalDownloadBytes = 0L;

            // Lấy thông tin cập nhật
            Element toc = (Element)records.item(0);
            NodeList temp = toc.getElementsByTagName("vol");
            String vol = temp.item(0).getTextContent();
            activity.volumeValue = Integer.parseInt(vol);
            temp = toc.getElementsByTagName("vol_hdd");
            vol_hdd = temp.item(0).getTextContent();
            activity.hddVolumeValue = Integer.parseInt(vol_hdd);
            
            // Lấy link files cập nhật
            temp = toc.getElementsByTagName("link_and");
            Node wnode = temp.item(0);
            String link = wnode.getTextContent();
            // Lấy kích cỡ file
            NamedNodeMap attrMap = wnode.getAttributes();
            String sizeStr = attrMap.getNamedItem("size").getNodeValue();
            // On offer when it differs from the words DatabaseCopyTask saved after the last update
            if (TouchMainActivity.checkDiffersFromSaved(activity, activity.volumeValue, 0, activity.hddVolumeValue, 0)) {
            	activity.filesToDelete.add(link);
            	activity.totalDownloadBytes += Integer.valueOf(sizeStr).intValue();
            	downloadCode = 1;
            }
          }
          else {

            NodeList records = XmlDocumentParser.parse(new FileInputStream(xmlPath)).getElementsByTagName("toc_hiw");
            // Xóa danh sách file tạm
            activity.filesToDelete.clear();
            activity.totalDownloadBytes = 0L;

            // Lấy thông tin cập nhật
            Element toc = (Element)records.item(0);
            NodeList temp = toc.getElementsByTagName("date");
            String date = temp.item(0).getTextContent();
            activity.dateValue = Long.parseLong(date);

            temp = toc.getElementsByTagName("vol");
            String vol = temp.item(0).getTextContent();
            activity.volumeValue = Integer.parseInt(vol);

            temp = toc.getElementsByTagName("vol_hdd");
            vol_hdd = temp.item(0).getTextContent();
            activity.hddVolumeValue = Integer.parseInt(vol_hdd);

            // Lấy link files cập nhật
            temp = toc.getElementsByTagName("link_and");
            Node wnode = temp.item(0);
            String link = wnode.getTextContent();

            // Lấy kích cỡ file
            NamedNodeMap attrMap = wnode.getAttributes();
            String sizeStr = attrMap.getNamedItem("size").getNodeValue();

            // So sánh ngày của dữ liệu mới với giá trị đã lưu
            SettingsHelper.init(activity.getApplicationContext());
            long freeSpaceValue = SettingsHelper.getFreeSpace();
            if (activity.dateValue > freeSpaceValue) {
                // Mới hơn
            	activity.filesToDelete.add(link);
            	activity.totalDownloadBytes += Integer.valueOf(sizeStr).intValue();
            	downloadCode = 1;
            }
          }

          if (MyApplication.silentUpdate) {
        	  activity.downloadCounter += activity.totalDownloadBytes;
          }

          // Nếu không có file cần cập nhật
          if (downloadCode == 0) {
	          activity.downloadPaused = false;
	          MyApplication.lastUpdateTime = System.currentTimeMillis();
	          // Xóa file cập nhật
	          activity.deleteCachedFiles();
	          if (type == 0)
	          {
	            // Chuyển sang màn hình chính
	            TouchMainActivity.showMainTab(activity, 1, 1);
	          }
	          else {
	        	  activity.checkUpdateAction(1);
	          }
          }
          else if (MyApplication.silentUpdate) {
              if (type == 0) {
                  // Chuyển sang màn hình chính
                  TouchMainActivity.showMainTab(activity, 1, 1);
              } else {
                  activity.checkUpdateAction(1);
              }
          }
          else {
              // Kiểm tra dung lượng trống
              if (!TouchMainActivity.hasEnoughSpace(activity, activity.totalDownloadBytes))
              {
                  // Hiển thị thông báo không đủ dung lượng
            	  activity.showMessage(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.down_full_1))).append(".\n").append(activity.getResources().getString(R.string.down_full_2)).toString());
            	  activity.progressDialog2.dismiss();
                  return;
              }
              // Bắt đầu tải file
            TouchMainActivity.showDownloadPercentDialog(activity, type);
            activity.progressDialog2.dismiss();
          }

        } else if (mode == 2)
      {
            if (TouchMainActivity.currentDevice != null) {
                ((MyApplication)activity.getApplication()).pauseUpdates();
            }
            // Hiển thị dialog cập nhật dữ liệu
        	activity.updateTocView.setPopupLayout(5);
        	// Dialog không được huỷ
        	activity.progressDialog2.setCanceledOnTouchOutside(false);
        	activity.progressDialog2.setCancelable(false);

          // Hiển thị dialog tiến độ
        	activity.progressDialog2.getWindow().setGravity(17);
            android.view.WindowManager.LayoutParams layoutParams = activity.progressDialog2.getWindow().getAttributes();
        	activity.progressDialog2.getWindow().setAttributes(layoutParams);
        	activity.progressDialog2.show();

            // Delay 0.5s
            Handler handler = new Handler();
            handler.postDelayed(new DatabaseCopyTask(this, baseDir, type), 500);

        }
      }
      catch (Exception e) {
    	  activity.downloadPaused = false;
          MyApplication.lastUpdateTime = System.currentTimeMillis();
          activity.deleteCachedFiles();
          if (mode == 1) {
              activity.progressDialog2.dismiss();
              if (type == 0) {
                  // Chuyển sang màn hình chính
                  TouchMainActivity.showMainTab(activity, 1, 1);
              } else {
                  activity.checkUpdateAction(1);
              }
          }
      }
    }
}

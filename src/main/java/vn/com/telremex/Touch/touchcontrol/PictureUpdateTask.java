package vn.com.telremex.Touch.touchcontrol;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.util.XmlDocumentParser;

// Task cập nhật file hình nền
final class PictureUpdateTask implements Runnable {
final TouchMainActivity activity;
private final int mode;

    PictureUpdateTask(TouchMainActivity activity, int mode) {
      this.activity = activity;
      this.mode = mode;
    }

    @Override
    public final void run() {
      if (mode == 2) {
    	  activity.progressDialog.dismiss();
      }

      try {
        // Lấy đường dẫn gốc và file xml cập nhật
        String tempDir = Environment.getExternalStorageDirectory().toString();
        String baseDir = tempDir.concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
        String xmlPath = baseDir.concat("/update_t.xml");

        if (mode == 1) {
          // Lấy phiên bản tài nguyên đã cập nhật lần trước
          SharedPreferences sp = activity.getSharedPreferences("UpdatePicFile", 0);
          activity.savedPictureVersion = sp.getInt("saveVersion", 0);
          // Lấy tập file dữ liệu
          NodeList records = XmlDocumentParser.parse(new FileInputStream(xmlPath)).getElementsByTagName("picture");
          // Xóa danh sách file tạm
          activity.fileNames.clear();
          activity.totalDownloadBytes = 0L;
          for (int n = 0; n < records.getLength(); ++n) {
            // Đọc 1 bản ghi hình nền {id, link, size}
            Element picture = (Element) records.item(n);
            // Lấy id
            NodeList idNodes = picture.getElementsByTagName("id");
            String idStr = idNodes.item(0).getTextContent();
            int id = Integer.parseInt(idStr);

            // Lấy link
            NodeList linkNodes = picture.getElementsByTagName("link");
            String link = linkNodes.item(0).getTextContent();

            // Lấy kích cỡ file
            NodeList sizeNodes = picture.getElementsByTagName("size");
            String sizeStr = sizeNodes.item(0).getTextContent();

            // Ghi nhận id lớn nhất
            if (id > activity.maxPictureId) {
            	activity.maxPictureId = id;
            }
            // Kiểm tra với phiên bản đã có trong máy
            if (id > activity.savedPictureVersion) {
            	// Mới -> thêm vào danh sách file cần cập nhật
            	activity.fileNames.add(new StringBuilder(String.valueOf(idStr)).append("-").append(link).toString());

            	activity.totalDownloadBytes += Integer.valueOf(sizeStr).intValue();

            }
          }

          if (MyApplication.silentUpdate) {
        	  activity.downloadCounter += activity.totalDownloadBytes;
          }

          // Nếu không có phiên bản mới hơn
          if (activity.maxPictureId <= activity.savedPictureVersion)
          {
        	  activity.isReady = false;
              MyApplication.lastUpdateTime = System.currentTimeMillis();

        	  TouchMainActivity.finishUpdate(activity, activity.appContext);
        	  return;
          }

          if (MyApplication.silentUpdate) {
              // Với chế độ cập nhật ngầm -> kết thúc luôn
        	  TouchMainActivity.finishUpdate(activity, activity.appContext);
              return;
          }

          if (!TouchMainActivity.busy) {
              // Nếu dung lượng còn trống không đủ
              if (!TouchMainActivity.hasEnoughSpace(activity, activity.totalDownloadBytes))
              {
                  // Hiển thị thông báo không đủ dung lượng
            	  activity.showMessage(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.down_full_1))).append(".\n").append(activity.getResources().getString(R.string.down_full_2)).toString());
            	  activity.popupDialog.dismiss();
                  return;
              }

              // Đủ dung lượng -> bắt đầu tải các file cập nhật
              activity.popupDialog.dismiss();
              TouchMainActivity.startPictureDownload(activity);
          }

        } else if (mode == 2) {
          if (!activity.isFinishing()) {
        	  activity.isCancelled = false;
        	  activity.updatePicView.setPopupLayout(5);

        	  // Hiển thị dialog tiến độ
        	  activity.popupDialog.getWindow().setGravity(17);
              android.view.WindowManager.LayoutParams layoutParams = activity.popupDialog.getWindow().getAttributes();
        	  activity.popupDialog.getWindow().setAttributes(layoutParams);
        	  activity.popupDialog.show();
          }

          Handler handler = new PictureUpdateHandler(this);

          // Giải nén trong thread riêng
          String tempDir2 = baseDir.concat("/PICTURE");
          File file = new File(tempDir2);
          if (!file.exists())
          {
        	  file.mkdir();
          }
          Thread thread = new Thread(new PictureExtractTask(this, baseDir, tempDir2, handler));
          thread.start();

        }
      }
      catch (Exception e) {
    	  activity.isReady = false;
          MyApplication.lastUpdateTime = System.currentTimeMillis();
          SharedPreferences sp = activity.getSharedPreferences("UpdatePicFile", 0);
          sp.edit().putInt("saveVersion", activity.savedPictureVersion).commit();
          activity.deleteUpdateFiles();
      }
    }
}

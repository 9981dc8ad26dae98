package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.SliderView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewDownloadPercent;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.application.MyApplication;

/**
 * Main screen activity; it receives callbacks from the lyric, remote, dance, search, playlist and
 * update views. Fragment changes happen only while isResumed is set.
 */
public class TouchMainActivity extends android.support.v4.app.FragmentActivity implements vn.com.telremex.ColorLyric.LyricTickListener,
        vn.com.telremex.ColorLyric.VisibilityListener, vn.com.telremex.Touch.CustomView.RemoteControlCallback, vn.com.telremex.Touch.CustomView.PopupListener,
        vn.com.telremex.Touch.CustomView.DrawerListener, vn.com.telremex.Touch.Hi_W.HiWListener, vn.com.telremex.Touch.Keyboard.KeyboardListener,
        vn.com.telremex.Touch.listeners.SearchListener, vn.com.telremex.Touch.listeners.PlaylistListener, vn.com.telremex.Touch.listeners.DeviceListener, vn.com.telremex.Touch.listeners.TouchUpdateListener,
        vn.com.telremex.Touch.dance.ControlListener, vn.com.telremex.Touch.language.LanguageCallbacks, vn.com.telremex.Touch.actions.ActionListener, vn.com.telremex.selectlist.SelectListListener,
        vn.com.telremex.application.PlaybackListener
{
  public static String currentTab = "";
  public static vn.com.telremex.model.PlayerState currentDevice = null;
  public static int activeFlag = 0;
  /**
   * Set once the karaoke fragment is committed. While it is true, showKaraokeFragment does
   * nothing, so repeated device updates do not stack fragments.
   */
  public static boolean busy = false;
  /**
   * findSongById searches this shared static list, not songList2.
   */
  public static ArrayList<vn.com.telremex.model.SongItem> songList = new ArrayList<vn.com.telremex.model.SongItem>();
  android.support.v4.app.y fragmentManager;
  BaseFragment currentFragment;
  TouchSongTypeView songTypeView;
  TouchPauseView pauseView;
  TouchNextView nextView;
  TouchRepeatView repeatView;
  TouchDanceLinkView danceLinkView;
  TouchViewBack viewBack;
  TouchPlayerListener currentFragmentCallback;
  Context appContext;
  private BaseFragment danceFragment;
  TouchMyGroupView myGroupView;
  TouchSearchView searchView;
  LinearLayout leftPanel;
  LinearLayout contentLayout;
  LinearLayout loadingLayout;
  LinearLayout drawerContentLayout;
  LinearLayout clearSearchLayout;
  TouchMyDrawerLayout drawerLayout;
  RelativeLayout rootLayout;
  TouchVolumnView volumeView;
  TouchSingerView singerView;
  MyVideoView videoView;
  private SongSyncTask downloadTask;
  vn.com.telremex.Touch.BlockCommand.ScoreDialog blockCommand;
  Dialog dialog;
  private Dialog alternateDialog;
  SliderView sliderView;
  Dialog popupDialog;
  TouchPopupViewUpdatePic updatePicView;
  Dialog progressDialog;
  boolean isReady;
  TouchPopupViewDownloadPercent downloadPercentView;
  VerifyTask pingTask;
  TouchEventListener karaokeFragment;
  /**
   * Both song loaders append here and never clear it, so loading the same file twice adds every
   * song twice.
   */
  private ArrayList<vn.com.telremex.model.SongItem> songList2;
  public EditText nameInput;
  public EditText ipInput;
  public EditText searchInput;
  public EditText passwordInput;
  String logTag = "MainActivity";
  boolean isResumed = false;
  private String currentFragmentTag = "";
  String serverIp = null;
  Fragment mainFragment;
  String currentData;
  int downloadCount;
  private boolean isLoading3;
  private int luckyImageVersion;
  private int songTotal;
  boolean isCancelled;
  int downloadedCount;
  final String baseUrl;
  final String apiUrl;
  boolean downloadPaused;
  private int retryCount3;
  vn.com.telremex.Lyric.LyricHelper lyricHelper;
  final String keyText;
  final char[] charTable;
  vn.com.telremex.Touch.BlockCommand.MessageDialog blockCommandDialog;
  public boolean isAutoPlay;
  Fragment currentFragment2;
  int mediaTypeId;
  vn.com.telremex.sk90xxHidden.SongScreen hiddenManager;
  vn.com.telremex.SettingAll.SettingAllDialog settingAll;
  boolean downloadActive;
  int configValueY;
  int configValueZ;
  int configValueA;

  private void switchDanceMode(boolean enabled)
  {
    // Reset failures are swallowed so that the panels below are still switched even when the
    // playlist or lyric cache cannot be cleared.
    try
    {
      this.songTotal = 0;
      ((MyApplication)this.appContext.getApplicationContext()).setPlaylist(new ArrayList<vn.com.telremex.model.SongItem>());
      vn.com.telremex.Lyric.LyricCache.clear();
    }
    catch (Exception e)
    {
    }
    this.leftPanel.setVisibility(View.GONE);
    this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutLinkDance).setVisibility(View.GONE);
    // Dialogs and fragment transactions are touched only while resumed, because committing after
    // the state is saved throws. When not resumed, only the panels above are hidden.
    if (this.isResumed)
    {
      if (this.sliderView != null && this.dialog != null && this.dialog.isShowing())
      {
        this.dialog.dismiss();
      }

      if (this.sliderView != null && this.alternateDialog != null && this.alternateDialog.isShowing())
      {
        this.alternateDialog.dismiss();
      }

      // The global flag changes before the views are rebuilt, so refreshSongTypeViews and showTab
      // already see the new mode.
      MyApplication.isDanceMode = enabled;
      if (enabled)
      {
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutOtherDance).setVisibility(View.GONE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabOtherDance).setVisibility(View.GONE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutDance).setVisibility(View.VISIBLE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabDance).setVisibility(View.VISIBLE);
        this.refreshSongTypeViews();
        this.showTab("NOTHING", (vn.com.telremex.Touch.CustomView.BaseTabView)null);
        if (this.isResumed)
        {
          this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DANCE);
          android.support.v4.app.an transaction = this.fragmentManager.a();
          this.danceFragment = new vn.com.telremex.Touch.dance.DanceFragment();
          // The dance fragment starts with the current mute, volume and pause state, so its
          // controls match the main screen.
          Bundle bundle = new Bundle();
          bundle.putBoolean("Mute", this.volumeView.isMute());
          bundle.putInt("Volumn", this.volumeView.getVolumn());
          bundle.putBoolean("Pause", this.pauseView.getPauseView());
          this.danceFragment.a(bundle);
          // From here on, player events go to the dance fragment.
          this.currentFragmentCallback = (TouchPlayerListener)this.danceFragment;
          transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentDance, this.danceFragment, "DANCE");
          transaction.c();
        }
      }
      else
      {
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutOtherDance).setVisibility(View.VISIBLE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabOtherDance).setVisibility(View.VISIBLE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutDance).setVisibility(View.GONE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabDance).setVisibility(View.GONE);
        if (this.isResumed)
        {
          android.support.v4.app.an transaction = this.fragmentManager.a();
          if (this.danceFragment != null)
          {
            transaction.c(this.danceFragment);
          }

          transaction.c();
        }

        // The tab is cleared before the refresh, and showTab("SONG") then selects the song tab
        // again.
        currentTab = "";
        this.refreshSongTypeViews();
        ((MyApplication)this.getApplication()).exitDanceMode();
        this.viewBack.setVisiable(8);
        this.myGroupView.setExit(true);
        this.showTab("SONG", this.songTypeView);
      }
    }
  }

  private void runOnUi(int value)
  {
    this.runOnUiThread(new PictureUpdateTask(this, value));
  }

  private void downloadFileToAppDir(String fileName)
  {
    if (((MyApplication)this.getApplication()).getConnection() != null)
    {
      String appDir = "";
      // Without mounted external storage, no directory is created. mkdir creates only the last
      // level, so the parent must already exist.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        appDir = Environment.getExternalStorageDirectory().toString()
            .concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
        File dir = new File(appDir);
        if (!dir.exists())
        {
          dir.mkdir();
        }
      }

      String filePath = appDir.concat("/" + fileName);
      ((MyApplication)this.getApplication()).downloadFile(filePath, fileName);
      // Both counters grow by one per request, whether or not the download later succeeds.
      ++this.downloadCount;
      ++this.downloadedCount;
    }
  }

  private void startDownloadProcess(boolean showPopup)
  {
    try
    {
      // Marked active before any work starts, and cleared again only if setting up the extraction
      // throws.
      this.downloadActive = true;
      String appDir = "";
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        appDir = Environment.getExternalStorageDirectory().toString()
            .concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
        File dir = new File(appDir);
        if (!dir.exists())
        {
          dir.mkdir();
        }
      }

      String picturePath = appDir.concat("/PICTURE");
      File pictureDir = new File(picturePath);
      if (!pictureDir.exists())
      {
        pictureDir.mkdir();
      }

      String megIdxPath = appDir.concat("/MEGIDX");
      String lyricsPath = appDir.concat("/LYRICS");
      new File(megIdxPath);
      new File(lyricsPath);
      // The content is swapped for the loading layout before the worker thread starts, so the list
      // is never shown half-filled.
      if (this.contentLayout.getVisibility() != View.GONE)
      {
        this.contentLayout.setVisibility(View.GONE);
      }

      if (this.loadingLayout.getVisibility() != View.VISIBLE)
      {
        this.loadingLayout.setVisibility(View.VISIBLE);
      }

      // The popup is shown only on request, and never on a finishing activity, where showing a
      // dialog fails. isCancelled is reset so a cancel from an earlier run does not stop this one.
      if (showPopup && !this.isFinishing())
      {
        this.isCancelled = false;
        this.updatePicView.setPopupLayout(5);
        this.popupDialog.getWindow().setGravity(17);
        WindowManager.LayoutParams attributes = this.popupDialog.getWindow().getAttributes();
        this.popupDialog.getWindow().setAttributes(attributes);
        this.popupDialog.show();
      }

      // Extraction runs off the UI thread, and results come back through this handler.
      PostActionHandler handler = new PostActionHandler(this, showPopup);
      (new Thread(new ExtractDataRunnable(this, showPopup, appDir, picturePath, handler))).start();
    }
    catch (Exception e)
    {
      this.downloadActive = false;
    }
  }

  private void startDownloadTask(int value)
  {
    // Earlier downloads are cancelled first, so only one SongSyncTask is running.
    this.cancelDownloads();
    this.downloadTask = new SongSyncTask(this, value);
    // The thread pool lets this task run alongside other AsyncTasks instead of queuing behind them
    // on the serial default executor.
    this.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {""});
  }

  /**
   * Blocks until ping exits, which is about one second at most for one echo request with a
   * one-second wait, so keep it off the UI thread. It returns true only on exit code 0; an exec
   * failure or an interrupt gives false.
   */
  private static boolean pingHost(String host)
  {
    boolean reachable = false;
    Runtime runtime = Runtime.getRuntime();
    try
    {
      // the host goes in as a single argument so it cannot add options of its own
      Process process = runtime.exec(new String[] {"/system/bin/ping", "-c", "1", "-W", "1", String.valueOf(host)});
      if (process.waitFor() == 0)
      {
        reachable = true;
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return reachable;
  }

  static boolean hasStoredKey(TouchMainActivity activity)
  {
    // The settings helper must be initialised before the key is read.
    vn.com.telremex.settings.SettingsHelper.init(activity.getApplicationContext());
    return vn.com.telremex.settings.SettingsHelper.getStoredKey().length() != 0;
  }

  private void showBlockCommand(int value)
  {
    // Only one score dialog exists at a time; this method does not clear the field, so later calls
    // do nothing until something else resets it.
    if (this.blockCommand == null)
    {
      this.blockCommand = new vn.com.telremex.Touch.BlockCommand.ScoreDialog(this.appContext, this.getWindow(), this);
      this.blockCommand.callback = new CountdownListener(this, value);
      this.blockCommand.show();
    }
  }

  private void showToast(String message)
  {
    try
    {
      Toast toast = Toast.makeText(this, message, 0);
      // The toast is pushed down by half the screen height, for example 960 px on a 1920 px tall
      // display. A failure to show it is ignored.
      toast.setGravity(49, 0, this.getResources().getDisplayMetrics().heightPixels / 2);
      toast.show();
    }
    catch (Exception e)
    {
    }
  }

  private void showStep(int step)
  {
    String message = "step = " + step;
    this.runOnUiThread(new VideoInfoUpdater(this, step));
  }

  private void showBlockMessage2(String message)
  {
    // Same single-instance rule as showBlockCommand.
    if (this.blockCommandDialog == null)
    {
      String tag = this.logTag;
      this.blockCommandDialog = new vn.com.telremex.Touch.BlockCommand.MessageDialog(this.appContext, this.getWindow());
      this.blockCommandDialog.callback = new DialogDismissListener(this);
      this.blockCommandDialog.showMessage(message);
    }
  }

  /**
   * Static with an explicit activity, so the listener and runnable classes can call it.
   */
  static void showDownloadPercentDialog(TouchMainActivity activity, int downloadIndex)
  {
    try
    {
      String appDir = Environment.getExternalStorageDirectory().toString()
          .concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
      File dir = new File(appDir);
      if (!dir.exists())
      {
        dir.mkdir();
      }
      activity.progressDialog = new Dialog(activity);
      activity.progressDialog.requestWindowFeature(1);
      activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      activity.progressDialog.setContentView(vn.com.hanhphuc.karremote.R.layout.touch_item_popup_down_percent);
      // It cannot be dismissed by a back press or an outside touch, so only the download percent
      // listener closes it.
      activity.progressDialog.setCanceledOnTouchOutside(false);
      activity.progressDialog.setCancelable(false);
      WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
      attributes.height = -1;
      attributes.width = -1;
      attributes.flags = 1160;
      activity.progressDialog.getWindow().setAttributes(attributes);
      activity.downloadPercentView = (TouchPopupViewDownloadPercent)activity.progressDialog.findViewById(vn.com.hanhphuc.karremote.R.id.myPopupPercent);
      activity.downloadPercentView.setOnPopupDownloadPercentListener(new DownloadPercentListener(activity));
      activity.progressDialog.getWindow().setGravity(17);
      WindowManager.LayoutParams centeredAttributes = activity.progressDialog.getWindow().getAttributes();
      activity.progressDialog.getWindow().setAttributes(centeredAttributes);
      activity.progressDialog.show();
      // The dialog is shown before the download thread starts, so progress updates have a view to
      // write to.
      new Thread(new DownloadRunnable(activity, downloadIndex)).start();
    }
    catch (Exception e)
    {
      // On failure, the paused flag is cleared and the time is recorded in lastDownloadTime before
      // the dialog is closed.
      activity.downloadPaused = false;
      MyApplication.lastDownloadTime = System.currentTimeMillis();
      activity.progressDialog.dismiss();
    }
  }

  /**
   * Matches either index6 or index5. The first match in list order wins, and null means no song
   * has that id.
   */
  private vn.com.telremex.model.SongItem findSongById(int songId)
  {
    String tag = this.logTag;
    String message = "processSongRealYoutube -- " + songId;
    ArrayList<vn.com.telremex.model.SongItem> songs = songList;
    vn.com.telremex.model.SongItem song;
    for (int i = 0; i < songs.size(); i++)
    {
      song = songs.get(i);
      if (song.index6 == songId || song.index5 == songId)
      {
        return song;
      }
    }
    song = null;
    return song;
  }

  private void loadSongsFromExcel(String filePath)
  {
    File file = new File(filePath);
    if (file.exists())
    {
      try
      {
        FileInputStream stream = new FileInputStream(file);
        POIFSFileSystem fileSystem = new POIFSFileSystem(stream);
        // Only the first sheet is read.
        Iterator<Row> rows = new HSSFWorkbook(fileSystem).getSheetAt(0).rowIterator();
        int rowIndex = 0;
        while (rows.hasNext())
        {
          ++rowIndex;
          HSSFRow row = (HSSFRow)rows.next();
          // the first row holds the column headers
          if (rowIndex > 1)
          {
            Iterator<Cell> cells = row.cellIterator();
            vn.com.telremex.model.SongItem song = new vn.com.telremex.model.SongItem();
            int column = 0;

            while (cells.hasNext())
            {
              ++column;
              HSSFCell cell = (HSSFCell)cells.next();
              switch (column)
              {
                case 2:
                  song.url = cell.toString();
                  break;
                case 3:
                  song.path = cell.toString();
                  break;
                case 4:
                  // Numeric cells print as decimals, so ".0" is removed before parsing, for
                  // example "42.0" gives 42.
                  song.index5 = Integer.parseInt(cell.toString().replace(".0", ""));
                  break;
                case 5:
                  song.index6 = Integer.parseInt(cell.toString().replace(".0", ""));
                  break;
                case 6:
                {
                  String text = cell.toString();
                  // Only a trailing ".0" is cut, so text such as "1990.0" becomes "1990" while
                  // other text is kept as it is.
                  if (text.endsWith(".0"))
                  {
                    text = text.substring(0, text.length() - 2);
                  }

                  song.subtitle = text;
                  song.artist = vn.com.telremex.utils.TextConverter.toSearchText(text, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
                  song.title = vn.com.telremex.utils.TextConverter.toShortText(text, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
                  break;
                }
                case 11:
                {
                  String text = cell.toString();
                  if (text.endsWith(".0"))
                  {
                    text = text.substring(0, text.length() - 2);
                  }

                  song.note = text;
                  break;
                }
                case 15:
                {
                  String text = cell.toString();
                  if (text.endsWith(".0"))
                  {
                    text = text.substring(0, text.length() - 2);
                  }

                  song.tagLine = text;
                  break;
                }
                case 20:
                  song.lyrics = cell.toString();
                  break;
                case 21:
                  // 1 when the cell text contains "english", otherwise 0.
                  song.sourceType = cell.toString().trim().contains("english") ? 1 : 0;
                  break;
                case 24:
                  // True only when the number is exactly 1.
                  song.offline = Integer.parseInt(cell.toString().replace(".0", "")) == 1;
                  break;
                case 27:
                  break;
                case 29:
                  // The number is used as an ordinal of MediaType; a value outside the enum throws
                  // and goes to the catch below.
                  song.sourceKind = vn.com.telremex.types.MediaType.values()[Integer.parseInt(cell.toString().replace(".0", ""))];
                  break;
                default:
                  break;
              }
            }

            song.rank = 0;
            this.songList2.add(song);
          }
        }
      }
      catch (Exception e)
      {
        // Rows read before the failure stay in songList2. The file is deleted and its stored list
        // version is set to 0.
        e.printStackTrace();
        if (file.exists())
        {
          file.delete();
        }

        vn.com.telremex.settings.SettingsHelper.init(this.getApplicationContext());
        vn.com.telremex.settings.SettingsHelper.setSongListVersion(0);
      }
    }
  }

  private void loadSongsFromXml(String filePath)
  {
    String tag = this.logTag;
    String message = "filePath = " + filePath;
    File file = new File(filePath);
    if (file.exists())
    {
      try
      {
        NodeList tables = vn.com.telremex.util.XmlDocumentParser.parse(new FileInputStream(filePath)).getElementsByTagName("Table1");
        new vn.com.telremex.model.SongItem();

        // Each Table1 element is one song. A missing required tag makes item(0) null, and the
        // whole load falls into the catch.
        for (int i = 0; i < tables.getLength(); ++i)
        {
          vn.com.telremex.model.SongItem song = new vn.com.telremex.model.SongItem();
          Element element = (Element)tables.item(i);
          song.url = element.getElementsByTagName("PlayLink").item(0).getTextContent();
          song.path = element.getElementsByTagName("DownLink").item(0).getTextContent();
          song.index5 = Integer.parseInt(element.getElementsByTagName("Index5").item(0).getTextContent());
          song.index6 = Integer.parseInt(element.getElementsByTagName("Index6").item(0).getTextContent());
          // One pass of replace: "a    b" (four spaces) becomes "a  b", not "a b". Apostrophes are
          // removed, as they are from the singer and lyrics.
          String title = element.getElementsByTagName("Title").item(0).getTextContent().trim().replace("  ", " ")
              .replaceAll("'", "");
          song.subtitle = title;
          song.artist = vn.com.telremex.utils.TextConverter.toSearchText(title, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
          song.title = vn.com.telremex.utils.TextConverter.toShortText(title, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
          song.note = element.getElementsByTagName("Singer").item(0).getTextContent().replaceAll("'", "");
          song.tagLine = element.getElementsByTagName("SongType").item(0).getTextContent();
          song.lyrics = element.getElementsByTagName("Lyrics").item(0).getTextContent().replaceAll("'", "");
          song.sourceType = element.getElementsByTagName("Language").item(0).getTextContent().contains("english") ? 1 : 0;
          song.offline = element.getElementsByTagName("Remix").item(0).getTextContent().contains("1");

          // these tags are optional
          try
          {
            song.hot = element.getElementsByTagName("Vocal").item(0).getTextContent().contains("1");
            song.liked = element.getElementsByTagName("Stream2").item(0).getTextContent().contains("1");
            song.extra = element.getElementsByTagName("MidiDownLink").item(0).getTextContent();
          }
          catch (Exception e)
          {
          }

          int mediaType = Integer.parseInt(element.getElementsByTagName("MediaType").item(0).getTextContent());
          // 1 is MIDI, 2 is MP3, and any other number is VIDEO.
          if (mediaType == 1)
          {
            song.sourceKind = vn.com.telremex.types.MediaType.MIDI;
          }
          else if (mediaType == 2)
          {
            song.sourceKind = vn.com.telremex.types.MediaType.MP3;
          }
          else
          {
            song.sourceKind = vn.com.telremex.types.MediaType.VIDEO;
          }

          song.rank = 0;
          this.songList2.add(song);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        if (file.exists())
        {
          file.delete();
        }

        vn.com.telremex.settings.SettingsHelper.init(this.getApplicationContext());
        // Model type 0 keeps its version under the default key; every other model uses the song
        // list key.
        if (MyApplication.modelType == 0)
        {
          vn.com.telremex.settings.SettingsHelper.setDefaultSongListVersion(0);
        }
        else
        {
          vn.com.telremex.settings.SettingsHelper.setSongListVersion(0);
        }
      }
    }
  }

  final void postDelayedLoad(String value)
  {
    // A pending ping is cancelled so it cannot race the delayed start.
    if (this.pingTask != null)
    {
      this.pingTask.cancel(true);
      this.pingTask = null;
    }

    // The three config values are read now, before the delayed start runs.
    vn.com.telremex.settings.SettingsHelper.init(this.getApplicationContext());
    this.configValueY = vn.com.telremex.settings.SettingsHelper.getConfigValueY();
    this.configValueZ = vn.com.telremex.settings.SettingsHelper.getConfigValueZ();
    this.configValueA = vn.com.telremex.settings.SettingsHelper.getConfigValueA();
    // new Handler() binds to the calling thread's looper, so this must be called on a thread that
    // has one. The start runs 2000 ms later.
    new Handler().postDelayed(new StartDownloadRunnable(this, value), 2000L);
  }

  static void showKaraokeFragment(TouchMainActivity activity)
  {
    String tag = activity.logTag;
    if (activity.isResumed && currentDevice != null && !busy)
    {
      // mediaTypeId keeps the song id of the track being shown.
      int songId = activity.mediaTypeId = currentDevice.songId;
      android.support.v4.app.an transaction = activity.fragmentManager.a();
      // Any earlier karaoke fragment is passed to the same transaction, so at most one is added
      // under "KARAOKE".
      if (activity.currentFragment2 != null)
      {
        transaction.c(activity.currentFragment2);
      }
      activity.currentFragment2 = new vn.com.telremex.ColorLyric.KaraokeFragment();
      vn.com.telremex.model.DeviceInfo serverInfo = ((MyApplication)activity.getApplication()).getServerInfo();
      if (serverInfo != null)
      {
        // When no server info is available, the last known serverIp is sent.
        activity.serverIp = serverInfo.address;
      }
      Bundle bundle = new Bundle();
      bundle.putString("IP", activity.serverIp);
      bundle.putInt("id", songId);
      bundle.putInt("intMediaType", currentDevice.index);
      bundle.putInt("midiShifTime", currentDevice.midiShiftTime);
      bundle.putBoolean("Pause", activity.pauseView.getPauseView());
      bundle.putInt("cntPlaylist", currentDevice.playlist.size());
      // Models other than 0 and 6 get -1 instead of the device's main type.
      if (MyApplication.modelType != 0 && MyApplication.modelType != 6)
      {
        bundle.putInt("mainTypeABC", -1);
      }
      else
      {
        bundle.putInt("mainTypeABC", currentDevice.position);
      }
      bundle.putBoolean("VocalSinger", activity.singerView.isVocalSinger());
      bundle.putString("ServerName", ((MyApplication)activity.getApplication()).getServerInfo().name);
      activity.karaokeFragment = (TouchEventListener)activity.currentFragment2;
      activity.currentFragment2.a(bundle);
      transaction.b(vn.com.hanhphuc.karremote.R.id.fragmentKaraoke1, activity.currentFragment2, "KARAOKE");
      activity.rootLayout.setVisibility(View.VISIBLE);
      transaction.c();
      String shownTag = activity.logTag;
      // Set after the commit, and never cleared in this method.
      busy = true;
      activity.videoView.invalidate();
      activity.nextView.requestLayout();
      activity.repeatView.requestLayout();
      activity.pauseView.requestLayout();
    }
  }

  @Override
  public final void sendCommandTwo()
  {
    ((MyApplication)this.getApplication()).sendCommand((byte)2, 0);
  }

  @Override
  public final void sendCommandSeventeen()
  {
    ((MyApplication)this.getApplication()).sendCommand((byte)17, 0);
  }

  @Override
  public final void onTopModelTapped()
  {
    this.showListDeviceFragment("");
  }

  @Override
  public final void onTimerElapsed()
  {
    // Nothing happens while the dance layout is shown.
    if (TouchDanceLinkView.LAYOUT_DANCE != this.danceLinkView.getLayout())
    {
      // Singer mode is on only for the SINGER and MUSICIAN tabs. In both branches, the search text
      // is cleared when autoClearSearch is set.
      if (!currentTab.equals("SINGER") && !currentTab.equals("MUSICIAN"))
      {
        if (this.searchView != null)
        {
          this.searchView.setSingerMode(false);
          if (MyApplication.autoClearSearch)
          {
            this.searchInput.setText("");
            this.currentData = "";
          }
        }
      }
      else if (this.searchView != null)
      {
        this.searchView.setSingerMode(true);
        if (MyApplication.autoClearSearch)
        {
          this.searchInput.setText("");
          this.currentData = "";
        }
      }

      if (this.currentFragment != null)
      {
        // The current fragment goes through f and then g in one transaction.
        android.support.v4.app.an transaction = this.fragmentManager.a();
        transaction.f(this.currentFragment);
        transaction.g(this.currentFragment);
        transaction.c();
      }
    }
  }

  @Override
  public final void onButtonTapped()
  {
    this.drawerLayout.openDrawer(this.drawerContentLayout);
  }

  @Override
  public final void showFavouriteSongs()
  {
    int size = vn.com.telremex.search2.SongSearch.loadRange(0, 0, this.appContext).size();
    this.searchView.setItemCount(size, "FAVOURITE");
    this.closeSearchInput();
  }
}

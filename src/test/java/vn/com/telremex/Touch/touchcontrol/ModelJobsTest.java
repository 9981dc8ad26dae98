package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tapMiddle;
import static vn.com.telremex.Touch.touchcontrol.StartApp.touchScreen;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.smartkaraoke.RemoteFileReader;

/** Jobs that only some machine models offer, from the splash, against the stand-in machine logged in as that model. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ModelJobsTest {
	private Machine machine;
	private MyApplication app;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
		StartApp.mountStorage(); // the IR code table is read from there
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
	}

	private void connected() throws Exception {
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null);
	}

	/** Model 6 (type 16): the khiêu vũ button shows; tapped and confirmed, the machine starts dance mode and the screen follows. */
	@Test
	public void khieuVuButtonShowsAndStartsDanceModeAtTheMachine() throws Exception {
		machine.setMode(16);
		connected();
		await(() -> main.khieuVuView.isShown() && main.khieuVuView.getWidth() > 0);
		tap(main.khieuVuView, main.khieuVuView.getWidth() / 2, main.khieuVuView.getHeight() / 2);
		TouchDanceLinkView panel = main.danceLinkView;
		await(() -> panel.isShown() && panel.getWidth() > 0);
		tap(panel, panel.getWidth() / 4, panel.getHeight() * 2 / 3);
		await(() -> machine.isDanceMode());
		await(() -> panel.getLayout() == TouchDanceLinkView.LAYOUT_DANCE
				&& main.getSupportFragmentManager().findFragmentByTag("DANCE") != null);
	}

	/** A one-song list in the machine's sheet layout: number, url, path, group id, song id, name. */
	private static void songList(File file, int id, String name) throws Exception {
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			book.createSheet().createRow(0).createCell(0).setCellValue("STT");
			HSSFRow row = book.getSheetAt(0).createRow(1);
			Object[] cells = { 1, "", "", id, id, name };
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] instanceof Integer) {
					row.createCell(i).setCellValue((Integer) cells[i]);
				} else {
					row.createCell(i).setCellValue((String) cells[i]);
				}
			}
			book.write(out);
		}
	}

	/** Model 6 (type 16): the machine's dance and khiêu vũ lists are fetched at the first connect, imported, and the search shows them. */
	@Test
	public void danceListsAreImportedAndShown() throws Exception {
		machine.setMode(16);
		// The stand-in serves a named download (code 69) from the file of that name.
		songList(new File(machine.getSongsFolder(), "CK_DANCE"), 81001, "Tango Xoay");
		songList(new File(machine.getSongsFolder(), "CK_KHIEUVU"), 81002, "Valse Khieu");
		connected();
		for (String[] song : new String[][] { { "Tango", "81001" }, { "Valse", "81002" } }) {
			main.searchInput.setText(song[0]);
			await(() -> {
				ListView list = find(main.getWindow().getDecorView(), ListView.class);
				return list != null && list.getCount() == 1
						&& ((SongItem) list.getItemAtPosition(0)).groupId == Integer.parseInt(song[1]);
			});
		}
	}

	/** Model 6: the machine reports its sound switch, so the settings' sound switch goes to it (command 38). */
	@Test
	public void soundSwitchSendsCommand38() throws Exception {
		connected();
		main.showSettings();
		ClickHandler settings = (ClickHandler) field(main, "settingsManager");
		((CheckBox) settings.popupView.getChildAt(1)).performClick();
		await(() -> machine.getSoundSwitch() == 2);
	}

	/** A Kartrol machine (type 3) that decodes the IR records of the remote the app ships (assets/ircodelist). */
	private void kartrol() throws Exception {
		machine.setMode(3);
		File remote = new File(machine.getSongsFolder(), "REMOTE");
		remote.mkdir();
		Files.copy(new File("src/main/assets/ircodelist").toPath(), new File(remote, "ircodelist").toPath());
		connected();
		// The screen names the Kartrol remote once the login is through.
		await(() -> "ACNOS".equals(field(main.myGroupView, "nameRemote")));
	}

	/** Type 3: pause, next and volume reach the machine as IR keys. */
	@Test
	public void kartrolPauseNextAndVolumeByIrKeys() throws Exception {
		kartrol();
		app.addSong(50001, 0, 0);
		app.addSong(50002, 0, 0);
		app.addSong(50003, 0, 0);
		// The screen shows the song the machine plays: its controls are live.
		await(() -> machine.songName(50001).equals(main.myGroupView.getCurrectSongName()));
		tapMiddle(main.pauseView, 0.5f);
		await(() -> machine.isPaused());
		tapMiddle(main.nextView, 0.5f);
		await(() -> machine.getPlayingSongId() == 50002);
		int volume = machine.getVolume();
		tapMiddle(main.volumeView, 0.95f);
		await(() -> machine.getVolume() == volume + 1);
	}

	/** Type 3, no remote table on the phone: pause still goes out to the machine, as an IR key it cannot decode, and the app does not crash. */
	@Test
	public void kartrolPauseWithoutARemoteTableSendsAnUnknownIrKey() throws Exception {
		machine.setMode(3);
		// Storage not mounted at the first run: the shipped remote table is not copied to the phone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		for (String name : new String[] { "lastKind", "lastValue" }) { // a fresh phone: no table entry read by an earlier test
			Field f = RemoteFileReader.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(null, 0);
		}
		connected();
		app.addSong(50001, 0, 0);
		await(() -> machine.songName(50001).equals(main.myGroupView.getCurrectSongName()));
		tapMiddle(main.pauseView, 0.5f);
		await(() -> machine.getIrKeyCount() == 1); // before the mend the send died with an ArrayIndexOutOfBoundsException
		assertEquals(-1, machine.getLastIrKey());
	}

	/** Type 3: a song's play-now icon dials its number on the machine's remote; once that selection's wait is over, the next one's too. */
	@Test
	public void kartrolDialsOneSongNumberAfterAnother() throws Exception {
		kartrol();
		await(() -> find(main.getWindow().getDecorView(), ListView.class) != null
				&& find(main.getWindow().getDecorView(), ListView.class).getChildCount() > 1);
		ListView list = find(main.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < 2; i++) {
			await(() -> !main.isLoading); // the wait that follows a selection
			TouchMyGroupSong row = find(list.getChildAt(i), TouchMyGroupSong.class);
			touchScreen(row, row.getHeight() / 2f / row.getWidth(), 0.5f, 0); // the play-now icon
			SongItem song = (SongItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			await(() -> machine.getPlayingSongId() == song.groupId);
		}
	}

	/** Type 3: the machine panel offers the select list, which opens. */
	@Test
	public void kartrolSelectListOpens() throws Exception {
		kartrol();
		main.onShowDeviceList();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE") != null
				&& main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView() != null);
		ArrayList<View> found = new ArrayList<View>();
		main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView()
				.findViewsWithText(found, main.getString(R.string.top_select_list), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("SELECTLIST") != null
				&& main.getSupportFragmentManager().findFragmentByTag("SELECTLIST").getView() != null);
	}
}

/*
 * Builds and runs the flower dialog. setupView finds its buttons and luck wheel and wires each
 * click to a small listener class that calls back through listener2. It also loads twelve result
 * texts, from built-in strings or from a text file in the app's external data folder. removeView2
 * colours and shows the text for the wheel's current luck, then starts a Timer whose RollTimerTask
 * and FlowerBlinkHandler blink the text through the shared tick field. onHide stops the wheel and
 * clears it from the activity.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import app.telremex.Dialog.ScoreLayout.BaseDialog;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.util.TextFileReader;

public final class FlowerDialog extends BaseDialog {
	private Context context2;
	
	private ViewFlowerTop flowerTop;
	private LuckRollView luckRoll;
	private Timer timer3;

	private String deviceName = "";

	private TouchMainActivity activity;

	public FlowerActionListener listener2;
	public TextView luckyResult;

	/**
	 * Blink counter shared by RollTimerTask, which increments it, and FlowerBlinkHandler, which
	 * reads its parity. It is reset to 0 before each blink run.
	 */
	int tick = 0;
	/**
	 * Built with the dialog, so its messages are handled on the looper of the thread that
	 * constructs the dialog.
	 */
	Handler handler2 = new FlowerBlinkHandler(this);

	/**
	 * Result texts indexed by luck minus 1. setupView replaces this list with a fresh one.
	 */
	private ArrayList<String> luckyData = new ArrayList<>();

	public FlowerDialog(TouchMainActivity activity, Context context, Window parentView, String name) {
		super(context, parentView);
		deviceName = name;
		this.activity = activity;
		context2 = context;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.dialog_flower;
	}

	@Override
	protected final View setupView(View view) {
		final GroupAvatar avatar = (GroupAvatar) view.findViewById(R.id.groupAvatar);
		final GroupGiveFlower flowers = (GroupGiveFlower) view.findViewById(R.id.groupGiveFlower);

		final ViewFlowerBut showFlower = (ViewFlowerBut) view.findViewById(R.id.button);
		final ViewFlowerBut rollFlower = (ViewFlowerBut) view.findViewById(R.id.button1);
		rollFlower.setNameBut(context2.getString(R.string.doxucxac2));
		final ViewFlowerBut giveFlower = (ViewFlowerBut) view.findViewById(R.id.button2);
		giveFlower.setNameBut(context2.getString(R.string.tang_4));

		luckRoll = (LuckRollView) view.findViewById(R.id.luckRollView);
		luckyResult = (TextView) view.findViewById(R.id.txtLucky_result);

		luckRoll.setOnClickListener(new ButtonCloseListener(this));

		// The wheel always takes the device's progress as its luck, and it also starts spinning
		// when bit13 is set.
		if (TouchMainActivity.currentDevice != null) {
			if (TouchMainActivity.currentDevice.bit13)
			{
				luckRoll.setCurrentLuck(TouchMainActivity.currentDevice.progress);
				luckRoll.startRolling();
			}
			else
			{
				luckRoll.setCurrentLuck(TouchMainActivity.currentDevice.progress);
			}
		}

		flowerTop = (ViewFlowerTop) view.findViewById(R.id.topFlower);

		if (deviceName != null) {
			flowerTop.setNameDevice(deviceName);
		}

		showFlower.setOnClickListener(new ShareClickListener(this, avatar, flowers));
		rollFlower.setOnClickListener(new RollClickListener(this));
		giveFlower.setOnClickListener(new CloseClickListener(this));
		flowerTop.setOnFlowerBackListener(new BackListenerAdapter(this));

		// Shares the wheel with the activity; onHide later stops it and clears this reference.
		activity.luckRollView = this.luckRoll;



		// Stays empty when external storage is not mounted; the file paths below are built from it
		// either way.
		String FOLDER_APP = "";

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			FOLDER_APP = Environment.getExternalStorageDirectory().toString() + String
				  .format("/%s/%s", "Android/data", context2.getPackageName());
			File destFile = new File(FOLDER_APP);
			if (!destFile.exists()) {
				destFile.mkdirs();
			}
		}

		String file_vong_quay = FOLDER_APP + "/VONGXOAY/vong_xoay.txt";

		luckyData = new ArrayList<>();

		File fileData = new File(file_vong_quay);

		// Without the file, the built-in texts fill the list and neither setLuckyData nor
		// setLogoImage is called.
		if (!fileData.exists())
		{
			// no custom file: use the built-in texts
			luckyData.add(context2.getResources().getString(R.string.luckydata_1));
			luckyData.add(context2.getResources().getString(R.string.luckydata_2));
			luckyData.add(context2.getResources().getString(R.string.luckydata_3));
			luckyData.add(context2.getResources().getString(R.string.luckydata_4));
			luckyData.add(context2.getResources().getString(R.string.luckydata_5));
			luckyData.add(context2.getResources().getString(R.string.luckydata_6));
			luckyData.add(context2.getResources().getString(R.string.luckydata_7));
			luckyData.add(context2.getResources().getString(R.string.luckydata_8));
			luckyData.add(context2.getResources().getString(R.string.luckydata_9));
			luckyData.add(context2.getResources().getString(R.string.luckydata_10));
			luckyData.add(context2.getResources().getString(R.string.luckydata_11));
			luckyData.add(context2.getResources().getString(R.string.luckydata_12));

		}
		else
		{

			try
			{
				String txt = TextFileReader.readFile(file_vong_quay);

				if (txt != null && !txt.trim().equals(""))
				{
					// Splits on newline only; trimming each line below also removes a trailing
					// carriage return.
					String[] lines =txt.trim().split("\n");

					// A file with fewer than 12 lines adds nothing, and lines after the twelfth
					// are ignored.
					if (lines.length >= 12)
					{
						luckyData.add(lines[0].trim());
						luckyData.add(lines[1].trim());
						luckyData.add(lines[2].trim());
						luckyData.add(lines[3].trim());
						luckyData.add(lines[4].trim());
						luckyData.add(lines[5].trim());
						luckyData.add(lines[6].trim());
						luckyData.add(lines[7].trim());
						luckyData.add(lines[8].trim());
						luckyData.add(lines[9].trim());
						luckyData.add(lines[10].trim());
						luckyData.add(lines[11].trim());
					}

				}
			}
			catch (Exception ex)
			{
				// ignore an unreadable file
			}

			// A short, blank or unreadable file leaves the list empty, so the wheel's data is left
			// unchanged and removeView2 shows nothing.
			if (luckyData.size() > 0)
				luckRoll.setLuckyData(luckyData);

			String file_vong_quay_img= FOLDER_APP + "/VONGXOAY/vongxoayimg";

			File fileImg = new File(file_vong_quay_img);

			// The image file has no extension; BitmapFactory decodes whatever format it holds.
			// When the file is absent, the logo is cleared.
			if (fileImg.exists())
			{
				Bitmap bitmap = BitmapFactory
					  .decodeFile(fileImg.getAbsolutePath());
				BitmapDrawable drawable=new BitmapDrawable(context2.getResources(),bitmap);
				luckRoll.setLogoImage(drawable);
			}
			else
			{
				luckRoll.setLogoImage(null);
			}
		}


		// Shows the result for the wheel's starting luck at once.
		removeView2();


		return view;
	}

	@Override
	protected final int getAutoDismissDelay() {
		return 0;
	}

	@Override
	protected final void onShown() {
	}

	@Override
	protected final void onHide() {
		// Stops the wheel through both the dialog's and the activity's references and nulls each
		// one. setupView made both point to the same view.
		if (luckRoll != null)
		{
			luckRoll.stopRolling();
			luckRoll= null;
		}

		if (activity.luckRollView != null)
		{
			activity.luckRollView.stopRolling();
			activity.luckRollView= null;
		}
	}

	/**
	 * Clears the result text. Only when the wheel exists, the device is known, the device progress
	 * is 1 to 12 and the wheel's luck is positive does it show luckyData[luck - 1] in that
	 * segment's colour and start blinking it.
	 */
	public final void removeView2() {
		luckyResult.setText("");

		if (luckRoll == null)
			return;

		int result = luckRoll.getCurrentLuck();

		if (TouchMainActivity.currentDevice == null )
			return;

		// Only progress is capped at 12. A luck of 13 with twelve texts reaches get(12), which
		// throws; the catch below swallows it and the text stays empty.
		if (TouchMainActivity.currentDevice.progress > 12 || TouchMainActivity.currentDevice.progress <= 0 || result <= 0)
			return;

		int size = this.luckyData.size();

		try {
			if (size > 0) {
				int color = Color.argb(0, 0, 0, 0);
				// The zero-based segment picks one of twelve opaque colours. For example, luck 3
				// gives case 2 and argb(255, 102, 176, 50), and any index past 11 gives a fully
				// transparent colour.
				switch (result - 1) {
					case 0:
						color = Color.argb(255, 254, 254, 51);
						break;
					case 1:
						color = Color.argb(255, 208, 234, 43);                        break;
					case 2:
						color = Color.argb(255, 102, 176, 50);                        break;
					case 3:
						color = Color.argb(255, 3, 145, 206);                        break;
					case 4:
						color = Color.argb(255, 2, 71, 254);                        break;
					case 5:
						color = Color.argb(255, 61, 1, 164);                        break;
					case 6:
						color = Color.argb(255, 134, 1, 175);                        break;
					case 7:
						color = Color.argb(255, 165, 25, 75);                        break;
					case 8:
						color = Color.argb(255, 254, 39, 18);                        break;
					case 9:
						color = Color.argb(255, 253, 83, 8);                        break;
					case 10:
						color = Color.argb(255, 251, 153, 2);                        break;
					case 11:
						color = Color.argb(255, 250, 188, 2);                        break;
					default:
						color = Color.argb(0, 0, 0, 0);
						break;
				}

				luckyResult.setVisibility(View.VISIBLE);
				luckyResult.setTextColor(color);
				luckyResult.setText(this.luckyData.get(result - 1));
				// Cancels any earlier blink run before resetting tick, so an old timer does not
				// keep advancing the new count.
				stopTimer();
				tick = 0;
				// blink the result text a few times
				timer3 = new Timer();
				// The first run comes after 100 ms and then every 300 ms. Messages go out at ticks
				// 1 to 6 (100 to 1600 ms), and tick 7 at 1900 ms cancels the timer.
				timer3.schedule(new RollTimerTask(this, (byte) 0), 100, 300);
			}
		}
		catch (Exception ex)
		{
			// ignore a luck value without a text
		}
	}

	/**
	 * RollTimerTask also calls this from the timer's own thread; Timer.cancel there lets the
	 * current run finish and prevents further runs.
	 */
	public final void stopTimer() {
		if (timer3 != null) {
			timer3.cancel();
			timer3 = null;
		}
	}
}

package vn.com.telremex.Touch.dance;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.ControlValueListener;
import vn.com.telremex.Touch.CustomView.MuteToggleCallback;
import vn.com.telremex.Touch.CustomView.SliderMuteView;
import vn.com.telremex.Touch.CustomView.SliderView;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.touchcontrol.PlaylistFragment;
import vn.com.telremex.model.PlayerState;

/**
 * The dance screen (tag DANCE, in fragmentDance): the machine's volume, mute and pause while dance
 * mode is on. It starts from the main screen's state ("Mute", "Volumn", "Pause", the last being
 * true while the machine plays), follows the status reports (onItemLoaded) and sends its changes
 * through the host: volume (onSetMode), mute (onSetRepeat), pause (onSetHelloMode); the main
 * screen's volume button is told the new volume (onVolumeChanged).
 */
public final class DanceFragment extends PlaylistFragment implements ControlValueListener, MuteToggleCallback {

	ControlListener host;
	DeviceListener deviceHost;
	SliderView volumeSlider;
	SliderMuteView muteView;
	Button pauseButton;
	int volume;
	boolean muted;
	boolean playing;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			host = (ControlListener) activity;
			deviceHost = (DeviceListener) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			muted = args.getBoolean("Mute", false);
			volume = args.getInt("Volumn", 0);
			playing = args.getBoolean("Pause", false);
		}
		int unit = (int) (48 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView image = new ImageView(getActivity());
		image.setImageResource(R.drawable.image_khieuvu);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		TextView title = new TextView(getActivity());
		title.setText(R.string.khieuvu_1);
		title.setGravity(Gravity.CENTER);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout volumeRow = new LinearLayout(getActivity());
		volumeRow.setOrientation(LinearLayout.HORIZONTAL);
		muteView = new SliderMuteView(getActivity());
		muteView.setOnMuteListener(this);
		volumeRow.addView(muteView, new LinearLayout.LayoutParams(unit, unit));
		volumeSlider = new SliderView(getActivity());
		volumeSlider.setOnSliderListener(this);
		volumeRow.addView(volumeSlider, new LinearLayout.LayoutParams(0, unit, 1));
		root.addView(volumeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		pauseButton = new Button(getActivity());
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deviceHost != null) {
					deviceHost.onSetHelloMode(playing);
				}
				playing = !playing;
				showState();
			}
		});
		root.addView(pauseButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		showState();
		return root;
	}

	private void showState() {
		if (volumeSlider == null) {
			return;
		}
		// type 3: the volume slider
		volumeSlider.setup(3, 0, volume);
		// The mute view shows the sound-on flag.
		muteView.setMute(!muted);
		pauseButton.setText(playing ? R.string.ktv_caocap_8 : R.string.ktv_caocap_8b);
	}

	@Override
	public final void onValueChanged(int type, int value) {
		volume = value;
		if (host != null) {
			host.onSetMode(value);
			host.onVolumeChanged(volume, muted);
		}
	}

	@Override
	public final void onToggleMute() {
		if (host != null) {
			host.onSetRepeat(!muted);
		}
		muted = !muted;
		showState();
		if (host != null) {
			host.onVolumeChanged(volume, muted);
		}
	}

	@Override
	public final void onItemLoaded(PlayerState state) {
		// bass carries the volume, repeat the mute flag, type 2 a pause
		volume = state.bass;
		muted = state.repeat;
		playing = !state.isTypeTwo();
		showState();
	}

	@Override
	public final void refreshPlayer() {
		showState();
	}
}

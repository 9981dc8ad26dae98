/*
 * Builds the greeting editor and its three buttons in code. The connected flag, read once from the
 * arguments, both enables the buttons and gates every call to the host, so with no machine the
 * screen sends and loads nothing. load runs an AsyncTask that fetches the lines from MyApplication
 * on a pool thread and fills groupHello on the UI thread. loadTask and loaded decide retries:
 * onItemReady starts another load only while none is running and none has succeeded yet.
 * onLoadCancelled, also run from onDestroyView, stops a load still in flight.
 */
package vn.com.telremex.Touch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.HelloReadyCallback;
import vn.com.telremex.Touch.CustomView.TouchGroupHello;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.touchcontrol.TouchLoaderListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.PlayerState;

/**
 * The greeting shown on the machine's screen (tag ONE_HELLO): two lines read from the machine
 * into TouchGroupHello, sent back by OK (onChangeHello); On and Off show or hide it on the machine
 * (onHelloVisibilityChanged). "Connect" tells whether a machine is in use; without one nothing is
 * read or sent. The greeting is read off the UI thread; if that fails, the next status report
 * (onItemReady) reads it again.
 */
public final class HelloFragment extends android.support.v4.app.Fragment implements TouchLoaderListener, HelloReadyCallback {

	DeviceListener host;
	TouchGroupHello groupHello;
	AsyncTask<Void, Void, String[]> loadTask;
	/**
	 * False when the fragment has no arguments.
	 */
	boolean connected;
	/**
	 * Set only after a two-line result arrives and never cleared, so from then on onItemReady
	 * stops reloading.
	 */
	boolean loaded;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			host = (DeviceListener) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be assigned before newButton runs, because each button reads its enabled state from
		// this field when it is created.
		connected = getArguments() != null && getArguments().getBoolean("Connect", false);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		groupHello = new TouchGroupHello(getActivity());
		groupHello.setOnHelloReadyListener(this);
		root.addView(groupHello, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(getActivity());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.addView(newButton(R.string.setting_pop_3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (host != null && connected) {
					host.onHelloVisibilityChanged(false);
				}
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(newButton(R.string.setting_pop_2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (host != null && connected) {
					host.onHelloVisibilityChanged(true);
				}
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(newButton(R.string.adminfrag_3, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (host != null && connected) {
					// The two texts are read at tap time, so any edits made in groupHello since
					// the load are what gets sent.
					host.onChangeHello(groupHello.getFirstText(), groupHello.getSecondText());
				}
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (connected) {
			load();
		}
		return root;
	}

	private Button newButton(int text, View.OnClickListener listener) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setEnabled(connected);
		button.setOnClickListener(listener);
		return button;
	}

	private void load() {
		final MyApplication application = (MyApplication) getActivity().getApplication();
		loadTask = new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				return application.getGreeting();
			}

			@Override
			protected void onPostExecute(String[] lines) {
				// Cleared before the result is checked, so a rejected result still lets the next
				// onItemReady start a new load.
				loadTask = null;
				// The machine keeps the greeting as two lines.
				if (lines.length == 2 && groupHello != null) {
					loaded = true;
					groupHello.setHello(lines[0], lines[1]);
				}
			}
		};
		// getGreeting waits for a CaptionTask on the serial executor: this task must not hold it.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public final void onLoadCancelled() {
		if (loadTask != null) {
			// A cancelled AsyncTask skips onPostExecute, so a cancelled load never writes into
			// groupHello or sets loaded.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	public final void onItemReady(PlayerState playerState) {
		// The isAdded check matters because load calls getActivity().getApplication(), which needs
		// an attached activity.
		if (connected && !loaded && loadTask == null && isAdded()) {
			load();
		}
	}

	@Override
	public final void onReload() {
		if (groupHello != null) {
			groupHello.refresh();
		}
	}

	@Override
	public final void onReady() {
		// Shows the soft keyboard for whichever view has focus; if the fragment is detached or
		// nothing has focus, nothing happens.
		View focused = getActivity() == null ? null : getActivity().getCurrentFocus();
		if (focused != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focused, 0);
		}
	}

	@Override
	public final void onDestroyView() {
		// Cancels the load before the view goes away, so a late result is not delivered to the old
		// groupHello.
		onLoadCancelled();
		super.onDestroyView();
	}
}

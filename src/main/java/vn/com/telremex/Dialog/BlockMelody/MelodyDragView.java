/*
 * Adapts the volume drag slider to melody naming: setValueMelody forwards the value to
 * setValueVolumn, and a melody ValueListener is wrapped in the volume slider's listener interface.
 */
package vn.com.telremex.Dialog.BlockMelody;

import android.content.Context;
import android.util.AttributeSet;

import vn.com.telremex.Dialog.BlockVolumn.OnVolumnDragViewListener;
import vn.com.telremex.Dialog.BlockVolumn.VolumnDragView;

/**
 * The melody level slider: the volume slider (0 to 16) under the melody dialog's names.
 */
public class MelodyDragView extends VolumnDragView {

	public MelodyDragView(Context context) {
		super(context);
	}

	public MelodyDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MelodyDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setValueMelody(int value) {
		setValueVolumn(value);
	}

	public void setOnMelodyDragViewListener(final ValueListener l) {
		// A null listener clears the slider's listener; otherwise each value goes to onValue
		// unchanged.
		setOnVolumnDragViewListener(l == null ? null : new OnVolumnDragViewListener() {
			@Override
			public void onValueChanged(int value) {
				l.onValue(value);
			}
		});
	}
}

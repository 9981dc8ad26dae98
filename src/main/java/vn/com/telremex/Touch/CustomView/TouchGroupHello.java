/*
 * Builds its five children once in init and lays them out itself: the picture fills the top half,
 * and each text row is a field followed by a square clear button. Text, focus and click listeners,
 * each given this group, carry changes from the fields to the picture and the callback. The
 * group's own size is taken from the sizes in the parent's measure specs.
 */
package vn.com.telremex.Touch.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import vn.com.hanhphuc.karremote.R;

/**
 * The greeting editor: the picture of the machine's screen (TouchHelloView) above two one-line
 * fields, each with a clear button shown only while the field holds text. The field with the
 * focus is drawn in focusColor and blinks in the picture; gaining the focus or being cleared
 * calls the HelloReadyCallback.
 */
public class TouchGroupHello extends ViewGroup {
    EditText firstEditText;
    EditText secondEditText;
    View firstClearButton;
    View secondClearButton;
    TouchHelloView helloView;
    int focusColor = Color.GREEN;
    int normalColor = Color.argb(255, 180, 254, 255);
    boolean hasFirstText;
    boolean hasSecondText;
    HelloReadyCallback readyCallback;

    public TouchGroupHello(Context context) {
        super(context);
        init(context);
    }

    public TouchGroupHello(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchGroupHello(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Children are added picture first, so the picture is drawn beneath the fields; the field and
     * button order matches the rows.
     */
    private void init(Context context) {
        helloView = new TouchHelloView(context);
        firstEditText = newField(context);
        secondEditText = newField(context);
        firstClearButton = newClearButton(context);
        secondClearButton = newClearButton(context);
        addView(helloView);
        addView(firstEditText);
        addView(firstClearButton);
        addView(secondEditText);
        addView(secondClearButton);
        firstEditText.addTextChangedListener(new HelloTextWatcher(this));
        secondEditText.addTextChangedListener(new HelloTextWatcherTwo(this));
        firstEditText.setOnFocusChangeListener(new HelloFocusListener(this));
        secondEditText.setOnFocusChangeListener(new HelloFocusListenerTwo(this));
        firstClearButton.setOnClickListener(new HelloClearListener(this));
        secondClearButton.setOnClickListener(new HelloClearListenerTwo(this));
    }

    private EditText newField(Context context) {
        EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setTextColor(normalColor);
        // A 1 px placeholder size; onMeasure sets the real size once the row height is known.
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
        field.setBackgroundResource(R.drawable.touch_boder_ip_active);
        return field;
    }

    private View newClearButton(Context context) {
        ImageView button = new ImageView(context);
        button.setImageResource(R.drawable.del_icon_72x72);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts hidden; an INVISIBLE view receives no touches, so it cannot clear an empty field.
        button.setVisibility(INVISIBLE);
        return button;
    }

    public void setOnHelloReadyListener(HelloReadyCallback callback) {
        this.readyCallback = callback;
    }

    /**
     * Fills both fields (the greeting read from the machine); the watchers update the picture.
     */
    public void setHello(String first, String second) {
        // A null part clears its field.
        firstEditText.setText(first == null ? "" : first);
        secondEditText.setText(second == null ? "" : second);
    }

    public String getFirstText() {
        // Reads the field's current contents, including whatever the user has typed since
        // setHello.
        return firstEditText.getText().toString();
    }

    public String getSecondText() {
        return secondEditText.getText().toString();
    }

    public void refresh() {
        // Redraws only the picture; the fields redraw themselves.
        helloView.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        // row is 16 % of the height and sizes the fields, their text (40 % of row) and the square
        // clear buttons, e.g. h = 1000 gives row 160 and text 64 px.
        int row = (int) (0.16 * h);
        helloView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (0.5 * h), MeasureSpec.EXACTLY));
        // Each field leaves room for its row-wide button within 96 % of the width, e.g. w = 800
        // gives 768 - 160 = 608 px.
        int fieldWidth = (int) (0.96 * w) - row;
        for (EditText field : new EditText[]{firstEditText, secondEditText}) {
            field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.4f * row);
            field.measure(MeasureSpec.makeMeasureSpec(fieldWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(row, MeasureSpec.EXACTLY));
        }
        for (View button : new View[]{firstClearButton, secondClearButton}) {
            button.measure(MeasureSpec.makeMeasureSpec(row, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(row, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout must repeat onMeasure's fractions; row is recomputed here from the same
        // height.
        int w = r - l;
        int h = b - t;
        int row = (int) (0.16 * h);
        int left = (int) (0.02 * w);
        helloView.layout(0, 0, w, (int) (0.5 * h));
        int top = (int) (0.55 * h);
        firstEditText.layout(left, top, left + firstEditText.getMeasuredWidth(), top + row);
        // The button starts where the field's measured width ends, e.g. x 624 to 784 for w = 800,
        // leaving a 16 px margin on each side.
        firstClearButton.layout(left + firstEditText.getMeasuredWidth(), top, left + firstEditText.getMeasuredWidth() + row, top + row);
        // The second row starts 22 % of the height below the first, e.g. tops at 550 and 770 for h
        // = 1000, so 60 px separate rows 160 px high.
        top += (int) (0.22 * h);
        secondEditText.layout(left, top, left + secondEditText.getMeasuredWidth(), top + row);
        secondClearButton.layout(left + secondEditText.getMeasuredWidth(), top, left + secondEditText.getMeasuredWidth() + row, top + row);
    }
}

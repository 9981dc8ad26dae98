/*
 * A horizontal row with two equal columns, a title and a value, built in code. It also keeps the
 * minimum value length that the Hi-W panel checks when editing. setActiveView enables or disables
 * the row and dims it, and the panel reads the title, value, minimum and view id back from it.
 */
package vn.com.telremex.Touch.Hi_W;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.telremex.application.MyApplication;

/**
 * One row of the Hi-W panel: a title and the value entered for it, with the shortest length the
 * value may have. Inactive rows are dimmed and ignore taps.
 */
public class HiWInputView extends LinearLayout {
    private TextView titleText;
    private TextView dataText;
    private int minimum;
    private boolean active = true;

    public HiWInputView(Context context, int id, String title, int minimum) {
        super(context);
        setId(id);
        this.minimum = minimum;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in pixels, not dp.
        setPadding(8, 12, 8, 12);
        // The text colour is chosen from MyApplication.themeType once, here, and a theme change
        // later does not recolour the row.
        int color = MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF");
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextColor(color);
        titleText.setTextSize(18);
        // Width 0 with weight 1 in each column splits the row's width evenly between title and
        // value.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        dataText = new TextView(context);
        dataText.setTextColor(color);
        dataText.setTextSize(18);
        addView(dataText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setActiveView(boolean active) {
        this.active = active;
        // A disabled view does not perform clicks, so an inactive row's click listener is not
        // reached from touch. The panel's listener also checks isActiveView.
        setEnabled(active);
        setAlpha(active ? 1f : 0.4f);
    }

    public boolean isActiveView() {
        return active;
    }

    public void setDataView(String data) {
        // A null value is shown as empty, so getDataView then returns "" and its length is 0.
        dataText.setText(data == null ? "" : data);
    }

    public String getTitleView() {
        return titleText.getText().toString();
    }

    public String getDataView() {
        return dataText.getText().toString();
    }

    /**
     * The row does not check this itself; HiWPresenter.editValue refuses shorter input.
     */
    public int getIntMinimum() {
        return minimum;
    }
}

/*
 * Draws one USB drive as a row: a border drawable stretched over the whole view, then the
 * CodeLabel's label, vertically centred. setData stores the item and invalidates the view, so
 * onDraw runs again with it. Text size and left inset both scale with the view's height.
 */
package vn.com.telremex.AddDataSong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.CodeLabel;

/**
 * A row of the USB page: one drive of the machine, drawn as its label in a bordered box.
 */
public class ViewUsb extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CodeLabel data;

    public ViewUsb(Context context) {
        super(context);
    }

    public ViewUsb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewUsb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CodeLabel data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        android.graphics.drawable.Drawable border = getResources().getDrawable(R.drawable.boder_cokhong_inactive_129x74);
        border.setBounds(0, 0, getWidth(), getHeight());
        border.draw(canvas);
        // The border is drawn before this check, so a row with no data or no label still shows its
        // empty box.
        if (data == null || data.label == null) {
            return;
        }
        // Scales with height. For a 74 px tall row: text size 29.6 px and left inset 22.2 px.
        textPaint.setTextSize(getHeight() * 0.4f);
        // Theme 3 gets one text colour, and every other theme gets the other.
        textPaint.setColor(MyApplication.themeType == 3 ? Color.parseColor("#005249") : Color.parseColor("#B4FEFF"));
        // ascent is negative, so height/2 - (descent + ascent)/2 puts the glyphs' middle at the
        // row's middle.
        canvas.drawText(data.label, getHeight() * 0.3f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}

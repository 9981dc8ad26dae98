/*
 * Lays out the melody-block panel with fixed fractions of its own size and expects six children in
 * a set order. Child 0 is a boxed background and child 1 a thin divider. Child 2 is a title
 * TextView, child 3 a VolumnTextD label column, child 4 the control to its right and child 5 a
 * centred button. Theme-specific drawables and colours are applied during layout, with themes 0
 * and 4 sharing one look and theme 3 another. onMeasure fixes a 3:2 shape from the parent's
 * height.
 */
package vn.com.telremex.Dialog.BlockMelody;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Dialog.BlockVolumn.VolumnTextD;
import vn.com.telremex.application.MyApplication;

public class BlockMelodyGroup extends ViewGroup {
  private Context context;
  
  public BlockMelodyGroup(Context context) {
    super(context);
    this.context = context;
  }
  
  public BlockMelodyGroup(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
    this.context = context;
  }
  
  public BlockMelodyGroup(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    this.context = context;
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = getWidth();
    int height = getHeight();
    // The divider sits at 30% of the height and is 4px thick: height 600 puts it at 180 to 184.
    int lineY = (int)(0.3D * height);
    View view = getChildAt(1);
    view.layout(0, lineY, width, lineY + 4);
    if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
      view.setBackgroundResource(R.drawable.touch_shape_line_hor);
    } else if (MyApplication.themeType == 3) {
      view.setBackgroundResource(R.drawable.zlight_shape_line_hor);
    } 
    TextView textView = (TextView)getChildAt(2);
    // The title text size is 12% of the height, converted from pixels to sp because setTextSize
    // takes sp.
    int textSize = (int)MyApplication.pxToSp(this.context, 0.12F * height);
    // The title is measured exactly at full width and 20% height, then placed from 10% of the
    // height down to the divider.
    textView.measure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec((int)(0.2D * height), 1073741824));
    textView.layout(0, (int)(0.1D * height), width, lineY);
    textView.setTextSize(textSize);
    if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
      textView.setTextColor(Color.argb(255, 180, 254, 255));
    } else if (MyApplication.themeType == 3) {
      textView.setTextColor(Color.argb(255, 33, 186, 169));
    } 
    // The box spans 10% to 90% of the width and 38% to 68% of the height. The rows at 40% to 66%
    // sit inside it.
    int boxLeft = (int)(0.1D * width);
    int boxRight = (int)(0.9D * width);
    int boxTop = (int)(0.38D * height);
    int boxBottom = (int)(0.68D * height);
    view = getChildAt(0);
    view.layout(boxLeft, boxTop, boxRight, boxBottom);
    if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
      view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_block_volumn_view));
    } else if (MyApplication.themeType == 3) {
      view.setBackgroundColor(Color.argb(255, 33, 186, 169));
    } 
    int labelRight = (int)(0.38D * width);
    int rowTop = (int)(0.4D * height);
    int rowBottom = (int)(0.66D * height);
    MyApplication.pxToSp(this.context, 0.04F * height);
    VolumnTextD volumnTextD = (VolumnTextD)getChildAt(3);
    volumnTextD.layout(boxLeft, rowTop, labelRight, rowBottom);
    // VolumnTextD receives three label strings from resources.
    volumnTextD.setLabels(this.context.getString(R.string.dialog_melody_block_2), this.context.getString(R.string.dialog_melody_block_3), this.context.getString(R.string.dialog_melody_block_4));
    getChildAt(4).layout((int)(0.41D * width), rowTop, (int)(0.9D * width), rowBottom);
    int buttonTop = (int)(0.72D * height);
    int buttonBottom = (int)(height * 0.9D);
    // The button is 2.5 times as wide as it is tall and centred: height 600 gives top 432, bottom
    // 540 and width 270.
    int buttonWidth = (int)(2.5D * (buttonBottom - buttonTop));
    getChildAt(5).layout((int)(0.5D * width - 0.5D * buttonWidth), buttonTop, (int)(0.5D * width + 0.5D * buttonWidth), buttonBottom);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int dim = MeasureSpec.getSize(heightMeasureSpec);
    // The factor 1.0 keeps the full height spec size, and the width is 1.5 times it, so 600 gives
    // 900 by 600.
    int height = (int)(1.0D * dim);
    setMeasuredDimension((int)(1.5D * height), height);
  }
  
  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }
}

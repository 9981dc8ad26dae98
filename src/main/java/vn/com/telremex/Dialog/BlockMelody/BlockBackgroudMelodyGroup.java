/*
 * Custom ViewGroup that frames the background-melody block. It sizes itself from the parent's
 * height alone and expects two children. Child 0 fills the whole area as a border whose drawable
 * depends on the theme. Child 1 is the content, measured exactly and centred vertically at 98% of
 * the height. Themes 0 and 4 share one drawable and theme 3 uses a light one. Any other theme
 * leaves the background unchanged.
 */
package vn.com.telremex.Dialog.BlockMelody;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

public class BlockBackgroudMelodyGroup extends ViewGroup {
  private Context context;
  
  public BlockBackgroudMelodyGroup(Context context) {
    super(context);
    this.context = context;
  }
  
  public BlockBackgroudMelodyGroup(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
    this.context = context;
  }
  
  public BlockBackgroudMelodyGroup(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    this.context = context;
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = getWidth();
    int height = getHeight();
    View view = getChildAt(0);
    view.layout(0, 0, width, height);
    if (MyApplication.themeType == 0 || MyApplication.themeType == 4) {
      view.setBackgroundResource(R.drawable.icon_boder_popup);
    } else if (MyApplication.themeType == 3) {
      view.setBackgroundResource(R.drawable.zlight_boder_popup);
    } 
    // With height 400 the content is 392 tall and spans 200 - 196 = 4 to 196 + 200 = 396, leaving
    // equal 4px gaps.
    int contentHeight = (int)(0.98D * height);
    ViewGroup content = (ViewGroup)getChildAt(1);
    // 1073741824 is 1 << 30, MeasureSpec.EXACTLY, so the child takes exactly these sizes.
    content.measure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(contentHeight, 1073741824));
    content.layout(0, (int)(0.5D * height - 0.5D * contentHeight), width, (int)((0.5D * contentHeight) + 0.5D * height));
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The width spec is ignored: height is 40% of the parent height and width is 2.7 times that,
    // so 1000 gives 1080 by 400.
    int dim = MeasureSpec.getSize(heightMeasureSpec);
    int height = (int)(0.4D * dim);
    setMeasuredDimension((int)(2.7D * height), height);
  }
  
  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }
}

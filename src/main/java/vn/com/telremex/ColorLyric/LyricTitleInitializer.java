/*
 * Runnable that shows a two-line greeting while no lyrics play. It takes up to two greeting
 * strings from the application and sets a bundled font on both line views. It hides the control,
 * optional and panel views, shows the invite text, and colours the lines blue and magenta with a
 * white stroke. It then centres each line horizontally through a left margin. LyricViewRefresher
 * later compares the lines with the same space-padded greeting to decide whether to clear them.
 */
package vn.com.telremex.ColorLyric;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

final class LyricTitleInitializer implements Runnable {
  final VideoPlayerActivity activity;

  LyricTitleInitializer(VideoPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    String[] greeting = ((MyApplication)this.activity.appContext).getGreeting();
    new StringBuilder("=getGreeting==").append(greeting).append("==").append(greeting.length).toString();
    // The greeting fields change only when at least two entries come back, and a null entry keeps
    // the earlier value.
    if (greeting != null && greeting.length >= 2) {
      try {
        if (greeting[0] != null)
          this.activity.greetingLine1 = greeting[0]; 
        if (greeting[1] != null)
          this.activity.greetingLine2 = greeting[1]; 
      } catch (Exception exception) {}
      (new StringBuilder("=getGreeting=dong1=")).append(this.activity.greetingLine2).append("=dong1=").append(this.activity.greetingLine2).toString();
    } 
    // The font is loaded from the app's assets under fonts/ROBOTOBLACK.ttf.
    Typeface typeface = Typeface.createFromAsset(this.activity.appContext.getAssets(), new StringBuilder("fonts/").append("ROBOTOBLACK.ttf").toString());
    VideoPlayerActivity.applyTypeface(typeface, this.activity.firstLineView);
    VideoPlayerActivity.applyTypeface(typeface, this.activity.secondLineView);
    // View visibility constants: 4 is INVISIBLE and 0 is VISIBLE.
    this.activity.controlView.setVisibility(4);
    this.activity.optionalView.setVisibility(4);
    this.activity.inviteView.setText(this.activity.getHostActivity().getResources().getString(R.string.activity_karaoke_moiban));
    this.activity.inviteView.setVisibility(0);
    this.activity.panelView.setVisibility(4);
    // -1 as a colour int is 0xFFFFFFFF, opaque white.
    this.activity.firstLineView.setStrokeColor(-1);
    this.activity.secondLineView.setStrokeColor(-1);
    this.activity.firstLineView.setTextColor(Color.rgb(0, 0, 255));
    StringBuilder builder = new StringBuilder("  ");
    // Two spaces pad each side, and LyricViewRefresher must match this exact form to recognise the
    // greeting.
    this.activity.firstLineView.setText(builder.append(this.activity.greetingLine1).append("  ").toString());
    this.activity.secondLineView.setTextColor(Color.rgb(255, 0, 255));
    builder = new StringBuilder("  ");
    this.activity.secondLineView.setText(builder.append(this.activity.greetingLine2).append("  ").toString());
    // Centre both greeting lines horizontally
    this.activity.firstLineView.measure(0, 0);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.firstLineView.getLayoutParams();
    int screenWidth = this.activity.getScreenWidth();
    int viewWidth = this.activity.firstLineView.getMeasuredWidth();
    int paddingLeft = this.activity.firstLineView.getPaddingLeft();
    layoutParams.setMargins((screenWidth - (viewWidth + paddingLeft + this.activity.firstLineView.getPaddingRight())) / 2, 0, 0, 0);
    this.activity.firstLineView.setLayoutParams(layoutParams);
    this.activity.secondLineView.measure(0, 0);
    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)this.activity.secondLineView.getLayoutParams();
    screenWidth = this.activity.getScreenWidth();
    viewWidth = this.activity.secondLineView.getMeasuredWidth();
    paddingLeft = this.activity.secondLineView.getPaddingLeft();
    layoutParams1.setMargins((screenWidth - (viewWidth + paddingLeft + this.activity.secondLineView.getPaddingRight())) / 2, 0, 0, 0);
    this.activity.secondLineView.setLayoutParams(layoutParams1);
  }
}

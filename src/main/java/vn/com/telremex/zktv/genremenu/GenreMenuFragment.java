/*
 * Shows a grid of nine genre tiles and reports which one the user taps to the hosting activity.
 * onCreateView inflates the layout, finds each ViewSwitch tile, fills it with a number, a title
 * and two drawables, and registers this fragment as the click handler for every tile. onAttach
 * stores the host activity as the IndexCallback. onClick then turns the tapped tile's view id into
 * a fixed index and passes it to that callback.
 */
package vn.com.telremex.zktv.genremenu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.zktv.FragSwitch.ViewSwitch;
import vn.com.telremex.zktv.main.IndexCallback;
import vn.com.telremex.zktv.main.TitledCallback;

public final class GenreMenuFragment  extends Fragment implements View.OnClickListener, TitledCallback {
  /**
   * Application context, used only to load the tile drawables; it is assigned before any tile is
   * filled.
   */
  private Context appContext;
  private ViewSwitch themeSwitch1;
  private ViewSwitch themeSwitch2;
  private ViewSwitch themeSwitch3;
  private ViewSwitch themeSwitch4;
  private ViewSwitch themeSwitch5;
  private ViewSwitch themeSwitch6;
  private ViewSwitch themeSwitch7;
  private ViewSwitch themeSwitch8;
  private ViewSwitch themeSwitch9;
  /**
   * Host activity as set in onAttach; onClick does nothing while this is null.
   */
  private IndexCallback listener;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.ktv_fragment_theloai_menu, container, false);
    
    // Must run before the setContent calls below, which read drawables through this context.
    this.appContext = getActivity().getApplicationContext();
    
    this.themeSwitch1 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai1));
    this.themeSwitch2 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai2));
    this.themeSwitch3 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai3));
    this.themeSwitch4 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai4));
    this.themeSwitch5 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai5));
    this.themeSwitch6 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai6));
    this.themeSwitch7 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai7));
    this.themeSwitch8 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai8));
    this.themeSwitch9 = ((ViewSwitch)v.findViewById(R.id.viewTheLoai9));
    
    // Each tile gets its position 1 to 9, a title string, a flag, and two drawables. The flag is
    // true for every tile except the seventh.
    this.themeSwitch1.setContent(1, getString(R.string.ktv_theloai_1), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_1), this.appContext.getResources().getDrawable(R.drawable.ktv_item_songca));
    this.themeSwitch2.setContent(2, getString(R.string.ktv_theloai_2), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_2), this.appContext.getResources().getDrawable(R.drawable.ktv_item_nhacdo));
    this.themeSwitch3.setContent(3, getString(R.string.ktv_theloai_3), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_3), this.appContext.getResources().getDrawable(R.drawable.ktv_item_thieunhi));
    // The fourth tile takes its title from ktv_theloai_10 rather than ktv_theloai_4, and onClick
    // sends 30 for it.
    this.themeSwitch4.setContent(4, getString(R.string.ktv_theloai_10), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_4), this.appContext.getResources().getDrawable(R.drawable.ktv_item_china));
    this.themeSwitch5.setContent(5, getString(R.string.ktv_theloai_5), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_5), this.appContext.getResources().getDrawable(R.drawable.ktv_item_volmoi));
    this.themeSwitch6.setContent(6, getString(R.string.ktv_theloai_6), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_6), this.appContext.getResources().getDrawable(R.drawable.ktv_item_remix));
    this.themeSwitch7.setContent(7, getString(R.string.ktv_theloai_7), false, this.appContext.getResources().getDrawable(R.drawable.ktv_item_xam), this.appContext.getResources().getDrawable(R.drawable.ktv_item_lienkhuc));
    this.themeSwitch8.setContent(8, getString(R.string.ktv_theloai_8), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_8), this.appContext.getResources().getDrawable(R.drawable.ktv_item_danca));
    this.themeSwitch9.setContent(9, getString(R.string.ktv_theloai_9), true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_9), this.appContext.getResources().getDrawable(R.drawable.ktv_item_hot));
    
    // All nine tiles share this fragment as their listener, so onClick must tell them apart by
    // view id.
    this.themeSwitch1.setOnClickListener(this);
    this.themeSwitch2.setOnClickListener(this);
    this.themeSwitch3.setOnClickListener(this);
    this.themeSwitch4.setOnClickListener(this);
    this.themeSwitch5.setOnClickListener(this);
    this.themeSwitch6.setOnClickListener(this);
    this.themeSwitch7.setOnClickListener(this);
    this.themeSwitch8.setOnClickListener(this);
    this.themeSwitch9.setOnClickListener(this);
    
    return v;
  }
  
  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // The cast throws ClassCastException if the host activity does not implement IndexCallback.
    this.listener = ((IndexCallback)activity);
  }
  
  /**
   * Required by TitledCallback; this fragment ignores any title passed in.
   */
  @Override
  public final void setTitle(String title) {}
  
  /**
   * Required by TitledCallback; there is nothing here to refresh, so the call is ignored.
   */
  @Override
  public final void onRefresh() {}
  
  /**
   * Maps the tapped tile's view id to the index sent to the listener. Tiles 1 to 3 send 21 to 23,
   * tile 4 sends 30, and tiles 5 to 9 send 25 to 29. For example, tapping viewTheLoai5 calls
   * onIndexSelected(25). Any other view id sends nothing.
   */
  @Override
  public final void onClick(View v)
  {
    if (this.listener != null) {
      switch (v.getId())
      {
      case R.id.viewTheLoai1: 
        this.listener.onIndexSelected(21);
        break;
      case R.id.viewTheLoai2: 
        this.listener.onIndexSelected(22);
        break;
      case R.id.viewTheLoai3: 
        this.listener.onIndexSelected(23);
        break;
      case R.id.viewTheLoai4: 
        this.listener.onIndexSelected(30);
        break;
      case R.id.viewTheLoai5: 
        this.listener.onIndexSelected(25);
        break;
      case R.id.viewTheLoai6: 
        this.listener.onIndexSelected(26);
        break;
      case R.id.viewTheLoai7: 
        this.listener.onIndexSelected(27);
        break;
      case R.id.viewTheLoai8: 
        this.listener.onIndexSelected(28);
        break;
      case R.id.viewTheLoai9: 
        // This is the last case, so no break is needed.
        this.listener.onIndexSelected(29);
      }
    }
  }
}

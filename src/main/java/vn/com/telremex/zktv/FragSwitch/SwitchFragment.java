/*
 * Builds a menu of nine ViewSwitch tiles and reports which one was picked. onCreateView inflates
 * the layout, gives each tile its number, label, active flag, background and icon, and registers
 * the fragment as every tile's click listener. A tile's click arrives only after its press
 * animation ends, and onClick turns the tile's view id into an index from 1 to 9 for the host
 * activity. The host is captured as an IndexCallback in onAttach, which the fragment lifecycle
 * runs before onCreateView.
 */
package vn.com.telremex.zktv.FragSwitch;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.zktv.main.IndexCallback;
import vn.com.telremex.zktv.main.TitledCallback;

/**
 * Fragment hiển thị 9 nút chuyển chức năng.
 */
public final class SwitchFragment extends Fragment implements View.OnClickListener, TitledCallback {

    //Khai bao
    private Context appContext;
    /**
     * Each field holds one tile found in the inflated layout; they stay null until onCreateView
     * runs.
     */
    private ViewSwitch switch1;
    private ViewSwitch switch2;
    private ViewSwitch switch3;
    private ViewSwitch switch4;
    private ViewSwitch switch5;
    private ViewSwitch switch6;
    private ViewSwitch switch7;
    private ViewSwitch switch8;
    private ViewSwitch switch9;

    //Bat su kien phien trong chuyen index
    private IndexCallback selectionListener;

    /**
     * Tạo giao diện cho fragment.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final android.os.Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        final View v = inflater.inflate(R.layout.ktv_fragment_switch, container, false);
        // The application context is used only to load the drawables below; getActivity() must be
        // non-null here, which holds while the fragment is attached.
        this.appContext = this.getActivity().getApplicationContext();
        // Các switch
        switch1 = (ViewSwitch) v.findViewById(R.id.viewSwitch1);
        switch2 = (ViewSwitch) v.findViewById(R.id.viewSwitch2);
        switch3 = (ViewSwitch) v.findViewById(R.id.viewSwitch3);
        switch4 = (ViewSwitch) v.findViewById(R.id.viewSwitch4);
        switch5 = (ViewSwitch) v.findViewById(R.id.viewSwitch5);
        switch6 = (ViewSwitch) v.findViewById(R.id.viewSwitch6);
        switch7 = (ViewSwitch) v.findViewById(R.id.viewSwitch7);
        switch8 = (ViewSwitch) v.findViewById(R.id.viewSwitch8);
        switch9 = (ViewSwitch) v.findViewById(R.id.viewSwitch9);

        //Noi dung cac switch
        switch1.setContent(1, getString(R.string.ktv_switch_1),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_1),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_type));
        switch2.setContent(2, getString(R.string.ktv_switch_2),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_2),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_seachsong));
        // Tile 3 is the only one created inactive: it draws its icon, ring and text at alpha 125
        // of 255 and ignores presses, so index 3 is never reported from a touch.
        switch3.setContent(3, getString(R.string.ktv_switch_3),
                false, this.appContext.getResources().getDrawable(R.drawable.ktv_item_xam),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_searchnumber));
        switch4.setContent(4, getString(R.string.ktv_switch_4),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_4),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_singer));
        switch5.setContent(5, getString(R.string.ktv_switch_5),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_5),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_language));
        switch6.setContent(6, getString(R.string.ktv_switch_6),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_6),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_hot));
        switch7.setContent(7, getString(R.string.ktv_switch_7),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_7),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_playlist));
        switch8.setContent(8, getString(R.string.ktv_switch_8),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_8),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_theme));
        switch9.setContent(9, getString(R.string.ktv_switch_9),
                true, this.appContext.getResources().getDrawable(R.drawable.ktv_item_9),
                this.appContext.getResources().getDrawable(R.drawable.ktv_item_setting));

        //Lang nghe su kien
        switch1.setOnClickListener(this);
        // The tiles override setOnClickListener to keep the listener themselves, so this fragment
        // is called from the animation-end callback rather than by the base View.
        switch2.setOnClickListener(this);
        switch3.setOnClickListener(this);
        switch4.setOnClickListener(this);
        switch5.setOnClickListener(this);
        switch6.setOnClickListener(this);
        switch7.setOnClickListener(this);
        switch8.setOnClickListener(this);
        switch9.setOnClickListener(this);

        return v;
    }

    /**
     * Khi mới attach vào main.
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement IndexCallback; any other activity makes
        // attach fail with a ClassCastException.
        this.selectionListener = (IndexCallback) activity;
    }

    /**
     * Required by TitledCallback and left empty; a title passed here is ignored.
     */
    @Override
    public final void setTitle(String title) {

    }

    /**
     * Also required by TitledCallback; nothing is reloaded, and the tile contents stay as set in
     * onCreateView.
     */
    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onClick(View v) {
        // Clicks are dropped if no host was attached.
        if (this.selectionListener != null) {
            // The view id decides the index, for example a tap on viewSwitch7 sends 7; an id that
            // matches no case is ignored.
            switch (v.getId()) {
                case R.id.viewSwitch1:
                    this.selectionListener.onIndexSelected(1);
                    break;
                case R.id.viewSwitch2:
                    this.selectionListener.onIndexSelected(2);
                    break;
                case R.id.viewSwitch3:
                    this.selectionListener.onIndexSelected(3);
                    break;
                case R.id.viewSwitch4:
                    this.selectionListener.onIndexSelected(4);
                    break;
                case R.id.viewSwitch5:
                    this.selectionListener.onIndexSelected(5);
                    break;
                case R.id.viewSwitch6:
                    this.selectionListener.onIndexSelected(6);
                    break;
                case R.id.viewSwitch7:
                    this.selectionListener.onIndexSelected(7);
                    break;
                case R.id.viewSwitch8:
                    this.selectionListener.onIndexSelected(8);
                    break;
                case R.id.viewSwitch9:
                    this.selectionListener.onIndexSelected(9);
                    break;
            }
        }
    }
}

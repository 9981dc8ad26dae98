/*
 * Binds CodeLabel entries to list rows, and each row's ViewUsb receives its item through setData.
 */
package vn.com.telremex.AddDataSong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.CodeLabel;

public final class UsbSongAdapter extends ArrayAdapter<CodeLabel> {
    private Context context;
    private ArrayList<CodeLabel> usbItems;

    public UsbSongAdapter(Context context, ArrayList<CodeLabel> usbItems) {
        super(context, R.layout.dialog_usbsongdata_item, usbItems);
        this.usbItems = usbItems;
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewUsb item = null;
        // A row is inflated only when no recycled view is given. Its ViewUsb is kept as a tag
        // under its own id, so a recycled row reuses it without findViewById.
        if (row == null) {
            row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_usbsongdata_item, null);
            item = (ViewUsb) row.findViewById(R.id.viewUSB);
            row.setTag(R.id.viewUSB, item);
        } else {
            item = (ViewUsb) row.getTag(R.id.viewUSB);
        }
        if (item != null) {
            // There is no bounds check here, so position must lie within usbItems, or get throws.
            item.setData(this.usbItems.get(position));
        }
        return row;
    }
}

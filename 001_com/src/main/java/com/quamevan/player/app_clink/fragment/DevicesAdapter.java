/*
 * Supplies the list rows for the devices held in a DeviceDataProvider and reads the count and each
 * item straight from it. Each row shows the device's friendly name, coloured light green-blue when
 * the device's UDN matches the selected UDN string given at construction, and black otherwise.
 * Rows are recycled: a ViewDeviceItemHolder kept in the view tag is rebound to the current
 * position every time getView is called.
 */
package com.quamevan.player.app_clink.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamevan.player.app_clink.R;

import org.cybergarage.upnp.Device;

public class DevicesAdapter extends BaseAdapter {

    private Context mContext;
    private DeviceDataProvider mDatas;

    /**
     * UDN of the selected device, compared without regard to case; null means no row is
     * highlighted.
     */
    private String mSelectedDev;

    public DevicesAdapter(Context context, DeviceDataProvider datas, String selectedDev) {
        super();
        mContext = context;
        mDatas = datas;

        mSelectedDev = selectedDev;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mDatas.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.getData(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when devices are added or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        // A new row is inflated and gets a holder in its tag; a recycled row reuses that holder
        // and rebinds it, so its text and colour follow the current position.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_device, null);
            view.setTag(new ViewDeviceItemHolder(view, position, mDatas.getData(position)));
        } else {
            ViewDeviceItemHolder localFileItem = (ViewDeviceItemHolder) view.getTag();
            localFileItem.init(view, position, mDatas.getData(position));
        }
        return view;
    }

    public boolean isSelectedDev(Device mDev) {
        // Returns false when there is no selected UDN or no device.
        if ((mSelectedDev != null) && (mDev != null)) {
            return mSelectedDev.equalsIgnoreCase(mDev.getUDN());
        }
        return false;
    }

    /**
     * Caches the row's name TextView so recycled rows do not have to look it up again.
     */
    public class ViewDeviceItemHolder {

        private TextView mDevName = null;
        private Device mDev = null;

        private int mPos = -1;

        public ViewDeviceItemHolder(View container, int pos, Object dev) {
            super();

            mDevName = (TextView) container.findViewById(R.id.txt_device);
            mDev = (Device) dev;

            mPos = pos;

            init(container, pos, dev);

        }

        /**
         * A null device, which getData returns for an index out of range, leaves the row's text
         * and colour unchanged.
         */
        public void init(View container, int pos, Object dev) {
            mDev = (Device) dev;
            if (mDev != null) {
                mDevName.setText(mDev.getFriendlyName());
                int sl_color = R.color.colorBlack;

                // The selected device is highlighted light green-blue, and every other device is
                // shown in black.
                if (isSelectedDev(mDev)) {
                    sl_color = R.color.light_green_blue;
                } else {

                    sl_color = R.color.colorBlack;
                }
                mDevName.setTextColor(getContext().getResources().getColor(sl_color));

            }
        }
    }// innerClass
}

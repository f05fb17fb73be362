package com.minolio.school.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.minolio.school.R;

/**
 * The 14 device commands (R.array.device_items), in the order DeviceControlActivity.onItemClick
 * switches on.
 */
public class DeviceListAdapter extends ArrayAdapter<String> {

	public DeviceListAdapter(Context mContext) {
		super(mContext, R.layout.listview_item_device, R.id.text1,
				mContext.getResources().getStringArray(R.array.device_items));
	}

}

/*
 * Fills a list of match alert options, one row per SubListItems entry. Each row shows the decoded
 * title and a checkbox that mirrors the item's isChecked. Rows are recycled through a holder
 * stored in each view's tag.
 */
package com.cynera.ndtv.cricket.gcm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.gcm.dto.SubListItems;

import java.util.List;

public class CustomizeMatchAlertAdapter extends ArrayAdapter<SubListItems> {

	/* Variable Declaration */
	private LayoutInflater mInflater;

	public CustomizeMatchAlertAdapter(Context context,
			List<SubListItems> objects) {
		super(context, 0, objects);
		// Requires an Activity context; any other Context fails this cast.
		mInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/* Variable Declaration */
		TypeHolder mViewHolder;
		View mView = convertView;

		/* Assigning convertView to View */
		if (convertView == null) {
			mViewHolder = new TypeHolder();
			mView = mInflater.inflate(
					R.layout.notification_customize_match_alert_adapter_item,
					parent, false);
			mViewHolder.mMatchAlertType = (TextView) mView
					.findViewById(R.id.match_alert_type);
			mViewHolder.mMatchAlertTypeCheckbox = (CheckBox) mView
					.findViewById(R.id.match_alert_type_checkbox);
			// Stores the holder so recycled rows reuse both view lookups.
			mView.setTag(mViewHolder);
		} else {
			mViewHolder = (TypeHolder) mView.getTag();
		}

		mViewHolder.mMatchAlertType.setText(Utility
				.decodeString(getItem(position).title));
		// Set on every bind because a recycled row keeps the previous item's check state. Nothing
		// here writes user taps back to isChecked.
		mViewHolder.mMatchAlertTypeCheckbox.setChecked(getItem(position).isChecked);
		/* Returning View */
		return mView;
	}

	/**
	 * Holds the title and checkbox views for one recycled row.
	 */
	public class TypeHolder {
		TextView mMatchAlertType;
		CheckBox mMatchAlertTypeCheckbox;
	}

}

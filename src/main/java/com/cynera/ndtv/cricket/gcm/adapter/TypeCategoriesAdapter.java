/*
 * Fills a list of notification types, one row per ListItems entry, with the decoded title and a
 * toggle button that mirrors isChecked. A holder kept in the view tag lets recycled rows skip the
 * view lookups.
 */
package com.cynera.ndtv.cricket.gcm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.gcm.dto.ListItems;

import java.util.List;

public class TypeCategoriesAdapter extends ArrayAdapter<ListItems> {

	private LayoutInflater mInflater;

	public TypeCategoriesAdapter(Context context,
			List<ListItems> types) {
		super(context, 0, types);
		// Requires an Activity context; any other Context throws ClassCastException.
		mInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder mViewHolder;
		View mView = convertView;
		if (convertView == null) {
			mViewHolder = new TypeHolder();
			mView = mInflater.inflate(
					R.layout.notification_type_layout,
					parent, false);
			mViewHolder.mTypeName = (TextView) mView
					.findViewById(R.id.type_name);
			mViewHolder.mTypeToggleButton = (ToggleButton) mView.findViewById(R.id.type_togglebutton);
			mView.setTag(mViewHolder);
		} else
			mViewHolder = (TypeHolder) mView.getTag();

		mViewHolder.mTypeName.setText(Utility.decodeString(getItem(position).title));
		// Reset on every bind so a recycled row does not keep another item's toggle state.
		mViewHolder.mTypeToggleButton.setChecked(getItem(position).isChecked);
		return mView;
	}

	/**
	 * Holds the title text and toggle views of one row.
	 */
	public class TypeHolder {
		TextView mTypeName;
		ToggleButton mTypeToggleButton;
	}

}

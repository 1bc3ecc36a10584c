/*
 * Fills a list of match types, one row per ListItems entry showing its title after
 * Utility.decodeString. Rows are recycled through a holder kept in each view's tag, so
 * findViewById runs once per inflated row.
 */
package com.cynera.ndtv.cricket.gcm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.gcm.dto.ListItems;

import java.util.List;

public class CustomizeByMatchTypeAdapter extends ArrayAdapter<ListItems> {

	/* Variable Declaration */
	private LayoutInflater mInflater;

	public CustomizeByMatchTypeAdapter(Context context, List<ListItems> items) {
		super(context, 0, items);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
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
					R.layout.notification_customize_by_matchtype_layout,
					parent, false);
			mViewHolder.mMatchTypeName = (TextView) mView
					.findViewById(R.id.match_type_name);
			// Keeps the holder in the tag so a recycled row can skip the view lookups.
			mView.setTag(mViewHolder);
		} else {
			// A recycled row still shows its old title until the text is set again below.
			mViewHolder = (TypeHolder) mView.getTag();
		}

		/* Assigning values to the UI elements */

		mViewHolder.mMatchTypeName.setText(Utility
				.decodeString(getItem(position).title));

		/* Returning View */
		return mView;
	}

	/**
	 * Caches the row's title view between getView calls.
	 */
	public class TypeHolder {
		TextView mMatchTypeName;
	}

}

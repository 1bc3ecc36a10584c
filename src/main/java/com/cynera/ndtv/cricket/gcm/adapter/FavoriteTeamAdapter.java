/*
 * Fills a team list, one row per ListItems entry, with a flag image loaded from imageURL through
 * the shared image loader, the team name and a checkbox. A title equal to the India label,
 * ignoring case, is shown as it is; other titles are decoded. When built with fromSetting true,
 * every checkbox shows the flag set through setCheckBoxsUnselected instead of the item's own
 * isChecked.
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

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.gcm.dto.ListItems;

import java.util.List;

public class FavoriteTeamAdapter extends ArrayAdapter<ListItems> {

	/* Variable Declaration */
	private LayoutInflater mInflater;
	/**
	 * Read only when mFromSetting is true: passing true checks every box and false clears them
	 * all. The default true shows every row checked.
	 */
	private boolean mShouldUnSelectCheckBox = true;
	private final boolean mFromSetting;

	public FavoriteTeamAdapter(Context context, List<ListItems> objects, boolean fromSetting) {
		super(context, 0, objects);
		this.mFromSetting = fromSetting;
		// The context must be an Activity for this cast.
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
					R.layout.notification_favorite_team_layout, parent, false);
			mViewHolder.mTeamImage = (NetworkImageView) mView
					.findViewById(R.id.favorite_team_image);
			mViewHolder.mTeamName = (TextView) mView
					.findViewById(R.id.favorite_team_name);
			mViewHolder.mTeamCheckbox = (CheckBox) mView
					.findViewById(R.id.type_checkbox);
			mView.setTag(mViewHolder);
		} else {
			mViewHolder = (TypeHolder) mView.getTag();
		}

		/* Assigning values to the UI elements */
		mViewHolder.mTeamImage.setDefaultImageResId(R.drawable.flag_place_holder);
		// The placeholder set just above shows while the image loads, or when the URL cannot be
		// loaded.
		mViewHolder.mTeamImage.setImageUrl(getItem(position).imageURL, ImageCacheManager.getInstance(getContext()).getImageLoader());
		
		// Both branches give the same text. A title matching the India label ignoring case is
		// shown raw, so "INDIA" stays "INDIA"; any other title goes through Utility.decodeString.
		if (1 == getCount()
				&& getItem(position)
						.title
						.equalsIgnoreCase(
								CricketApplication.getAppContext().getString(
										R.string.label_india))) {
			mViewHolder.mTeamName.setText(getItem(position).title);
		} else {
			mViewHolder.mTeamName
					.setText(getItem(position)
							.title
							.equalsIgnoreCase(
									CricketApplication.getAppContext()
											.getString(R.string.label_india)) ? getItem(
							position).title : Utility
							.decodeString(getItem(position).title));
		}
		// The item's state is applied first so that the override below wins when mFromSetting is
		// true.
		mViewHolder.mTeamCheckbox.setChecked(getItem(position).isChecked);
		if(mFromSetting) {
			mViewHolder.mTeamCheckbox.setChecked(mShouldUnSelectCheckBox);
		}

		/* Returning View */
		return mView;
	}
	
	/**
	 * Stores the flag and redraws the visible rows. It has a visible effect only on an adapter
	 * built with fromSetting true.
	 */
	public void setCheckBoxsUnselected(boolean unselectCheckboxes) {
		this.mShouldUnSelectCheckBox = unselectCheckboxes;
		notifyDataSetChanged();
	}

	/**
	 * Caches the image, name and checkbox views of one row.
	 */
	public class TypeHolder {
		NetworkImageView mTeamImage;
		TextView mTeamName;
		CheckBox mTeamCheckbox;
	}

}

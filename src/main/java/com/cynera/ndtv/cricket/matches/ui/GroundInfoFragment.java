/*
 * Shows a cricket venue's profile as a list: a header with the ground photo, name and key facts,
 * followed by one section for each match format that has figures. Once the activity exists and the
 * network is up, two requests go out for the selected match's venue, one for the profile and one
 * for the image record, and they may answer in either order. Each answer is kept in a field. The
 * profile answer renders straight away, and the image answer renders only once a profile is held.
 * So if the profile comes first, the page shows the placeholder image and gains the photo when the
 * image record lands.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.ListFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.FormatDetail;
import com.cynera.ndtv.cricket.matches.dto.GroundImageInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundImageListItem;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoItem;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoProfile;
import com.cynera.ndtv.cricket.matches.ui.adapter.GroundInfoAdapter;

import java.util.ArrayList;

public class GroundInfoFragment extends ListFragment {

	/**
	 * Null until the profile download succeeds; the image callback checks it to decide whether it
	 * can render yet.
	 */
	private GroundInfoProfile mProfile = null;
	/**
	 * First entry of the image table, or null while no image record has arrived; setUpHeader
	 * treats null as no photo and falls back to the profile's venue name.
	 */
	private GroundImageListItem mGroundImageListItem = null;

	private String mMatchType;
	/**
	 * Kept from onCreateView so getChildHeader can inflate the fact rows later.
	 */
	private LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			mListView.setDivider(null);
			// With no network, the alert is shown and no request is made.
			if (!NetUtility.isNetworkAvailable(getActivity())) {
				showNoNetworkAlert(getActivity());
				return;
			}

			downloadGroundInfo();
			MatchesManager.getInstance().getSelectedMatchItem();
		}

	}

	private void downloadGroundInfo() {
		showProgressBar();

		// Both requests need a venue id; with no selected match or an empty id, neither request is
		// sent.
		if (MatchesManager.getInstance().getSelectedMatchItem() != null && !TextUtils.isEmpty(MatchesManager.getInstance().getSelectedMatchItem().venue_id)) {
			mMatchType = MatchesManager.getInstance().getSelectedMatchItem().event_format;
			MatchesManager.getInstance().getGroundInfo(getActivity(),
					MatchesManager.getInstance().getSelectedMatchItem().venue_id,
					new BaseFragment.GroundInfoDownloadListener() {

						@Override
						public void onGroundInfoDownloadSuccess(
								GroundInfoDTO groundInfoDto) {
							hideProgressBar();
							// The fragment may have been detached while the request ran, and a
							// null profile leaves nothing to draw; the progress bar is hidden
							// before either check.
							if (getActivity() == null || groundInfoDto.profile == null) {
								return;
							}
							
								mProfile = groundInfoDto.profile;
								// The header goes in before the adapter is set, since ListView on
								// older Android releases rejects addHeaderView after setAdapter.
								// mGroundImageListItem may still be null here if the image answer
								// has not come yet.
								setUpHeader(mGroundImageListItem,mProfile);
								setUpList(mProfile);
						}

						@Override
						public void onGroundInfoDownloadFailed() {
							if (getActivity() == null) {
								return;
							}
							hideProgressBar();
						}
					});
			MatchesManager.getInstance().getGroundImageInfo(getActivity(),
					MatchesManager.getInstance().getSelectedMatchItem().venue_id,
					new BaseFragment.GroundImageInfoDownloadListener() {

						@Override
						public void onGroundImageInfoDownloadSuccess(
								GroundImageInfoDTO infoDto) {
							// Only the first table row is used. With no usable table the page is
							// still rebuilt from the profile, and the header keeps its placeholder
							// image.
							if (getActivity() != null && infoDto != null && infoDto.table != null
									&& !infoDto.table.isEmpty()) {
								mGroundImageListItem = infoDto.table.get(0);
								if(mProfile != null){
								setUpHeader(mGroundImageListItem,mProfile);
								setUpList(mProfile);
								}
								}
								else{
									if(mProfile != null){
										setUpHeader(mGroundImageListItem,mProfile);
										setUpList(mProfile);
									}
								}
						}

						@Override
						public void onGroundImageInfoDownloadFailed() {
							if (getActivity() == null) {
								return;
							}
						}
					});
		}
	}

	/**
	 * Builds the sections in the fixed order Test, ODI, T20, skipping any format whose figures are
	 * null; a venue with Tests and T20s only gives the adapter two entries. A new adapter replaces
	 * the old one on each call.
	 */
	private void setUpList(GroundInfoProfile profile) {
		ArrayList<FormatDetail> formatDetailList = new ArrayList<FormatDetail>();
		if (profile.inTests != null) {
			FormatDetail formatDetail = new FormatDetail();
			formatDetail.matchType = "Test";
			formatDetail.formatDetials = profile.inTests;
			formatDetailList.add(formatDetail);
		}
		if (profile.inODIs != null) {
			FormatDetail formatDetail = new FormatDetail();
			formatDetail.matchType = "ODI";
			formatDetail.formatDetials = profile.inODIs;
			formatDetailList.add(formatDetail);
		}
		if (profile.inT20s != null) {
			FormatDetail formatDetail = new FormatDetail();
			formatDetail.matchType = "T20";
			formatDetail.formatDetials = profile.inT20s;
			formatDetailList.add(formatDetail);
		}
		
		
		
		if(getActivity() != null){
			mListView.setAdapter(new GroundInfoAdapter(getActivity(), R.layout.ground_info_section, formatDetailList));
		}

		// Called even when the fragment is detached or when no format had figures.
		setEmptyView();
	}
	
	/**
	 * Each call inflates a fresh header, but only the first call attaches it. Facts are collected
	 * in display order (country, city, established, ends, capacity, floodlit), and any empty value
	 * is skipped.
	 */
	private void setUpHeader(GroundImageListItem item,GroundInfoProfile mProfile) {
		if (mProfile == null || getActivity() == null) {
			return;
		}

		View headerView = getActivity().getLayoutInflater().inflate(
				R.layout.ground_info_header, null, false);

		ArrayList<GroundInfoItem> infoItemList = new ArrayList<GroundInfoItem>();
		CricketApplication application = CricketApplication.getAppContext();
		if (!TextUtils.isEmpty(mProfile.country)) {
			GroundInfoItem groundInfoItem = new GroundInfoItem();
			groundInfoItem.infoKey = application
					.getString(R.string.label_country);
			groundInfoItem.infoVal = mProfile.country;
			infoItemList.add(groundInfoItem);
		}

		if (!TextUtils.isEmpty(mProfile.city)) {
			GroundInfoItem groundInfoItem = new GroundInfoItem();
			groundInfoItem.infoKey = application.getString(R.string.label_city);
			groundInfoItem.infoVal = mProfile.city;
			infoItemList.add(groundInfoItem);
		}

		if (!TextUtils.isEmpty(mProfile.established)) {
			GroundInfoItem groundInfoItem = new GroundInfoItem();
			groundInfoItem.infoKey = application
					.getString(R.string.label_established);
			groundInfoItem.infoVal = mProfile.established;
			infoItemList.add(groundInfoItem);
		}

		if (!TextUtils.isEmpty(mProfile.ends)) {
			GroundInfoItem groundInfoItem = new GroundInfoItem();
			groundInfoItem.infoKey = application.getString(R.string.label_ends);
			groundInfoItem.infoVal = mProfile.ends;
			infoItemList.add(groundInfoItem);
		}

		if (!TextUtils.isEmpty(mProfile.capacity)) {
			GroundInfoItem groundInfoItem = new GroundInfoItem();
			groundInfoItem.infoKey = application
					.getString(R.string.label_capacity);
			groundInfoItem.infoVal = mProfile.capacity;
			infoItemList.add(groundInfoItem);
		}

		if (!TextUtils.isEmpty(mProfile.floodlit)) {
			GroundInfoItem groundInfoItem = new GroundInfoItem();
			groundInfoItem.infoKey = application
					.getString(R.string.label_floodlit);
			groundInfoItem.infoVal = mProfile.floodlit;
			infoItemList.add(groundInfoItem);
		}
		
		((NetworkImageView) headerView.findViewById(R.id.ground_image))
				.setDefaultImageResId(R.drawable.ground_info_place_holder);
		
		// The image URL is the base URL string resource with bigImage appended; without bigImage
		// the placeholder stays.
		if (item != null && !TextUtils.isEmpty(item.bigImage)) {
		((NetworkImageView) headerView.findViewById(R.id.ground_image))
				.setImageUrl(
						getActivity().getResources().getString(
								R.string.image_base_url_append)
								+ item.bigImage,
						ImageCacheManager.getInstance(getActivity())
								.getImageLoader());
		}

		TextView groundName = ((TextView) headerView
				.findViewById(R.id.ground_name));
		
		
			// Prefers the image record's entity name over the profile's venue name, upper-cased
			// either way; if both are empty the name view keeps its layout text.
			if (item != null && !TextUtils.isEmpty(item.entityName)) {
				groundName.setText(item.entityName.toUpperCase());
			} else if (!TextUtils.isEmpty(mProfile.venueName)) {
				groundName.setText(mProfile.venueName.toUpperCase());
			}
		
		
		// First call: fill the fact rows and attach the header. Later calls leave the attached
		// header's name and facts as they were and drop the newly inflated view.
		if (mListView.getHeaderViewsCount() == 0) {
			LinearLayout mHeaderLayout = (LinearLayout) headerView
					.findViewById(R.id.header_data_container);
			if (!infoItemList.isEmpty()) {
				for (GroundInfoItem groundInfoItem : infoItemList) {
					mHeaderLayout.addView(getChildHeader(groundInfoItem));
				}
			}
			mListView.addHeaderView(headerView);
		} else {
			
			// A header is already attached, so the photo is set on the view found from the list's
			// root. With headers present the list wraps the adapter in a HeaderViewListAdapter,
			// which is why the cast unwraps it before notifying.
			if (item != null && !TextUtils.isEmpty(item.bigImage)) {
			((NetworkImageView) mListView.getRootView().findViewById(
					R.id.ground_image))
					.setImageUrl(
							getActivity().getResources().getString(
									R.string.image_base_url_append)
									+ item.bigImage,
							ImageCacheManager.getInstance(getActivity())
									.getImageLoader());
			((GroundInfoAdapter) ((HeaderViewListAdapter) mListView
					.getAdapter()).getWrappedAdapter())
					.notifyDataSetChanged();
		}

	}
	}

	/**
	 * Uses the inflater stored in onCreateView. A null item or an empty value returns the row with
	 * blank text, but setUpHeader never passes such items.
	 */
	private View getChildHeader(GroundInfoItem groundInfoItem) {
		View bodyItem = mInflater.inflate(R.layout.ground_info_item, null,
				false);
		TextView mTitle = (TextView) bodyItem.findViewById(R.id.info_key);
		TextView mValue = (TextView) bodyItem.findViewById(R.id.info_value);
		if (groundInfoItem != null && !TextUtils.isEmpty(groundInfoItem.infoVal)) {
			mTitle.setText(groundInfoItem.infoKey);
			mValue.setText(groundInfoItem.infoVal);
		}
		return bodyItem;
	}

}

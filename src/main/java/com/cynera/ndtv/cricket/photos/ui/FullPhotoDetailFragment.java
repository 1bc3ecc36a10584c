/*
 * Shows one photo full screen from a parcelled list and an index, loading it through Volley's
 * NetworkImageView. It logs analytics on showing and on closing. newInstance stores the list and
 * index, onCreate reads them back, onViewCreated binds the views and tap handlers, and
 * onActivityCreated starts the image load, so the views exist before loading begins. Both tap
 * handlers lead to a "Full Screen Exited" event labelled "title-id".
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;

import java.util.ArrayList;
import java.util.List;

public class FullPhotoDetailFragment extends BaseFragment {
  private static final String   TAG = "Fullscreen Photo";
  private static final String   FIRE_TAG = "Fullscreen_Photo";
  private List<PhotoDetailsItem>  mPhotolist;
  private NetworkImageView        mFullImageView;
  private int                     mPhotoPosition;
  private FrameLayout             mMainLayout;
  private ProgressBar             mProgressBar;

  /**
   * The cast requires photolist to actually be an ArrayList; any other List type throws
   * ClassCastException here.
   */
  public static FullPhotoDetailFragment newInstance(List<PhotoDetailsItem> photolist, int photoIndex) {
    FullPhotoDetailFragment fragment = new FullPhotoDetailFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("PHOTOS", (ArrayList<? extends Parcelable>) photolist);
    args.putInt("PHOTO_INDEX", photoIndex);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    extractarguments();
  }

  /**
   * Without arguments, mPhotolist stays null and mPhotoPosition stays 0.
   */
  private void extractarguments() {
    if (getArguments() !=null){
      mPhotolist = getArguments().getParcelableArrayList("PHOTOS");
      mPhotoPosition = getArguments().getInt("PHOTO_INDEX");
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs only while the user-visible hint is true, so a fragment its host marked as not visible
    // stays silent on resume.
    if(getUserVisibleHint()) {
      String title = "";
      // The label joins title and id with a hyphen, e.g. "Final" and "42" give "Final-42". It
      // stays empty when no list was passed.
      if (mPhotolist!=null && mPhotolist.get(mPhotoPosition)!=null){
        title = mPhotolist.get(mPhotoPosition).title + "-" + mPhotolist.get(mPhotoPosition).id;
      }
      Utility.trackEvents(CricketApplication.getAppContext(), "Full Screen Activated", "Photos", title);
      pushScreenEvent("Photos", "Full Screen Activated", title);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.full_photo_fragment, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
    mFullImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Tapping the image closes the screen only inside PhotoContainerFullscreenActivity, via
          // its finishActivityNow. Under any other host the tap does nothing and logs nothing.
          if(getActivity() != null && (getActivity() instanceof PhotoContainerFullscreenActivity)) {
            ((PhotoContainerFullscreenActivity) getActivity()).finishActivityNow();
            pushFullScreenModeExit();
          }
        }
      });
    // Tapping the background finishes whatever activity hosts the fragment. It logs the exit even
    // when no activity is attached.
    mMainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(getActivity() !=null)
        {
          getActivity().finish();
        }
        pushFullScreenModeExit();
      }
    });
  }

  /**
   * Builds the same "title-id" label as onResume and sends it both to the tracking utility and to
   * the base fragment's screen-event push.
   */
  private void pushFullScreenModeExit() {
    String title = "";
    if (mPhotolist != null && mPhotolist.get(mPhotoPosition) != null) {
      title = mPhotolist.get(mPhotoPosition).title + "-" + mPhotolist.get(mPhotoPosition).id;
    }
    Utility.trackEvents(CricketApplication.getAppContext(), "Full Screen Exited", "Photos", title);
    pushScreenEvent("Photos", "Full Screen Exited", title);
  }

  private void initViews(View v) {
    mFullImageView = (NetworkImageView) v.findViewById(R.id.fullPhoto);
    mMainLayout = (FrameLayout) v.findViewById(R.id.mainLayout);
    mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadBitmap(mFullImageView);
  }

  /**
   * Skipped when detached or when no request queue exists, which leaves the view and progress bar
   * untouched.
   */
  private void loadBitmap(NetworkImageView view) {
    if (getActivity()!=null && VolleyHelper.getInstance(getActivity()).getRequestQueue() !=null)
    {
      // The black placeholder shows at once. The default resource is what NetworkImageView
      // displays while the URL is loading or when the URL is empty.
      view.setImageResource(R.drawable.place_holder_black_new);
      view.setDefaultImageResId(R.drawable.photo_place_holder);
      // The inflater's context serves only to reach the shared image loader.
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view.setImageUrl(mPhotolist.get(mPhotoPosition).fullImage, ImageCacheManager.getInstance(inflater.getContext()).getImageLoader());
      // Hidden as soon as the URL is handed over, not when the image actually arrives.
      mProgressBar.setVisibility(View.GONE);
    }
  }

  public void setScreenName() {

  }

}

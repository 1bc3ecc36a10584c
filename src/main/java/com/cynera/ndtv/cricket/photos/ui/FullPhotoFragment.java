/*
 * Hosts a swipeable pager of full-screen photos that opens at a chosen index. newInstance puts the
 * list and start position in the arguments. onCreateView inflates the pager, and onViewCreated
 * attaches the page-change listener. onActivityCreated then reads the arguments and sets the
 * adapter, so the listener is already in place when setCurrentItem runs. Each selected page logs a
 * view labelled with the photo's title and id, and reports the new position to a
 * PhotoContainerFullscreenActivity host.
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.customviews.ZoomOutPageTransformer;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.ui.adapter.AlbumPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullPhotoFragment extends BaseFragment implements Constants.AppConstants {
  private static final String TAG = "com.cynera.ndtv.cricket.photos.ui.FullPhotoFragment";
  private List<PhotoDetailsItem> mPhotoList;
  private ViewPager              mViewPager;
  private int                    mPosition;
  private AlbumPagerAdapter mAdapter;

  public static FullPhotoFragment newInstance(int pos,
      ArrayList<PhotoDetailsItem> list) {
    FullPhotoFragment fragment = new FullPhotoFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("intent_data_photos", list);
    bundle.putInt("intent_data_selected_pos", pos);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    extractData();
    addAdapter();
  }

  /**
   * The child fragment manager makes the page fragments nested under this fragment, so their
   * lifecycle follows it.
   */
  private void addAdapter() {
    mAdapter = new AlbumPagerAdapter(this.getChildFragmentManager(), mPhotoList,true);
    mViewPager.setAdapter(mAdapter);
    // Passing true makes ViewPager draw pages in reverse order while the transformer animates
    // them.
    mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    // Smooth-scrolls to the starting photo; an index outside the adapter's range is clamped by
    // ViewPager.
    mViewPager.setCurrentItem(mPosition, true);
  }

  /**
   * Without arguments, mPhotoList stays null and mPosition stays 0, and addAdapter then hands null
   * to the adapter.
   */
  private void extractData() {
    if (getArguments() != null) {
      mPhotoList = getArguments().getParcelableArrayList("intent_data_photos");
      mPosition = getArguments().getInt("intent_data_selected_pos");
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.full_image_pager, container, false);
    mViewPager = (ViewPager) v.findViewById(R.id.photo_view_pager);
    return v;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // The label joins title and id with a space, e.g. "Photo Album - swipe photo full view -
        // Final 42". The detail fragment uses a hyphen instead.
        Utility.trackPages(CricketApplication.getAppContext(), "Photo Album - swipe photo full view - " +
            mPhotoList.get(position).title + " " + mPhotoList.get(position).id);
        pushNonArticleScreenValue("Photo Album - swipe photo full view - " +
            mPhotoList.get(position).title + " " + mPhotoList.get(position).id);
        // Keeps the host informed of the last viewed index so it can act on it when the screen
        // closes.
        if(getActivity() != null && (getActivity() instanceof PhotoContainerFullscreenActivity)) {
          ((PhotoContainerFullscreenActivity) getActivity()).setLatestPos(position);
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}

/*
 * Builds one inflated page per photo for a ViewPager, showing its title, a "Photo n of m" line and
 * an HTML description. In portrait, tapping the image opens the full-screen photo activity with
 * all photos and mCurrentPos, which the host keeps current through
 * updateCurrentIndexIfPageChanges. Tapping a description switches it between three lines and full
 * length. In landscape, or when mShowDetails is false, the text views are hidden. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged recreates every page and applies
 * these rules again.
 */
package com.cynera.ndtv.cricket.photos.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.ui.PhotoContainerFullscreenActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PhotoDetailsPagerAdapter extends PagerAdapter implements Constants.PhotoConstant, View.OnClickListener, Constants.AppConstants {

    /**
     * Read only in instantiateItem, so a change reaches existing pages only after they are
     * rebuilt, for example by notifyDataSetChanged.
     */
    public boolean mShowDetails = true;
    private LayoutInflater mInflater;
    private List<PhotoDetailsItem> mPhotos;
    private final Context mContext;
    /**
     * Starts at 0 and changes only through updateCurrentIndexIfPageChanges; it is the index sent
     * to the full-screen activity.
     */
    private int mCurrentPos;
    private boolean mIsExpanded;

    public PhotoDetailsPagerAdapter(Context context, List<PhotoDetailsItem> photos) {
        mPhotos = photos;
        mContext = context;
        // The context is dereferenced here, so it must not be null.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        // Inflated without a parent; the page is attached to the pager further down.
        final View layout = mInflater.inflate(R.layout.photo_details_pager_item, null);

        final TextView title = (TextView) layout.findViewById(android.support.v4.R.id.title);
        TextView photoCount = (TextView) layout.findViewById(R.id.count);
        TextView description = (TextView) layout.findViewById(R.id.description);
        final NetworkImageView image = (NetworkImageView) layout.findViewById(R.id.image_view);

        final PhotoDetailsItem currentItem = mPhotos.get(position);
        // An empty description leaves the text that the layout supplies.
        if (!TextUtils.isEmpty(currentItem.description))
            description.setText(Html.fromHtml(currentItem.description));
        description.setOnClickListener(this);
        title.setText(currentItem.title);
        // For position 0 of 5 items this reads "Photo 1 of 5"; MessageFormat applies locale
        // grouping to large numbers.
        photoCount.setText(MessageFormat.format("Photo {0} of {1}", position + 1, mPhotos.size()));

        image.setDefaultImageResId(R.drawable.photo_place_holder);
        image.setImageUrl(currentItem.fullImage, ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());
        // The image opens full screen only in portrait; in landscape it has no click listener.
        if (Utility.getOrientation(mInflater.getContext()) == Configuration.ORIENTATION_PORTRAIT)
            image.setOnClickListener(this);

        if (!mShowDetails || Utility.getOrientation(mInflater.getContext()) != Configuration.ORIENTATION_PORTRAIT){
            title.setVisibility(View.GONE);
            photoCount.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }
        ((ViewPager) container).addView(layout, 0);
        layout.setTag(position);
        return layout;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes the exact view that instantiateItem returned for this page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void toggleDetailsVisibility() {
        Intent launchFullScreenPhotos = new Intent(mContext, PhotoContainerFullscreenActivity.class);
        // The list is copied into a new ArrayList because the extra requires that type, and every
        // PhotoDetailsItem is written as a Parcelable.
        launchFullScreenPhotos.putParcelableArrayListExtra("intent_data_photos", new ArrayList<>(mPhotos));
        launchFullScreenPhotos.putExtra("intent_data_selected_pos", mCurrentPos);

        ((Activity) mContext).startActivityForResult(launchFullScreenPhotos, 10101);
    }

    public void updateCurrentIndexIfPageChanges(int newIndex) {
        mCurrentPos = newIndex;
    }

    @Override
    public void onClick(View v) {
        // Only the description and the image register this adapter as their listener, so those are
        // the only two cases handled.
        switch (v.getId()) {
            case R.id.description:
                // Each description keeps its own state in its tag. It starts unset, so the first tap
                // limits the text to three lines.
                if (Boolean.TRUE.equals(v.getTag())) {
                    v.setTag(false);
                    TextView desc = (TextView) v;
                    desc.setMaxLines(Integer.MAX_VALUE);
                    desc.setEllipsize(null);
                } else {
                    v.setTag(true);
                    TextView desc = (TextView) v;
                    desc.setMaxLines(3);
                    desc.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case R.id.image_view:
                toggleDetailsVisibility();
                // Recreates all pages after the activity starts, so they read mShowDetails and the
                // orientation again.
                notifyDataSetChanged();
                break;
        }
    }
}

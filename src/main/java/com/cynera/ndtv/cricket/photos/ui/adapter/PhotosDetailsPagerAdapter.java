/*
 * Builds ViewPager pages from a list of photo detail items, giving each page a new ViewHolder with
 * its views and its own expanded flag. setPhotoDetails and setTitle change values that are read
 * when a page is built, and POSITION_NONE lets notifyDataSetChanged rebuild every page with the
 * new values. An optional listener passed to the constructor is attached to every page's image.
 * cleanUp empties the list and drops the inflater, so the adapter must not be used after that
 * call.
 */
package com.cynera.ndtv.cricket.photos.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;

import java.text.MessageFormat;
import java.util.ArrayList;

@Deprecated
public class PhotosDetailsPagerAdapter extends PagerAdapter implements Constants.PhotoConstant {
    private Context mContext;
    /**
     * Read per page in instantiateItem to show or hide all four detail views.
     */
    public boolean isToShowPhotoDetails = true;
    private ArrayList<PhotoDetailsItem> mPhotos;
    private LayoutInflater mInflater;
    private View.OnClickListener mFullScreenListener;
    /**
     * The same title goes on every page; while it is null or empty, each page keeps the title text
     * from its layout.
     */
    private String mTitle;
    /**
     * Starts true, so the first tap on a description shows all lines. Each page keeps its own copy.
     */
    private boolean mIsExpanded = true;

    public PhotosDetailsPagerAdapter(Context mContext, ArrayList<PhotoDetailsItem> photoDetailsItems, View.OnClickListener listener) {
        this.mContext = mContext;
        this.mPhotos = photoDetailsItems;
        mFullScreenListener = listener;
        // With a null context the inflater stays null, and instantiateItem then fails on the first
        // page.
        if (this.mContext != null)
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = mInflater.inflate(R.layout.photo_details_layout, null);

        final ViewHolder holder = new ViewHolder();
        holder.isExpanded = mIsExpanded;
        initViews(view, holder);

        // Both branches set visibility explicitly, so each new page matches the current flag.
        if (isToShowPhotoDetails) {
            holder.photoDetailDescription.setVisibility(View.VISIBLE);
            holder.photoDetailPhotoCount.setVisibility(View.VISIBLE);
            holder.photoDetailTitle.setVisibility(View.VISIBLE);
            holder.photoDetailsTitleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.photoDetailDescription.setVisibility(View.GONE);
            holder.photoDetailPhotoCount.setVisibility(View.GONE);
            holder.photoDetailTitle.setVisibility(View.GONE);
            holder.photoDetailsTitleLayout.setVisibility(View.GONE);
        }
        // A null item leaves the page with only its inflated defaults.
        setPhotoDetailsValues(holder, mPhotos.get(position), position);
        if (mFullScreenListener != null)
            holder.photoDetailNetworkImageview.setOnClickListener(mFullScreenListener);

        // Each listener uses its own page's holder and that holder's expanded flag.
        holder.photoDetailDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // From the initial true, the first tap shows the full text and sets the flag to
                // false; the second tap returns to three lines with an ellipsis.
                if (holder.isExpanded) {
                    holder.isExpanded = false;
                    holder.photoDetailDescription.setMaxLines(Integer.MAX_VALUE);
                    holder.photoDetailDescription.setEllipsize(null);
                } else {
                    holder.isExpanded = true;
                    holder.photoDetailDescription.setMaxLines(3);
                    holder.photoDetailDescription.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        ((ViewPager) container).addView(view, 0);
        view.setTag(position);
        return view;
    }

    private void initViews(View view, ViewHolder holder) {
        // Each id must exist in photo_details_layout; a missing one leaves a null field that fails
        // when the page is filled.
        holder.photoDetailsTitleLayout = (RelativeLayout) view.findViewById(R.id.photo_detals_title_layout);
        holder.photoDetailTitle = (TextView) view.findViewById(R.id.photo_detail_heading_title_textview);
        holder.photoDetailPhotoCount = (TextView) view.findViewById(R.id.photo_details_photocount_textview);
        holder.photoDetailDescription = (TextView) view.findViewById(R.id.photo_details_descriptiontextview);
        holder.photoDetailNetworkImageview = (NetworkImageView) view.findViewById(R.id.photo_detail_network_imageview);
    }

    private void setPhotoDetailsValues(ViewHolder holder, PhotoDetailsItem photoDetailsItem, int pos) {
        if (photoDetailsItem != null) {
            if (!TextUtils.isEmpty(photoDetailsItem.description))
                holder.photoDetailDescription.setText(Html.fromHtml(photoDetailsItem.description));
            if (!TextUtils.isEmpty(mTitle))
                holder.photoDetailTitle.setText(mTitle);

            // Position 2 in a list of 10 displays as "Photo 3 of 10".
            holder.photoDetailPhotoCount.setText(MessageFormat.format("Photo {0} of {1}",
                    (pos + 1), mPhotos.size()));
            holder.photoDetailNetworkImageview.setImageUrl(photoDetailsItem.fullImage, ImageCacheManager.getInstance(mContext).getImageLoader());
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title, so a tab strip shows no labels.
        return "";
    }

    /**
     * Show/hide photo Details
     */
    public void setPhotoDetails(boolean isToShowPhotoDetails) {
        // Affects only pages built after the call; notifyDataSetChanged rebuilds the existing
        // ones.
        this.isToShowPhotoDetails = isToShowPhotoDetails;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void cleanUp() {
        mInflater = null;
        if (mPhotos != null) {
            // This list is the caller's own list, so clearing it empties it for every other holder
            // as well.
            mPhotos.clear();
            mPhotos = null;
        }
    }

    public ArrayList<PhotoDetailsItem> getPhotos() {
        // Returns the held list itself, which is null after cleanUp.
        return mPhotos;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    static class ViewHolder {
        RelativeLayout photoDetailsTitleLayout;
        TextView photoDetailTitle;
        TextView photoDetailPhotoCount;
        FrameLayout photoDetailsDescriptionLayout;
        TextView photoDetailDescription;
        NetworkImageView photoDetailNetworkImageview;
        /**
         * Each page's own flag, toggled only by that page's description listener.
         */
        boolean isExpanded;
    }
}

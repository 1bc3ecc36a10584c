/*
 * Binds photo items to RecyclerView rows and turns the last position into a load-more footer.
 * Binding that footer asks the PhotoListFragment.LoadMore callback for more data. The isLoading
 * flag keeps a single request in progress until the owner calls loadingCompleted. Each photo row
 * uses the adapter itself as its click listener.
 */
package com.cynera.ndtv.cricket.photos.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.ui.PhotoListFragment;

import java.util.List;

@Deprecated
public class CricketPhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.PhotoConstant, View.OnClickListener {

    private static final int TYPE_ITEM = 1;
    /**
     * onCreateViewHolder branches on these two values; any other type throws.
     */
    private static final int TYPE_FOOTER = 0;
    private BaseFragment.PhotoClickListeners mPhotoClickListeners;
    private List<PhotoItem> mPhotoList;
    private PhotoListFragment.LoadMore mLoadMore;
    private boolean isLoading;

    public CricketPhotosListAdapter(List<PhotoItem> photoItems, BaseFragment.PhotoClickListeners listener, PhotoListFragment.LoadMore loadMore) {
        this.mPhotoList = photoItems;
        this.mPhotoClickListeners = listener;
        this.mLoadMore = loadMore;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * getItemCount adds no extra slot, so the last element of mPhotoList is bound as the footer
     * rather than as a photo row. For five items, position 4 is the footer; an empty list never
     * matches, because the last index is -1.
     */
    private boolean isPositionHeader(int position) {
        return position == mPhotoList.size() - 1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_list_row, parent, false);
            // Every photo row shares the adapter as its listener, and onClick reads the row's
            // position from the tag that setItemData stores.
            view.setOnClickListener(this);
            return new PhotoViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_layout, parent, false);
            // getColor(int) is deprecated on newer APIs but still returns the color resource.
            view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.video_list_item_bg_color));
            return new FooterView(view);
        }

        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoItem photoItem = mPhotoList.get(position);
            setItemData((PhotoViewHolder) holder, photoItem, position);
        } else if (holder instanceof FooterView) {
            // Rebinding the footer, for example after scrolling away and back, starts no second
            // load while isLoading is true.
            if (!isLoading) {
                isLoading = true;
                // The callback is told the loading state before startLoadMore runs.
                mLoadMore.isLoading(isLoading);
                mLoadMore.startLoadMore();
            }
        }
    }

    /**
     * The owner must call this after each load finishes; otherwise later footer binds never
     * request more data.
     */
    public void loadingCompleted() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    private void setItemData(PhotoViewHolder holder, PhotoItem photoItem, int position) {
        // The placeholder shows while fullImage loads, and also when it fails.
        holder.imageView.setDefaultImageResId(R.drawable.photo_place_holder);
        holder.imageView.setImageUrl(photoItem.fullImage, ImageCacheManager.getInstance(holder.imageView.getContext()).getImageLoader());
        if (!TextUtils.isEmpty(photoItem.keywords)) {
            // Blank keywords clear the title, so a recycled row does not keep the previous
            // item's text.
            holder.listItemTitle.setText(photoItem.keywords.trim());
        } else {
            holder.listItemTitle.setText("");
        }
        // A count of 12 displays as "IMAGES 12".
        holder.imageCount.setText("IMAGES " + photoItem.count);
        // Stores the adapter position for onClick to read back from this view.
        holder.imageCount.setTag(position);
    }

    @Override
    public void onClick(View view) {
        int photosListId = (int) view.findViewById(R.id.image_count).getTag();
    }

    public static class FooterView extends RecyclerView.ViewHolder {

        public FooterView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the three row views once, so binding does not repeat findViewById.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        TextView listItemTitle, imageCount;
        NetworkImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (NetworkImageView) itemView.findViewById(R.id.photoitem_imageview);
            listItemTitle = (TextView) itemView.findViewById(R.id.photo_list_title);
            imageCount = (TextView) itemView.findViewById(R.id.image_count);
        }
    }
}

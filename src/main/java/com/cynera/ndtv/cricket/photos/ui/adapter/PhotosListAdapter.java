/*
 * Backs a RecyclerView of photo galleries. Each loaded PhotoItem becomes a row showing its image
 * through the shared image loader, its title and a formatted image count. One extra load-more
 * footer row is appended while fewer items are loaded than the total given to setTotalItemCount.
 * getItemCount, getItemViewType and onCreateViewHolder all apply that footer rule. The adapter
 * itself handles row clicks: it reads the row's position from a tag stored during binding and
 * hands that item, with the navigation position, to the fragment's click listener.
 */
package com.cynera.ndtv.cricket.photos.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;

import java.util.List;

/**
 * Adapter for Photos list
 */
public class PhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * onCreateViewHolder builds a photo row only for ITEM_VIEW and treats any other value,
     * FOOTER_VIEW included, as the footer.
     */
    public static interface ViewType {
        int FOOTER_VIEW = 0;
        int ITEM_VIEW = 1;
    }

    /**
     * Held by reference, not copied, so items the caller adds show up once the adapter is
     * notified.
     */
    private List<PhotoItem> mPhotosList;
    private BaseFragment.PhotoClickListeners mOnPhotoClickListener;
    /**
     * Reset to false on every click before being passed on.
     */
    private boolean mIsFromHome;
    /**
     * Stays 0 until setTotalItemCount is called, and with 0 no footer is ever counted.
     */
    private int mTotalCount;
    private final int mNavPos;

    public PhotosListAdapter(List<PhotoItem> photoItems, BaseFragment.PhotoClickListeners clickListener, int navPos) {
        this.mPhotosList = photoItems;
        mOnPhotoClickListener = clickListener;
        mNavPos = navPos;
    }

    @Override
    public int getItemViewType(int position) {
        // True only for the footer row, which always sits at index mPhotosList.size().
        if (isPositionHeader(position)) {
            return ViewType.FOOTER_VIEW;
        }
        return ViewType.ITEM_VIEW;
    }

    /**
     * The footer is added as an extra row after the last loaded item, and getItemCount counts it.
     * For example, with 20 loaded and a total of 50, position 20 shows the footer. While
     * mTotalCount is 0 (never set), no footer appears.
     */
    private boolean isPositionHeader(int position) {
        return mPhotosList.size() < mTotalCount && position == mPhotosList.size();
    }

    @Override
    public int getItemCount() {
        // For example, 20 items with a total of 50 gives 21 rows. A total of 20 or less gives
        // exactly 20 rows.
        return mPhotosList.size() + (mPhotosList.size() < mTotalCount ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType)
        {
            case ViewType.ITEM_VIEW:
                View photoListRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_list_row, parent, false);
                // Every photo row shares this one listener, so onClick must find out which item
                // was tapped from the row's tag.
                photoListRowView.setOnClickListener(this);
                return new PhotoViewHolder(photoListRowView);

            default:
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final View footerView = inflater.inflate(R.layout.loadmore_layout, parent, false);
                footerView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.video_list_item_bg_color));
                return new FooterView(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Only photo rows reach here, and their position is always below the list size,
            // because the footer takes index size().
            final PhotoItem photoItem = mPhotosList.get(position);
            // The placeholder is set before the URL, so a recycled row shows it instead of the
            // previous image while the new one loads.
            photoViewHolder.imageView.setDefaultImageResId(R.drawable.photo_place_holder);
            photoViewHolder.imageView.setImageUrl(photoItem.fullImage, ImageCacheManager.getInstance(photoViewHolder.imageView.getContext()).getImageLoader());
            photoViewHolder.title.setText(photoItem.title);

            String formattedImageText = String.format(photoViewHolder.imageView.getContext().getString(R.string.no_images_format), photoItem.count);
            photoViewHolder.imageCount.setText(formattedImageText);
            // The tag is rewritten on every bind, so a recycled row always reports the item it
            // currently shows. onClick depends on this tag.
            photoViewHolder.imageCount.setTag(position);
        }
    }

    /**
     * Builds two-line text with the number on top, styled by image_count, and the word "image" or
     * "images" below it, styled by images. For "12" it builds "12\nimages": the number span covers
     * 0..2 and the word span covers 2..9, newline included. Counts of 1 or less use the singular
     * word. A count that is not an integer throws NumberFormatException.
     */
    protected CharSequence getImageCountText(String count, Context context) {
        TextAppearanceSpan numberSpan = new TextAppearanceSpan(context, R.style.image_count);
        int imagesCount = Integer.parseInt(count);
        String images = context.getString(imagesCount > 1 ? R.string.images : R.string.image);
        TextAppearanceSpan imagesSpan = new TextAppearanceSpan(context, R.style.images);
        String stringWithNr = count + "\n" + images;
        int startImages = count.length();
        int imageTextWithLineBreakLength = images.length() + startImages + 1;
        SpannableString spannableString = new SpannableString(stringWithNr);
        spannableString.setSpan(numberSpan, 0, startImages, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imagesSpan, startImages, imageTextWithLineBreakLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public  void onClick(View v) {
        View imageCount = v.findViewById(R.id.image_count);
        // Unboxes the Integer stored by onBindViewHolder.
        int position = (int) imageCount.getTag();
        mIsFromHome=false;
        mOnPhotoClickListener.onPhotoItemClicked(mPhotosList.get(position), mIsFromHome,mNavPos);
    }

    /**
     * Does not notify the adapter, so the footer changes only after the caller refreshes the list.
     */
    public void setTotalItemCount(int totalItems) {
        this.mTotalCount = totalItems;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imageView;
        TextView title;
        TextView imageCount;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = (NetworkImageView) view.findViewById(R.id.photoitem_imageview);
            title = (TextView) view.findViewById(R.id.photo_list_title);
            imageCount = (TextView) view.findViewById(R.id.image_count);
            // Keeps the image at a 4:3 shape whatever the column width.
            updateViewHeight(imageView);
        }



        /**
         * After a layout pass, sets the height to three quarters of the measured width, so width
         * 400 gives height 300. The listener stays registered and recomputes on each layout pass.
         * It only edits the layout params, so the new height applies at a later layout.
         */
        private void updateViewHeight(final View view) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = view.getWidth();
                    int height = (int) (width * 0.75);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = height;
                }
            });
        }
    }


    /**
     * Holds the load-more layout; it has no fields and is never bound to data.
     */
    public static class FooterView extends RecyclerView.ViewHolder {

        public FooterView(View itemView) {
            super(itemView);
        }
    }

}

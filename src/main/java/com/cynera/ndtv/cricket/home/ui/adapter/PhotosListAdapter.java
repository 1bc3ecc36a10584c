/*
 * Binds photo galleries to a RecyclerView as cards showing the full image, an HTML title and a
 * two-line styled image count. Every position reports ITEM_VIEW, so each entry is drawn as a
 * gallery card with the shared click listener on its root view. The item count is the size of the
 * list passed in.
 */
package com.cynera.ndtv.cricket.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;

import java.util.List;

public class PhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener mOnClickListener;
    private List<PhotoItem> mPhotosList;
    private int mTotalCount;

    public PhotosListAdapter(List<PhotoItem> photoList, View.OnClickListener onClickListener) {
        mPhotosList = photoList;
        mOnClickListener = onClickListener;
    }

    /**
     * True only for the last loaded position while fewer galleries than the stored total are
     * loaded. Example: index 9 with 10 loaded and a total of 30.
     */
    private boolean isPositionHeader(int position) {
        return mPhotosList.size() < mTotalCount && position == mPhotosList.size() - 1;
    }

    @Override
    public int getItemCount() {
        return mPhotosList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.ITEM_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_photos_list_item, parent, false);
            view.setOnClickListener(mOnClickListener);
            return new PhotoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_layout, parent, false);
            return new FooterView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder itemHolder = (PhotoViewHolder) holder;
            PhotoItem item = mPhotosList.get(position);
            // The placeholder is set before the URL, so a recycled card shows it while the new
            // image loads.
            itemHolder.imageView.setDefaultImageResId(R.drawable.place_holder_white);
            itemHolder.imageView.setImageUrl(item.fullImage, ImageCacheManager.getInstance(itemHolder.imageView.getContext()).getImageLoader());
            itemHolder.title.setText(Html.fromHtml(item.title));
            // The count is passed as text so that its digit length can size the number span.
            itemHolder.imageCount.setText(getImageCountText(Integer.toString(item.count), itemHolder.imageView.getContext()));
            itemHolder.imageCount.setTag(position);
        }
    }

    /**
     * Builds the number and the label as one two-line string and styles each part with its own
     * text appearance. Example: count "12" gives "12", a newline, then the label; image_count
     * styles characters 0 to 2, and images styles from 2 to the end, covering the newline and the
     * word. A count of 0 or 1 picks the singular image string, since only values above 1 select
     * images. The count must be a decimal integer, or parseInt throws.
     */
    protected CharSequence getImageCountText(String count, Context context) {
        TextAppearanceSpan numbers = new TextAppearanceSpan(context, R.style.image_count);
        String str = context.getString(Integer.parseInt(count) > 1 ? R.string.images : R.string.image);
        TextAppearanceSpan text = new TextAppearanceSpan(context, R.style.images);
        SpannableString spanText = new SpannableString(count + "\n" + str);
        int numLength = count.length();
        // INCLUSIVE_EXCLUSIVE spans grow when text is inserted at their start but not at their
        // end.
        spanText.setSpan(numbers, 0, numLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(text, numLength, numLength + 1 + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imageView;
        TextView title, imageCount;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (NetworkImageView) itemView.findViewById(R.id.image_view);
            title = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            imageCount = (TextView) itemView.findViewById(R.id.image_count);
        }
    }

    public static class FooterView extends RecyclerView.ViewHolder {

        public FooterView(View itemView) {
            super(itemView);
        }
    }

    public void setTotalItemCount(int count) {
        mTotalCount = count;
    }

    public interface ViewType {
        int ITEM_VIEW = 1;
        int FOOTER_VIEW = 0;
    }

}

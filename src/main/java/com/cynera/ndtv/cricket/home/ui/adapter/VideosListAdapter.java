/*
 * Binds videos to a RecyclerView as cards with a full image, an HTML title and a duration
 * formatted by TimeUtility.getHoursAndMinutes. Every position reports ITEM_VIEW, so each entry
 * becomes a video card with the shared click listener on its root view. The item count is the size
 * of the list passed in.
 */
package com.cynera.ndtv.cricket.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;

import java.util.List;

public class VideosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener mOnClickListener;
    private List<VideoResultListDTO> mVideoList;
    private int mTotalCount;

    public VideosListAdapter(List<VideoResultListDTO> mVideoList, View.OnClickListener onClickListener) {
        this.mVideoList = mVideoList;
        mOnClickListener = onClickListener;
    }

    /**
     * True only for the last loaded position while fewer videos than the stored total are loaded.
     * Example: index 19 with 20 loaded and a total of 60.
     */
    private boolean isPositionHeader(int position) {
        return mVideoList.size() < mTotalCount && position == mVideoList.size() - 1;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.ITEM_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ITEM_VIEW rows get the card layout and the click listener. Any other type would inflate
        // the load-more layout without one.
        if (viewType == ViewType.ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_item, parent, false);
            view.setOnClickListener(mOnClickListener);
            return new VideoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_layout, parent, false);
            return new FooterView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // The placeholder is set before the URL, so a recycled card shows it while the new
            // image loads.
            videoHolder.imageView.setDefaultImageResId(R.drawable.place_holder_white);
            videoHolder.imageView.setImageUrl(mVideoList.get(position).fullimage, ImageCacheManager.getInstance(videoHolder.imageView.getContext()).getImageLoader());
            videoHolder.title.setText(Html.fromHtml(mVideoList.get(position).title));
            // The bound position is stored on the title's tag, for code that reads it back from
            // the view.
            videoHolder.title.setTag(position);
            videoHolder.duration.setText(TimeUtility.getHoursAndMinutes(mVideoList.get(position).duration));
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imageView;
        TextView title, duration;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (NetworkImageView) itemView.findViewById(R.id.image_view);
            title = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            duration = (TextView) itemView.findViewById(R.id.duration);
        }
    }

    public static class FooterView extends RecyclerView.ViewHolder {

        public FooterView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the expected total that isPositionHeader compares with the loaded size.
     */
    public void setTotalItemCount(int count) {
        mTotalCount = count;
    }

    private interface ViewType {
        int ITEM_VIEW = 1;
        int FOOTER_VIEW = 0;
    }
}

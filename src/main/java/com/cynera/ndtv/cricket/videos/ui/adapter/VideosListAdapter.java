/*
 * Binds the shared video list to RecyclerView rows and, while fewer items are loaded than the
 * server total, adds one load-more footer row after them. The fragment owns the list and the
 * total: it appends to the list, calls setTotalItemCount and then notifyDataSetChanged. The
 * adapter reads both on every count, type and bind call. Row clicks go to the adapter itself,
 * which finds the item from the position stored as the title view's tag and passes it to the
 * activity's click listener.
 */
package com.cynera.ndtv.cricket.videos.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;

import java.util.List;

public class VideosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    /**
     * Server total; it stays 0 until setTotalItemCount is called, and at 0 no footer is shown.
     */
    private int mTotalCount;
    private List<VideoResultListDTO> mVideoList;
    private boolean mIsFromHome;
    private BaseFragment.VideoClickListeners mVideoClickListener;

    /**
     * Keeps the caller's list by reference, so items the fragment adds show up after it notifies
     * the adapter.
     */
    public VideosListAdapter(List<VideoResultListDTO> videoList, BaseFragment.VideoClickListeners listner) {
        mVideoList = videoList;
        mVideoClickListener = listner;
    }

    public static class FooterView extends RecyclerView.ViewHolder {
        public FooterView(View itemView) {
            super(itemView);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView videoIV;
        TextView titleTV, videoDurationTV;

        public VideoViewHolder(View v) {
            super(v);
            videoIV = (NetworkImageView) v.findViewById(R.id.video_iv);
            titleTV = (TextView) v.findViewById(R.id.title_tv);
            videoDurationTV = (TextView) v.findViewById(R.id.video_duration_tv);

            updateViewHeight(videoIV);
        }

        // Keeps the thumbnail at a 4:3 aspect ratio once its width is known
        private void updateViewHeight(final View view) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = view.getWidth();
                    // The listener stays registered and runs on every layout pass; a
                    // 400-pixel-wide thumbnail gets a height of 300.
                    view.getLayoutParams().height = (int) (width * .75);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    // The last row shows the load-more footer while more items remain on the server
    private boolean isPositionHeader(int position) {
        // The footer is added as an extra row after the last loaded item, and getItemCount counts
        // it. With 10 of 25 loaded, position 10 is the footer.
        return mVideoList.size() < mTotalCount && position == mVideoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_row_layout, viewGroup, false);
            // Every item row shares this adapter as its click listener; footer rows get none.
            view.setOnClickListener(this);
            return new VideoViewHolder(view);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loadmore_layout, viewGroup, false);
            v.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.video_list_item_bg_color));
            return new FooterView(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders need no binding, as their layout is static.
        if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            holder.videoIV.setDefaultImageResId(R.drawable.photo_place_holder);
            holder.videoIV.setImageUrl(mVideoList.get(position).fullimage, ImageCacheManager.getInstance(holder.videoIV.getContext()).getImageLoader());
            holder.titleTV.setText(Html.fromHtml(mVideoList.get(position).title));
            // The position stored here is what onClick reads back to find the tapped item.
            holder.titleTV.setTag(position);
            holder.videoDurationTV.setText(TimeUtility.getHoursAndMinutes(mVideoList.get(position).duration));
        }
    }


    @Override
    public int getItemCount() {
        // With 10 of 25 items loaded this gives 11, the extra row being the footer; with 25 of 25
        // it gives 25.
        return mVideoList.size() + (mVideoList.size() < mTotalCount ? 1 : 0);
    }

    @Override
    public void onClick(View v) {

        // Relies on the tag set in onBindViewHolder, so the row must have been bound before it is
        // clicked.
        int position = (int) (v.findViewById(R.id.title_tv)).getTag();
        mIsFromHome = false;
        mVideoClickListener.onVideoItemClicked(mVideoList.get(position), mIsFromHome);

    }

    /**
     * Callers must notify the adapter afterwards, because the count and footer position depend on
     * this value.
     */
    public void setTotalItemCount(int size) {
        this.mTotalCount = size;
    }
}

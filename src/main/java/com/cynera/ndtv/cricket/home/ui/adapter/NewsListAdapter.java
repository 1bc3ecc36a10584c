/*
 * Binds news stories to a RecyclerView, turning each entry into a card with a thumbnail, an HTML
 * title, a type label and a relative publish time. The item count is the size of the list passed
 * in. setTotalItemCount stores the expected total, and while fewer items than that are loaded, the
 * last slot is reported as a load-more footer instead of a story. The same click listener goes on
 * the root view of every story card.
 */
package com.cynera.ndtv.cricket.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsResultDTO> mNewsList;
    private int mTotalCount;
    private View.OnClickListener mClickListener;

    public NewsListAdapter(List<NewsResultDTO> newsList, View.OnClickListener clickListener) {
        mNewsList = newsList;
        mClickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return ViewType.FOOTER_VIEW;
        }
        return ViewType.ITEM_VIEW;
    }

    /**
     * Example: with 20 stories loaded and a total of 50, position 19 is the footer. Once 50 of 50
     * are loaded, or while the total is still 0, no position qualifies.
     */
    private boolean isPositionFooter(int position) {
        return mNewsList.size() < mTotalCount && position == mNewsList.size() - 1;
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ITEM_VIEW rows get the shared click listener. Any other type, here the footer,
        // inflates the load-more layout with no listener.
        if (viewType == ViewType.ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_list_item, parent, false);
            view.setOnClickListener(mClickListener);
            return new NewsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_layout, parent, false);
            return new FooterView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder itemHolder = (NewsViewHolder) holder;
            NewsResultDTO newsItem = mNewsList.get(position);
            // The placeholder is set before the URL, so a recycled card shows it while the new
            // thumbnail loads.
            itemHolder.imageView.setDefaultImageResId(R.drawable.photo_place_holder);
            itemHolder.imageView.setImageUrl(newsItem.thumb_image, ImageCacheManager.getInstance(itemHolder.imageView.getContext()).getImageLoader());
            itemHolder.title.setText(Html.fromHtml(newsItem.title));
            itemHolder.title.setTag(position);
            if (newsItem.type != null) {
                // Entries of type story get a blank label; any other type is shown as given.
                itemHolder.newsType.setText(newsItem.type.equalsIgnoreCase("story") ? "" : newsItem.type);
            }
            String updatedTime = "";
            try {
                if (!TextUtils.isEmpty(newsItem.pubDate)) {
                    // pubDate must match TimeUtility.MONTH_DD_YYYY_HH_MM_A in English. A parse
                    // failure is logged and leaves updatedTime empty rather than breaking the
                    // bind.
                    SimpleDateFormat format = new SimpleDateFormat(TimeUtility.MONTH_DD_YYYY_HH_MM_A, Locale.ENGLISH);
                    Date date = format.parse(newsItem.pubDate);
                    updatedTime = TimeUtility.getRelativeTime(itemHolder.itemView.getContext(), date);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Plain stories show the bare relative time, even when it is empty. Other types wrap
            // it in the verticle_line format string, and only when a time was found.
            if (TextUtils.isEmpty(newsItem.type) || "story".equalsIgnoreCase(newsItem.type)) {
                itemHolder.lastUpdateTime.setText(updatedTime);
            } else if (!TextUtils.isEmpty(updatedTime)) {
                itemHolder.lastUpdateTime.setText(String.format(itemHolder.itemView.getContext().getString(R.string.verticle_line), updatedTime));
            }
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView imageView;
        TextView title, newsType, lastUpdateTime;

        public NewsViewHolder(View itemView) {
            super(itemView);
            imageView = (NetworkImageView) itemView.findViewById(R.id.image_view);
            title = (TextView) itemView.findViewById(android.support.v4.R.id.title);
            lastUpdateTime = (TextView) itemView.findViewById(R.id.last_update_time);
            newsType = (TextView) itemView.findViewById(R.id.news_type);
        }
    }

    public static class FooterView extends RecyclerView.ViewHolder {

        public FooterView(View itemView) {
            super(itemView);
        }
    }

    public static class EmptyView extends RecyclerView.ViewHolder {

        public EmptyView(View itemView) {
            super(itemView);
        }
    }

    /**
     * A new total only affects rows bound afterwards, so callers must notify the adapter for the
     * footer to appear or disappear.
     */
    public void setTotalItemCount(int count) {
        mTotalCount = count;
    }

    private interface ViewType {
        int ITEM_VIEW = 1;
        int FOOTER_VIEW = 0;
    }
}

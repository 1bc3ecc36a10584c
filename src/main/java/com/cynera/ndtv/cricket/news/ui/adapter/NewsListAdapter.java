/*
 * Fills the news list with two kinds of rows from one list of NewsResultDTO: story rows and ad
 * rows. getItemViewType picks the kind by whether adItem is null. getView inflates the matching
 * layout once and reuses recycled views through a holder kept in the view's tag. Story rows show
 * an HTML title, a type label, a relative publish time, a Glide thumbnail, and a spacer on the
 * last row only. Ad rows are bound by TaboolaMidVH.
 */
package com.cynera.ndtv.cricket.news.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.taboola.TaboolaMidVH;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter class for driving each of the news list items in the news list screen.
 */
public class NewsListAdapter extends ArrayAdapter<NewsResultDTO> {

    private LayoutInflater mInflater;
    /**
     * The same list is passed to super; getItem, getCount and getItemViewType read this reference
     * directly.
     */
    private ArrayList<NewsResultDTO> mResults;

    public NewsListAdapter(Context context, int resourceId, ArrayList<NewsResultDTO> results) {
        super(context, resourceId, results);
        mResults = results;
        // The context must be an Activity, otherwise this cast throws.
        mInflater = ((Activity) context).getLayoutInflater();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 1 means the item has no adItem, so it is drawn as a story row.
        if (1 == getItemViewType(position)) {
            NewsDetailsHolder newUIHolder;

            NewsResultDTO item = getItem(position);

            //Inflate the view, if it is not available yet for reuse
            if (convertView == null) {

                newUIHolder = new NewsDetailsHolder();

                //Render view from the inflated xml
                convertView = mInflater.inflate(R.layout.newslist_row, parent, false);

                //Place the UI widgets into the view holder
                newUIHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.news_title);
                newUIHolder.mlastUpdate = (TextView) convertView.findViewById(R.id.news_lastupdate);
                newUIHolder.mImage = (ImageView) convertView.findViewById(R.id.news_image);
                newUIHolder.mCricketType = (TextView) convertView.findViewById(R.id.news_type);
                newUIHolder.editTimeAndAuthor = (LinearLayout) convertView.findViewById(R.id.time_edit_status);
                newUIHolder.emptyView = (View) convertView.findViewById(R.id.view_empty);


                //Set the View holder as a tag for the view
                convertView.setTag(newUIHolder);
            } else {
                //Reuse the view holder
                newUIHolder = (NewsDetailsHolder) convertView.getTag();
            }
            // Html.fromHtml renders markup and entities in the title instead of showing them as
            // raw text.
            newUIHolder.mNewsTitle.setText(Html.fromHtml(item.title));
            if (!TextUtils.isEmpty(item.type)) {
                newUIHolder.editTimeAndAuthor.setVisibility(View.VISIBLE);
                // A "story" type in any case shows an empty label, while other types show as
                // given, for example "Video" stays "Video".
                newUIHolder.mCricketType.setText(item.type.equalsIgnoreCase("story") ? "" : item.type);
            } else {
                newUIHolder.editTimeAndAuthor.setVisibility(View.GONE);
            }
            // Stays empty when pubDate is missing or cannot be parsed, which later hides the time
            // row.
            String lastUpdated = "";
            try {
                if (!TextUtils.isEmpty(item.pubDate)) {
                    // The English locale lets month names in pubDate parse the same way on any
                    // device language.
                    SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat(TimeUtility.MONTH_DD_YYYY_HH_MM_A, Locale.ENGLISH);
                    Date date = (yyyyMMddHHmmss.parse(item.pubDate));
                    lastUpdated = TimeUtility.getRelativeTime(getContext(), date);
                }
            } catch (Exception e) {
                // Parse failures are only logged and leave lastUpdated empty.
                e.printStackTrace();
            }

            // The placeholder shows while the image loads and also replaces it on error.
            Glide.with(newUIHolder.mImage.getContext())
                    .load(item.thumb_image)
                    .placeholder(R.drawable.photo_place_holder)
                    .error(R.drawable.photo_place_holder)
                    .into(newUIHolder.mImage);

            // This overrides the visibility set from the type above, so the time row ends up
            // visible only when a relative time was produced.
            if (!TextUtils.isEmpty(lastUpdated)) {
                newUIHolder.editTimeAndAuthor.setVisibility(View.VISIBLE);
            } else {
                newUIHolder.editTimeAndAuthor.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.type) && !"story".equalsIgnoreCase(item.type)) {
                // For non-story types the time is formatted through the verticle_line string
                // resource; story rows and rows without a type show the plain time.
                newUIHolder.mlastUpdate.setText(String.format(getContext().getString(R.string.verticle_line), lastUpdated));
            } else {
                newUIHolder.mlastUpdate.setText(lastUpdated);
            }
            // Both branches are needed because a recycled row keeps its earlier visibility, so
            // without the reset a spacer could appear mid-list.
            if (getCount() - 1 == position) {
                newUIHolder.emptyView.setVisibility(View.VISIBLE);
            } else {
                newUIHolder.emptyView.setVisibility(View.GONE);
            }
            return convertView;
        } else {

            final NewsResultDTO item = getItem(position);

            TaboolaMidVH taboolaMidVH;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_item_taboola_mid, parent, false);

                taboolaMidVH = new TaboolaMidVH(convertView);
                convertView.setTag(taboolaMidVH);
            } else {
                taboolaMidVH = (TaboolaMidVH) convertView.getTag();
            }
            // The ad holder receives a one-element list holding this item's adItem, together with
            // the row position.
            taboolaMidVH.onBind(Collections.singletonList(item.adItem), position);
        }
        return convertView;
    }

    @Override
    public NewsResultDTO getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    /**
     * Returns 1 for a news item and 2 for an ad item.
     */
    @Override
    public int getItemViewType(int position) {
        NewsResultDTO news = mResults.get(position);
        if (null == news.adItem) {
            return 1;
        } else {
            return 2;
        }
    }

    // View types are 1 and 2, so the recycler needs room for indices up to 2.
    @Override
    public int getViewTypeCount() {
        return 3;
    }


    /**
     * Caches the row's widgets so recycled rows skip findViewById.
     */
    public class NewsDetailsHolder {
        TextView mNewsTitle;
        TextView mlastUpdate;
        ImageView mImage;
        LinearLayout editTimeAndAuthor;
        TextView mCricketType;
        View emptyView;
    }
}

/*
 * Shows ground statistics as a list with one row per match format, each row holding a format-name
 * header above a vertical stack of key/value lines. getView inflates a row or reuses a recycled
 * one through GroundInfoViewHolder, then setUpView clears the row's container and rebuilds it.
 * setUpView turns each non-empty statistic of the format's GroundInfoFormatDetails into a
 * GroundInfoItem, pairing a label string resource with the value, in a fixed order. getChild then
 * inflates one line per pair, and these lines are added to the container.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.matches.dto.FormatDetail;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoFormatDetails;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoItem;

import java.util.ArrayList;
import java.util.List;

public class GroundInfoAdapter extends ArrayAdapter<FormatDetail> {

    /**
     * Obtained once from the context's system service and used both for format rows and for the
     * per-statistic child lines.
     */
    private LayoutInflater mInflater;

    public GroundInfoAdapter(Context context, int resource, List<FormatDetail> objects) {
        super(context, resource, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroundInfoViewHolder viewHolder = null;
        View row = convertView;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are cached in a holder stored as the row's tag.
        if (null == convertView) {
            viewHolder = new GroundInfoViewHolder();
            row = mInflater.inflate(R.layout.ground_info_section, parent, false);
            viewHolder.mFormatName = (TextView) row.findViewById(R.id.format_name);
            viewHolder.mFormatDataContainer = (LinearLayout) row.findViewById(R.id.format_data_container);
            row.setTag(viewHolder);
        } else {
            viewHolder = (GroundInfoViewHolder) convertView.getTag();
        }

        // The same holder path is used for new and recycled rows, so all content must be set in
        // setUpView.
        FormatDetail format = getItem(position);
        setUpView(viewHolder, format);
        return row;
    }

    private void setUpView(GroundInfoViewHolder groundInfo, FormatDetail format) {

        // When the format is null or has an empty matchType, the holder's header and container are
        // not changed.
        if (null != format && !TextUtils.isEmpty(format.matchType)) {
            groundInfo.mFormatName.setText(format.matchType);
            // Recycled rows still hold the previous format's lines; without this, lines from
            // several formats would pile up in one container.
            groundInfo.mFormatDataContainer.removeAllViews();

            ArrayList<GroundInfoItem> formatDetailedList = new ArrayList<GroundInfoItem>();
            GroundInfoFormatDetails formatDetials = format.formatDetials;

            // Labels come from the application context, so they do not depend on the adapter's
            // constructor context.
            CricketApplication context = CricketApplication.getAppContext();

            // Each block adds a line only for a non-empty value, and the block order is the
            // display order: with only matches and homeTeamWins set, the container gets two lines,
            // matches first.
            if(!TextUtils.isEmpty(formatDetials.matches)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_matches);
                item.infoVal = formatDetials.matches;
                formatDetailedList.add(item);
            }

            if(!TextUtils.isEmpty(formatDetials.homeTeamWins)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.home_wins);
                item.infoVal = formatDetials.homeTeamWins;
                formatDetailedList.add(item);
            }

            if(!TextUtils.isEmpty(formatDetials.awayTeamWins)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.away_wins);
                item.infoVal = formatDetials.awayTeamWins;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.winsBattingFirst)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_wins_batting_first);
                item.infoVal = formatDetials.winsBattingFirst;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.winsBattingSecond)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_wins_batting_last);
                item.infoVal = formatDetials.winsBattingSecond;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.noResult)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_no_result);
                item.infoVal = formatDetials.noResult;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.neutralTeamWins)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_netural_team_winning);
                item.infoVal = formatDetials.neutralTeamWins;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.matchesTied)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_matches_tied);
                item.infoVal = formatDetials.matchesTied;
                formatDetailedList.add(item);
            }

            // Text values are shown exactly as received; none of them are parsed or formatted.
            if(!TextUtils.isEmpty(formatDetials.mostProlificBatsman)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_best_batsman);
                item.infoVal = formatDetials.mostProlificBatsman;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.mostSuccessfulBowler)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_best_bowler);
                item.infoVal = formatDetials.mostSuccessfulBowler;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.highestInningsScore)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_highest_score);
                item.infoVal = formatDetials.highestInningsScore;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.firstMatch)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_first_match);
                item.infoVal = formatDetials.firstMatch;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.lastMatch)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_last_match);
                item.infoVal = formatDetials.lastMatch;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.mostSuccessfulTeam)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_best_team);
                item.infoVal = formatDetials.mostSuccessfulTeam;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.lowestInningsScore)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_lowest_score);
                item.infoVal = formatDetials.lowestInningsScore;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.averageInningsScore)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_avg_innining_score);
                item.infoVal = formatDetials.averageInningsScore;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.highestIndividualScore)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_highest_individual_score);
                item.infoVal = formatDetials.highestIndividualScore;
                formatDetailedList.add(item);
            }
            if(!TextUtils.isEmpty(formatDetials.bestBowlingAnalysis)){
                GroundInfoItem item = new GroundInfoItem();
                item.infoKey = context.getString(R.string.label_bowling_analysis);
                item.infoVal = formatDetials.bestBowlingAnalysis;
                formatDetailedList.add(item);
            }

            // Every item here has a non-empty value, because the checks above filtered out the
            // empty ones.
            if(!formatDetailedList.isEmpty()) {
                for(GroundInfoItem item : formatDetailedList){
                    // A fresh child view is inflated for each line on every bind; child lines are
                    // never reused.
                    groundInfo.mFormatDataContainer.addView(getChild(item));
                }
            }
        }

    }

    /**
     * Inflates with no parent, so the layout_ attributes of the item root are not applied and the
     * container's default layout params are used instead.
     */
    private View getChild(GroundInfoItem item) {

        View row = mInflater.inflate(R.layout.ground_info_item, null, false);
        TextView infoKey = (TextView) row.findViewById(R.id.info_key);
        TextView infoValue = (TextView) row.findViewById(R.id.info_value);
        // For an item with an empty value, both TextViews keep their inflated text.
        if(null != item && !TextUtils.isEmpty(item.infoVal)) {
            infoKey.setText(item.infoKey);
            infoValue.setText(item.infoVal);
        }
        return row;
    }

    /**
     * Caches the header TextView and the lines container so recycled rows skip findViewById.
     */
    public static class GroundInfoViewHolder {
        TextView mFormatName;
        LinearLayout mFormatDataContainer;
    }
}

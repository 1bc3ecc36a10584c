/*
 * Renders schedule teams in a list through ArrayAdapter, reusing row views via a TeamsViewHolder
 * stored as the view's tag. Each row shows the team name in upper case and a flag that Volley
 * fetches from the team and series ids, with a placeholder when the id is empty. Only the last row
 * shows the empty view.
 */
package com.cynera.ndtv.cricket.schedule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleTeamDTO;

import java.util.List;

public class ScheduleTeamsListAdapter extends ArrayAdapter<ScheduleTeamDTO> {

    private LayoutInflater mInflater;

    public ScheduleTeamsListAdapter(Context context, int resId, List<ScheduleTeamDTO> scheduleTeamDTOList) {
        super(context, resId, scheduleTeamDTOList);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TeamsViewHolder teamsViewHolder;
        // A new row inflates the layout and caches its views in the holder, while a recycled row
        // gets them back from its tag.
        if (convertView == null) {
            teamsViewHolder = new TeamsViewHolder();
            convertView = mInflater.inflate(R.layout.team_layout, parent, false);
            teamsViewHolder.mTeamImage = (NetworkImageView) convertView.findViewById(R.id.team_flag);
            teamsViewHolder.mTeamText = (TextView)convertView.findViewById(R.id.team_name);
            teamsViewHolder.viewEmpty = convertView.findViewById(R.id.view_empty);
            convertView.setTag(teamsViewHolder);
        } else {
            teamsViewHolder = (TeamsViewHolder) convertView.getTag();
        }
        teamsViewHolder.mTeamImage.setDefaultImageResId(R.drawable.flag_place_holder);

        if(getItem(position) != null)
        {
            // The name is upper-cased with the device's default locale.
            teamsViewHolder.mTeamText.setText(getItem(position).mTeamName.toUpperCase());
            if (!TextUtils.isEmpty(getItem(position).mTeamId)) {

                teamsViewHolder.mTeamImage.setImageUrl(UrlUtility.getUrlForCricketFlags(getItem(position).mTeamId, getItem(position).seriesId), ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());

            } else {
                // Clearing the URL cancels any request left over from the row's previous item, so
                // a late response cannot replace the placeholder set next.
                teamsViewHolder.mTeamImage.setImageUrl(null, ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());
                teamsViewHolder.mTeamImage.setImageResource(R.drawable.flag_place_holder);
            }
        }

        // Visibility is set both ways because rows are recycled between positions.
        if (getCount() - 1 == position) {
            teamsViewHolder.viewEmpty.setVisibility(View.VISIBLE);
        } else {
            teamsViewHolder.viewEmpty.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * This is a plain holder kept as the row view's tag so that getView avoids repeated view
     * lookups.
     */
    public static class TeamsViewHolder {
        NetworkImageView mTeamImage;
        TextView mTeamText;
        View viewEmpty;
    }
}

/*
 * Renders matches as "Team1 vs Team2" titles for a spinner, with one layout for the closed view
 * and another for the drop-down. Both getView and getDropDownView build rows through rowView. It
 * takes short names from ContentConfigManager's team details for the match's series and falls back
 * to the participants' own short names. The " vs" part is drawn smaller than the team names.
 */
package com.cynera.ndtv.cricket.common.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;

import java.text.MessageFormat;
import java.util.List;

public class DMModeMatchesSpinnerAdapter extends ArrayAdapter<MatchItem> {
    private final Activity mContext;
    LayoutInflater flater;
    private boolean mRemoveDropDownArrow;

    public DMModeMatchesSpinnerAdapter(Activity context, int resource, int res_id, List<MatchItem> list) {
        super(context, resource, res_id, list);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, position, false);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowView(convertView, position, true);
    }

    private View rowView(View convertView, int position, boolean isDropDownList) {
        // Each item must have at least two participants, because indexes 0 and 1 are read below.
        MatchItem item = getItem(position);
        viewHolder holder;
        View rowView = convertView;
        // The layout is chosen only when inflating, so a passed-in convertView is reused as it is.
        if (rowView == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!isDropDownList)
                rowView = flater.inflate(R.layout.spinner_item_match_heading_text_view, null, false);
            else
                rowView = flater.inflate(R.layout.spinner_item_match_heading_text_view_dropdown, null, false);
            holder.txtTitle = (TextView) rowView.findViewById(R.id.title_tv);
            rowView.setTag(holder);
        } else {

            holder = (viewHolder) rowView.getTag();
        }
        // Participant ids are converted to strings for the lookup. A null result falls back to
        // that participant's short_name.
        CricketContentItem.TeamItem team1 = ContentConfigManager.getInstance().getTeamDetailsBySeries(item.series_id, String.valueOf(item.participants.get(0).id));
        CricketContentItem.TeamItem team2 = ContentConfigManager.getInstance().getTeamDetailsBySeries(item.series_id, String.valueOf(item.participants.get(1).id));
         String title = MessageFormat.format("{0} vs {1}", team1 != null ? team1.shortName: item.participants.get(0).short_name,team2 !=null ?team2.shortName: item.participants.get(1).short_name);
        SpannableString spannableString = new SpannableString(title);
        // Shrinks " vs" to 70% size. For "IND vs AUS" the index is 3, and the span covers
        // characters 3 to 5, the space and "vs".
        int index = title.indexOf(" vs");
        spannableString.setSpan(new RelativeSizeSpan(0.7f), index, index + 3, 0);
        holder.txtTitle.setText(spannableString);
        return rowView;
    }


    private class viewHolder {
        TextView txtTitle;
    }
}

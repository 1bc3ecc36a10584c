/*
 * Feeds a RecyclerView with one row per over of the first innings and lays the second innings'
 * figures for the same over index beside it. The constructor takes both innings' over lists and
 * short names. It then prefers the short names from the series team details of the selected
 * match's first two participants, but only when both are found. onBindViewHolder fills each row's
 * text views, which OverComparisonViewHolder looks up once per inflated row, and shows a dash for
 * any figure the second innings lacks.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.OverComparisonDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OverComparisonAdapter extends RecyclerView.Adapter<OverComparisonAdapter.OverComparisonViewHolder>{
    /**
     * Default empty lists keep getItemCount at 0 and leave the bind lookups range-checked when an
     * innings argument is null.
     */
    private List<OverComparisonDTO.OversComparator.Over> mOverFirstList = new ArrayList<>();
    private List<OverComparisonDTO.OversComparator.Over> mOverSecondList = new ArrayList<>();
    private static DecimalFormat decimalFormat2 = new DecimalFormat(".##");
    private String mFirstInnTeamName = "";
    /**
     * Shown as team B's name when there is no second innings data and no team lookup succeeds;
     * team A falls back to an empty string instead.
     */
    private String secondInnTeamName = "-";
    public OverComparisonAdapter(OverComparisonDTO.OversComparator oversComparatorFirst, OverComparisonDTO.OversComparator overSecond) {
        Log.e("Inside","OverComparisonAdapter");
        if(oversComparatorFirst!=null) {
            mOverFirstList = oversComparatorFirst.overs;
            mFirstInnTeamName  = oversComparatorFirst.teamShortName;
        }
        if(overSecond!=null) {
            mOverSecondList = overSecond.overs;
            secondInnTeamName = overSecond.teamShortName;
        }
        final MatchItem selectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        // Needs at least two participants. Participant 0 names the first innings column and
        // participant 1 the second, and they replace the names taken from the innings data only
        // when both team lookups return a result.
        if (selectedMatchItem != null && selectedMatchItem.participants != null && selectedMatchItem.participants.size() > 1) {
            PlayingTeamsDTO participant1 = selectedMatchItem.participants.get(0);
            PlayingTeamsDTO participant2 = selectedMatchItem.participants.get(1);
            if (participant1 != null && participant2 != null) {
                CricketContentItem.TeamItem teamItem1 = ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(participant1.id));
                CricketContentItem.TeamItem teamItem2 = ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(participant2.id));
                if (teamItem1 !=null && teamItem2 != null) {
                    mFirstInnTeamName  = teamItem1.shortName;
                    secondInnTeamName = teamItem2.shortName;
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public OverComparisonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.overcomparison_item_adapter,parent,false);
        return new OverComparisonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OverComparisonViewHolder holder, int position) {

        // Each figure starts as "-", so a row past the end of a list still shows placeholders.
        String overNumber = "-";
        String score  = "-";
        String runs = "-";
        String runRate = "-";
        String requiredRunRate = "-";
        String requiredRuns = "-";
        String remainingBalls = "-";
        if(position < mOverFirstList.size()){
            overNumber = mOverFirstList.get(position).overNumber;
            score = mOverFirstList.get(position).score;
            runs = mOverFirstList.get(position).runs;
            // Run rate, required rate and required runs arrive as strings and are parsed, then
            // printed with two decimals. For example, "7.333" becomes "7.33" and "45" becomes
            // "45.00". Remaining balls and the other values are shown as received.
            runRate = String.format("%.2f", Double.parseDouble(mOverFirstList.get(position).runRate));
            requiredRunRate = String.format("%.2f", Double.parseDouble(mOverFirstList.get(position).requiredRunRate));
            requiredRuns = String.format("%.2f", Double.parseDouble(mOverFirstList.get(position).requiredRuns));
            remainingBalls = mOverFirstList.get(position).remainingBalls;
        }

        // The over label comes only from the first innings, since that list sets the row count.
        holder.overTitleTv.setText(CricketApplication.getAppContext().getString(R.string.label_over_text)+" "+overNumber);
        holder.ocOverTeamATv.setText(mFirstInnTeamName);
        holder.ocScoreTv.setText(score);
        holder.ocRunsTv.setText(runs);
        holder.ocRunRateTv.setText(runRate);
        holder.ocRateReqTv.setText(requiredRunRate);
        holder.ocRunsReqTv.setText(requiredRuns);
        holder.ocBallsRemTv.setText(remainingBalls);

        String t2Score  = "-";
        String t2Runs = "-";
        String t2RunRate = "-";
        String t2RequiredRunRate = "-";
        String t2RequiredRuns = "-";
        String t2RemainingBalls = "-";
        // The second innings may be shorter. For example, with 20 first innings overs against 12
        // chased, rows 12 to 19 show dashes in team B's columns.
        if(position < mOverSecondList.size()) {
            t2Score = mOverSecondList.get(position).score;
            t2Runs = mOverSecondList.get(position).runs;
            t2RunRate = String.format("%.2f", Double.parseDouble(mOverSecondList.get(position).runRate));
            t2RequiredRunRate = String.format("%.2f", Double.parseDouble(mOverSecondList.get(position).requiredRunRate));
            t2RequiredRuns = String.format("%.2f", Double.parseDouble(mOverSecondList.get(position).requiredRuns));
            t2RemainingBalls = mOverSecondList.get(position).remainingBalls;
        }
        holder.ocTeamBShortnameTv.setText(secondInnTeamName);
        holder.ocScoreTeamB.setText(t2Score);
        holder.ocRunsTeamB.setText(t2Runs);
        holder.ocRunRateTeamB.setText(t2RunRate);
        holder.ocRateReqTeamB.setText(t2RequiredRunRate);
        holder.ocRunsReqTeamB.setText(t2RequiredRuns);
        holder.ocBallsRemTeamB.setText(t2RemainingBalls);

        // The spacer below the row shows only on the last row, keyed to the first innings size
        // like the row count.
        if(position==mOverFirstList.size()-1){
            holder.bottomEmptyView.setVisibility(View.VISIBLE);
        }else{
            holder.bottomEmptyView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the first innings alone, so second innings overs beyond that
        // length are never shown.
        return mOverFirstList.size();
    }

    /**
     * Caches every text view of one row so that binding does not search the layout again.
     */
    public static class OverComparisonViewHolder extends RecyclerView.ViewHolder{
        TextView overTitleTv , ocOverTeamATv, ocScoreTv, ocRunsTv, ocRunRateTv, ocRateReqTv,
                ocRunsReqTv, ocBallsRemTv, ocTeamBShortnameTv;
        TextView ocScoreTeamB, ocRunsTeamB, ocRunRateTeamB, ocRateReqTeamB,
                ocRunsReqTeamB, ocBallsRemTeamB;
        View bottomEmptyView;
        public OverComparisonViewHolder(View view) {
            super(view);

            overTitleTv = (TextView)view.findViewById(R.id.oc_over_title_tv);
            ocOverTeamATv = (TextView)view.findViewById(R.id.oc_over_teamA_tv);
            ocScoreTv = (TextView)view.findViewById(R.id.oc_score_tv);
            ocRunsTv = (TextView)view.findViewById(R.id.oc_runs_tv);
            ocRunRateTv  = (TextView)view.findViewById(R.id.oc_runrate_tv);
            ocRateReqTv   = (TextView)view.findViewById(R.id.oc_ratereq_tv);
            ocRunsReqTv  = (TextView)view.findViewById(R.id.oc_runsreq_tv);
            ocBallsRemTv = (TextView)view.findViewById(R.id.oc_ballsrem_tv);

            ocTeamBShortnameTv = (TextView)view.findViewById(R.id.oc_teamB_shortname_tv);
            ocScoreTeamB = (TextView)view.findViewById(R.id.oc_score_team_b);
            ocRunsTeamB = (TextView)view.findViewById(R.id.oc_runs_team_b);
            ocRunRateTeamB = (TextView)view.findViewById(R.id.oc_run_rate_team_b);
            ocRateReqTeamB = (TextView)view.findViewById(R.id.oc_rate_req_team_b);
            ocRunsReqTeamB = (TextView)view.findViewById(R.id.oc_runs_req_team_b);
            ocBallsRemTeamB = (TextView)view.findViewById(R.id.oc_balls_rem_team_b);

            bottomEmptyView = view.findViewById(R.id.view_bottom);


        }
    }
}

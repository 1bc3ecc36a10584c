/*
 * Binds a list of commentary entries to RecyclerView rows. A ball entry shows a runs badge, the
 * over and the text; any other entry shows only the text with a quote icon. When an entry carries
 * an over summary and filtering is off, the row also gets a summary block built at bind time: a
 * header with the over, its runs and the team score, then two lines pairing the first and second
 * batsman with the first and second bowler. Player ids become display names through
 * MatchesManager's lookup at bind time.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.CommentaryDTO;

import java.text.MessageFormat;
import java.util.ArrayList;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.CommentaryViewHolder> {
	/**
	 * Kept by reference to the caller's list, not copied.
	 */
	private ArrayList<CommentaryDTO> mDataSource;
	private LayoutInflater mInflater;
	private String mTeamName;
	/**
	 * When true, over summaries are hidden even for entries that carry one.
	 */
	private boolean mFilterIndicator;

	public CommentaryAdapter(Context context, int pos, ArrayList<CommentaryDTO> commentaryList, String team,
			boolean filterInd) {
		mDataSource = commentaryList;
		mTeamName = team;
		mFilterIndicator = filterInd;
		// The Context is cast to Activity, so passing any other Context throws ClassCastException.
		mInflater = ((Activity) context).getLayoutInflater();
	}

	/**
	 * Adds three child views to parentLayout: the header, then batsman 0 beside bowler 0, then
	 * batsman 1 beside bowler 1. A missing batsman or bowler leaves that side blank, but the row
	 * is still added.
	 */
	private void setUpSummaryView(LinearLayout parentLayout, CommentaryDTO.OverSummary OverSummary) {
		String eooStr = CricketApplication.getAppContext().getString(R.string.label_eoo);
		String overStr = OverSummary.over;
		String runsStr = OverSummary.runs;
		String labelRuns = CricketApplication.getAppContext().getString(R.string.label_runs);
		// The team name passed to the constructor is put before the summary's score on the
		// header's right side.
		String score = mTeamName + " " + OverSummary.score;
		View headerFooter = getChildSummaryView(eooStr + " " + overStr + " " + "(" + runsStr + " " + labelRuns + ")",
				score);
		parentLayout.addView(headerFooter);
		StringBuilder builder = new StringBuilder();
		StringBuilder bowlerBuilder = new StringBuilder();
		if (OverSummary.batsmenList != null && OverSummary.batsmenList.size() > 0) {
			// Batsman text reads name, runs, a "*" if on strike, then balls, fours and sixes; runs
			// 45, balls 30, fours 4, sixes 2 on strike gives "Name 45* (30b 4X4 2X6)".
			builder.append(MatchesManager.getInstance().getplayerNameByID(OverSummary.batsmenList.get(0).batsmanID));
			builder.append(" ");
			builder.append(OverSummary.batsmenList.get(0).runs);
			if (OverSummary.batsmenList.get(0).isOnStrike) {
				builder.append("*");
			}
			builder.append(" (");
			builder.append(OverSummary.batsmenList.get(0).balls);
			builder.append("b ");
			builder.append(OverSummary.batsmenList.get(0).fours);
			builder.append("X4 ");
			builder.append(OverSummary.batsmenList.get(0).sixes);
			builder.append("X6)");
		}
		if (OverSummary.bowlerList != null && OverSummary.bowlerList.size() > 0) {
			// Bowler text is overs-maidens-runs-wickets, so 4, 0, 28, 2 gives "Name 4-0-28-2".
			bowlerBuilder.append(MatchesManager.getInstance().getplayerNameByID(OverSummary.bowlerList.get(0).bowlerId));
			bowlerBuilder.append(" ");
			bowlerBuilder.append(OverSummary.bowlerList.get(0).overs);
			bowlerBuilder.append("-");
			bowlerBuilder.append(OverSummary.bowlerList.get(0).maidens);
			bowlerBuilder.append("-");
			bowlerBuilder.append(OverSummary.bowlerList.get(0).runs);
			bowlerBuilder.append("-");
			bowlerBuilder.append(OverSummary.bowlerList.get(0).wickets);
		}
		parentLayout.addView(getChildSummaryView(builder.toString(), bowlerBuilder.toString()));
		StringBuilder builder2 = new StringBuilder();
		StringBuilder bowlerBuilder2 = new StringBuilder();
		if (OverSummary.batsmenList != null && OverSummary.batsmenList.size() > 1) {
			builder2.append(MatchesManager.getInstance().getplayerNameByID(OverSummary.batsmenList.get(1).batsmanID));
			builder2.append(" ");
			builder2.append(OverSummary.batsmenList.get(1).runs);
			if (OverSummary.batsmenList.get(1).isOnStrike) {
				builder2.append("*");
			}
			builder2.append(" (");
			builder2.append(OverSummary.batsmenList.get(1).balls);
			builder2.append("b ");
			builder2.append(OverSummary.batsmenList.get(1).fours);
			builder2.append("X4 ");
			builder2.append(OverSummary.batsmenList.get(1).sixes);
			builder2.append("X6)");
		}
		if (OverSummary.bowlerList != null && OverSummary.bowlerList.size() > 1) {
			bowlerBuilder2.append(MatchesManager.getInstance().getplayerNameByID(OverSummary.bowlerList.get(1).bowlerId));
			bowlerBuilder2.append(" ");
			bowlerBuilder2.append(OverSummary.bowlerList.get(1).overs);
			bowlerBuilder2.append("-");
			bowlerBuilder2.append(OverSummary.bowlerList.get(1).maidens);
			bowlerBuilder2.append("-");
			bowlerBuilder2.append(OverSummary.bowlerList.get(1).runs);
			bowlerBuilder2.append("-");
			bowlerBuilder2.append(OverSummary.bowlerList.get(1).wickets);
		}
		parentLayout.addView(getChildSummaryView(builder2.toString(), bowlerBuilder2.toString()));
	}

	/**
	 * Inflates one two-column summary line. With a null parent the root's layout_ attributes from
	 * the XML are not applied.
	 */
	private View getChildSummaryView(String eoo, String score) {
		View headerFooter = mInflater.inflate(R.layout.over_summary_item, null, false);
		TextView leftText = (TextView) headerFooter.findViewById(R.id.summary_info_left);
		leftText.setText(eoo);
		TextView rightText = (TextView) headerFooter.findViewById(R.id.summary_info_right);
		rightText.setText(score);
		return headerFooter;
	}

	@NonNull
	@Override
	public CommentaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentary_row_layout, parent, false);
		CommentaryViewHolder commentaryViewHolder = new CommentaryViewHolder(v);
		return commentaryViewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull CommentaryViewHolder holder, int position) {
		CommentaryDTO commentary = mDataSource.get(position);

		if (commentary.summary != null && !mFilterIndicator) {
			// Holders are recycled, so old summary rows must be removed first; without this they
			// would pile up on each bind.
			holder.mSummaryView.removeAllViews();
			holder.mSummaryView.setVisibility(View.VISIBLE);
			setUpSummaryView(holder.mSummaryView, commentary.summary);
		} else {
			// Hiding in the else branch keeps a recycled row from showing a summary left over from
			// an earlier entry.
			holder.mSummaryView.setVisibility(View.GONE);
		}

		if (commentary.Isball) {
			String bowlerName = "";
			// An empty id skips the lookup and leaves the name blank; a null id is not skipped,
			// because "".equalsIgnoreCase(null) is false.
			if (!"".equalsIgnoreCase(commentary.Bowler)) {
				bowlerName = MatchesManager.getInstance().getplayerNameByID(commentary.Bowler);
			}
			String batsmanName = "";
			if (!"".equalsIgnoreCase(commentary.Batsman)) {
				batsmanName = MatchesManager.getInstance().getplayerNameByID(commentary.Batsman);
			}
			// A wicket ball shows "W" on the wicket background instead of runs.
			if (commentary.Iswicket) {
				holder.runsScoredTV.setBackgroundResource(R.drawable.icn_wiket_bg);
				holder.runsScoredTV.setText("W");
			} else {
				holder.runsScoredTV.setBackgroundResource(R.drawable.circle);
				// Extra Ball: add extra+runs To Runs Scored location
				if (TextUtils.isEmpty(commentary.Detail)) {
					holder.runsScoredTV.setText(commentary.Runs);
				}
				else if (commentary.Detail.contains("wd") || commentary.Detail.contains("nb")
						|| commentary.Detail.contains("lb") || commentary.Detail.contains("b")) {
					// Any Detail containing b, wd, nb or lb is appended to the runs, so Runs "1"
					// with Detail "wd" shows "1wd"; other details show the runs alone.
					holder.runsScoredTV.setText(commentary.Runs + commentary.Detail);
				} else {
					holder.runsScoredTV.setText(commentary.Runs);
				}
			}

			holder.oversTV.setText(commentary.Over);
			if ("hindi".equalsIgnoreCase("hindi")) {
				holder.bowlerTOTV.setVisibility(View.GONE);
				LinearLayout.LayoutParams marginparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels: the top of -20 pulls the commentary up, and 50 adds space
				// below it.
				marginparams.setMargins(0, -20, 0, 50);
				holder.commentaryTV.setLayoutParams(marginparams);
			} else {
				holder.bowlerTOTV.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams marginparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				marginparams.setMargins(0, 0, 0, 0);
				holder.bowlerTOTV.setText(MessageFormat.format("{0} TO {1}", bowlerName.toUpperCase(), batsmanName.toUpperCase()));
			}

			holder.commentaryTV.setText(commentary.Commentary);
			((View) holder.runsScoredTV.getParent()).setVisibility(View.VISIBLE);
			// Both branches set the runs container, the bowler line and the quote icon, so a
			// recycled row never keeps the other kind's visibility.
			holder.bowlerTOTV.setVisibility(View.VISIBLE);
			holder.quoteIconIV.setVisibility(View.GONE);
		} else {
			((View) holder.runsScoredTV.getParent()).setVisibility(View.GONE);
			// A non-ball entry, such as a plain comment line, hides the runs badge's container and
			// the bowler line.
			holder.bowlerTOTV.setVisibility(View.GONE);
			holder.quoteIconIV.setVisibility(View.VISIBLE);
			holder.commentaryTV.setText(commentary.Commentary);
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows instead of throwing.
		return mDataSource == null ? 0 : mDataSource.size();
	}

	/* ViewHolder for View holding the UI to be displayed for every list Item */
	public static class CommentaryViewHolder extends RecyclerView.ViewHolder {
		LinearLayout mSummaryView;
		TextView runsScoredTV;
		TextView oversTV;
		TextView bowlerTOTV;
		TextView commentaryTV;
		ImageView quoteIconIV;

		/**
		 * Views are looked up once per holder, so onBindViewHolder can reuse them without calling
		 * findViewById again; mSummaryView is the container that the summary lines are added to.
		 */
		public CommentaryViewHolder(View itemView) {
			super(itemView);
			mSummaryView = (LinearLayout) itemView.findViewById(R.id.oversummary_view);
			runsScoredTV = (TextView) itemView.findViewById(R.id.runs_score_tv);
			oversTV = (TextView) itemView.findViewById(R.id.overs_tv);
			bowlerTOTV = (TextView) itemView.findViewById(R.id.bowl_to_tv);
			commentaryTV = (TextView) itemView.findViewById(R.id.commentary_tv);
			quoteIconIV = (ImageView) itemView.findViewById(R.id.quote_icon);
		}
	}

}

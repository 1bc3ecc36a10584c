/*
 * Shows the text highlights of the match held by MatchesManager, with one spinner row per
 * test-match day or per limited-overs innings, and lists the highlight lines of the chosen row.
 * onCreateView inflates and wires the views. onActivityCreated then builds the spinner rows from
 * the manager's selected match, innings and highlights list, and restores the row the user last
 * picked. Every selection, user-driven or programmatic, sets the header text and rebuilds the list
 * adapter, but the position is saved to the manager and reported to tracking only after the
 * spinner has been touched. Spinner positions double as indexes into the highlights and innings
 * lists, except for test matches, where getHighlightsIndexForDay maps them.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.HighlightsNotesDTO;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchesHighlightsAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MatchesHighlightsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, Constants.MatchConstants {

    private TextView mInningSelectedTV;

    private Spinner mInningsSpinner;

    private ListView mHighlightsLV;

    private TextView mEmptyView;

    /**
     * Set true by the spinner's touch listener and never cleared in this class, so after the first
     * touch every later selection, programmatic ones included, is saved and tracked as a user
     * choice.
     */
    private boolean mIsDaySppinerTouched;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contactFragmentView = inflater.inflate(R.layout.matches_highlights_fragment_layout, container, false);
        initViews(contactFragmentView);
        return contactFragmentView;
    }

    private void initViews(View parentView) {
        this.mHighlightsLV = parentView.findViewById(R.id.highlights_lv);
        this.mEmptyView = parentView.findViewById(R.id.empty_view);
        this.mInningsSpinner = parentView.findViewById(R.id.innings_spinner);
        // Taps anywhere on the surrounding container open the spinner's drop-down, not only taps
        // on the spinner itself.
        parentView.findViewById(R.id.spinner_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInningsSpinner.performClick();
            }
        });

        this.mInningSelectedTV = parentView.findViewById(R.id.inning_selected_tv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because initializeSpinner builds its ArrayAdapter with getActivity() as the
        // context.
        if (getActivity() != null) {
            initializeSpinner();
        }
    }

    /**
     * Builds the row labels from the manager's data. A null or empty highlights list hides the
     * picker and list, shows the empty view, and leaves the spinner with an empty adapter.
     */
    private void initializeSpinner() {
        MatchItem selectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        ArrayList<InningsDTO> matchInnings = MatchesManager.getInstance().getMatchInnings();
        ArrayList<HighlightsNotesDTO> highlightsList = MatchesManager.getInstance().getHighlightsList();

        List<String> spinnerArray = new ArrayList<>();
        if (highlightsList != null && !highlightsList.isEmpty()) {
            if (selectedMatchItem.event_format.equalsIgnoreCase("test")) {
                for (HighlightsNotesDTO highlightsNotesDTO : highlightsList) {
                    if (highlightsNotesDTO != null && highlightsNotesDTO.highlightsArray != null && !highlightsNotesDTO.highlightsArray.isEmpty()) {
                        // Days with no highlight lines get no row, which is why spinner positions
                        // and highlights indexes can differ for test matches.
                        spinnerArray.add("DAY " + highlightsNotesDTO.inningID);
                    }
                }
            } else {
                for (HighlightsNotesDTO highlightsNotesDTO : highlightsList) {
                    String battingTeamName;

                    // Falls back to the second participant when the innings data does not identify the first one as batting
                    if (matchInnings != null && !matchInnings.isEmpty() && matchInnings.size() > (highlightsNotesDTO.inningID - 1) && matchInnings.get(highlightsNotesDTO.inningID - 1) != null
                            && String.valueOf(selectedMatchItem.participants.get(0).id).equalsIgnoreCase(matchInnings.get(highlightsNotesDTO.inningID - 1).Battingteam)) {
                        battingTeamName = ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(0).id)) != null ? ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(0).id)).shortName + "" : selectedMatchItem.participants.get(0).short_name + "";
                    } else {
                        battingTeamName = ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(1).id)) != null ? ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(1).id)).shortName + "" : selectedMatchItem.participants.get(1).short_name + "";
                    }

                    // A row is added only when matchInnings has an entry at inningID - 1. For
                    // example, inningID 2 needs at least two innings, and the label then ends with
                    // that innings' Total/Wickets, such as (245/6).
                    if (matchInnings != null && matchInnings.size() > (highlightsNotesDTO.inningID - 1)) {
                        spinnerArray.add(Utility.getAppendedStringWithNumbersForOvers(highlightsNotesDTO.inningID + "") + " " + CricketApplication.getAppContext().getString(R.string.label_inning) + " " + battingTeamName + " (" + matchInnings.get(highlightsNotesDTO.inningID - 1).Total + "/" + matchInnings.get(highlightsNotesDTO.inningID - 1).Wickets + ")");
                    }
                }
            }
        } else {
            hideAllViews();
            mEmptyView.setVisibility(View.VISIBLE);
            // An abandoned match replaces the empty view's default text with its sub-status; both
            // sides are lowercased, so the match ignores case.
            if (selectedMatchItem != null && !TextUtils.isEmpty(selectedMatchItem.event_sub_status) && selectedMatchItem.event_sub_status.toLowerCase().contains("Abandoned".toLowerCase())) {
                mEmptyView.setText(selectedMatchItem.event_sub_status);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, spinnerArray);
        adapter.setDropDownViewResource(R.layout.custom_spinner_layout);
        mInningsSpinner.setAdapter(adapter);
        final int size = spinnerArray.size();
        // -1 means no row has been stored yet, so the last row, the latest day or innings, is
        // chosen; with three rows that is position 2. A stored index is restored only if it is
        // below the row count, so an index left over from a match with more rows is ignored.
        if (-1 == MatchesManager.getInstance().getUserSelectedHighlighDayNowIf()) {
            mInningsSpinner.post(() -> mInningsSpinner.setSelection(size - 1));
        } else {
            if (MatchesManager.getInstance().getUserSelectedHighlighDayNowIf() < mInningsSpinner.getCount() && isHighlightIsCurrentVisibleFragment()) {
                mInningsSpinner.post(() -> mInningsSpinner.setSelection(MatchesManager.getInstance().getUserSelectedHighlighDayNowIf()));
                // When this tab is the visible one, the stored index is also applied at once, on
                // top of the posted call.
                mInningsSpinner.setSelection(MatchesManager.getInstance().getUserSelectedHighlighDayNowIf());
            } else if (MatchesManager.getInstance().getUserSelectedHighlighDayNowIf() < mInningsSpinner.getCount()) {
                mInningsSpinner.post(() -> mInningsSpinner.setSelection(MatchesManager.getInstance().getUserSelectedHighlighDayNowIf()));
            }
        }
        mInningsSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mIsDaySppinerTouched = true;
                // Returning false leaves the touch to the spinner, so it still opens its drop-down
                // as usual.
                return false;
            }
        });
        mInningsSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        // The selection is posted, so it can arrive after a live refresh has replaced this tab.
        if (getActivity() == null) {
            return;
        }
        // The disable and re-enable runnables share the 100 ms delay and are posted in that order,
        // so the spinner is switched off and then back on shortly after each selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInningsSpinner.setEnabled(false);
            }
        }, 100);

        MatchItem selectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        ArrayList<InningsDTO> matchInnings = MatchesManager.getInstance().getMatchInnings();

        if (selectedMatchItem.event_format.equalsIgnoreCase("test")) {
            mInningSelectedTV.setText(mInningsSpinner.getSelectedItem().toString());
            // Test-match rows skip days without highlights, so the row position is first mapped to
            // the matching highlights index.
            setHighlightsListAdapter(getHighlightsIndexForDay(position));
        } else {
            String BattingTeamName = "";
            // The batting team comes from the innings at the same position as the row. The series'
            // configured full name is preferred, with the participant's own name as the fallback.
            if (String.valueOf(selectedMatchItem.participants.get(0).id).equalsIgnoreCase(matchInnings.get(position).Battingteam)) {
                BattingTeamName = ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(0).id)) != null ? ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(0).id)).name + "" : selectedMatchItem.participants.get(0).name + "";
            } else {
                BattingTeamName = ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(1).id)) != null ? ContentConfigManager.getInstance().getTeamDetailsBySeries(selectedMatchItem.series_id, String.valueOf(selectedMatchItem.participants.get(1).id)).name + "" : selectedMatchItem.participants.get(1).name + "";
            }

            mInningSelectedTV.setText(MessageFormat.format("{0} {1} {2}", BattingTeamName.toUpperCase(), Utility.getAppendedStringWithNumbersForOvers((position + 1) + ""), "INNINGS"));
            // For limited-overs matches the row position is used directly as the highlights index.
            setHighlightsListAdapter(position);
        }

        // Only touch-driven selections store the position, so initializeSpinner can restore it
        // next time; the same page label goes to both tracking paths.
        if (mIsDaySppinerTouched) {
            MatchesManager.getInstance().setUserSelectedHighlighDayNow(position);
            if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
                castToTrackListner().onPageVisted("MatchDetail - " + MatchesManager.getInstance().getSelectedMatchItem().game_id + " - Highlights - innings tab switch");
                pushNonArticleScreenValue("MatchDetail - " + MatchesManager.getInstance().getSelectedMatchItem().game_id + " - Highlights - innings tab switch");
                castToTrackListner().onEventTriggered("MatchDetail - " + MatchesManager.getInstance().getSelectedMatchItem().game_id + " - Highlights - innings tab switch", "");
                pushScreenEvent("MatchDetail - " + MatchesManager.getInstance().getSelectedMatchItem().game_id + " - Highlights - innings tab switch", "");
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mInningsSpinner.setEnabled(true);
            }
        }, 100);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the lines of the highlights entry at position. An entry whose list is empty gets the
     * placeholder added to that list in place, so later non-empty checks on the same entry see it
     * as having content.
     */
    private void setHighlightsListAdapter(int position) {
        ArrayList<HighlightsNotesDTO> highlightList = MatchesManager.getInstance().getHighlightsList();
        if (highlightList != null && !highlightList.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
            ArrayList<String> highlightsArray = highlightList.get(position).highlightsArray;
            if (highlightsArray != null && highlightsArray.isEmpty()) {
                highlightsArray.add("No highlights available");
            }
            MatchesHighlightsAdapter noteAdapter = new MatchesHighlightsAdapter(getActivity(), 0, highlightsArray);
            mHighlightsLV.setAdapter(noteAdapter);
        } else {
            // With no highlights, the previous list adapter is left in place and only the empty
            // view is shown.
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    // Maps a test-match spinner row to its entry in the highlights list, skipping the days that
    // have no spinner row.
    private int getHighlightsIndexForDay(int position) {
        ArrayList<HighlightsNotesDTO> highlightList = MatchesManager.getInstance().getHighlightsList();
        // row counts the non-empty days seen so far, and ++row runs only once the earlier checks
        // pass. With days [1: lines, 2: empty, 3: lines], position 1 gives row 0 at i = 0, skips i
        // = 1, and reaches row 1 at i = 2, so index 2 is returned.
        int row = -1;
        for (int i = 0; highlightList != null && i < highlightList.size(); i++) {
            HighlightsNotesDTO dto = highlightList.get(i);
            if (dto != null && dto.highlightsArray != null && !dto.highlightsArray.isEmpty() && ++row == position) {
                return i;
            }
        }
        // If there are fewer non-empty days than position + 1, the position is returned unchanged.
        return position;
    }

    private void hideAllViews() {
        // These three views are looked up through the fragment's root view instead of fields, so
        // that root is checked for null first.
        if (getView() != null) {
            getView().findViewById(R.id.spinner_container).setVisibility(View.GONE);
            getView().findViewById(R.id.sep_spinner).setVisibility(View.GONE);
            getView().findViewById(R.id.sep_filter).setVisibility(View.GONE);
        }
        mInningSelectedTV.setVisibility(View.GONE);
        mHighlightsLV.setVisibility(View.GONE);
    }
}

/*
 * Shows ball-by-ball commentary for the match that MatchesManager holds as selected, one innings
 * at a time, with filters for all balls, fours, sixes and wickets. After the view is built,
 * onActivityCreated fills the innings spinner from the match innings and requests commentary for
 * the last innings; later spinner selections request the innings position that MatchesManager
 * reports. Each successful download stores the full list in mCommentaryList and re-applies the
 * filter type kept in MatchesManager, so the chosen filter carries across innings switches. Filter
 * taps build a fresh adapter over a filtered copy of that list, and filter taps and touched
 * innings switches are reported to the tracking listeners.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.customviews.DividerItemDecoration;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.CommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesCommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * commentary fragment
 */

public class CommentaryFragment extends BaseFragment implements Constants.MatchConstants,
        AdapterView.OnItemSelectedListener, View.OnClickListener
{

    /**
     * Row holding the four filter labels; it is hidden whenever the empty view shows, and also
     * when a download returns only one item.
     */
    private View mFilterLay;
    private Spinner mInningsSpinner;
    private RecyclerView commentaryRecyclerView;
    /**
     * Full, unfiltered commentary of the innings last downloaded; the filter methods read it but
     * never change it, and onClick ignores taps while it is null.
     */
    private ArrayList<CommentaryDTO> mCommentaryList;
    /**
     * Adapter currently on the recycler; every filter change or download replaces it with a new
     * instance instead of updating it.
     */
    private CommentaryAdapter mCommentaryAdapter;
    /**
     * Full team name for each spinner row, added in the same order as the spinner labels, so index
     * i names the batting side of innings i.
     */
    private ArrayList<String> mCountryList = new ArrayList<String>();
    /**
     * Spinner position last reported to onItemSelected; it picks the team name from mCountryList
     * for the unfiltered adapter.
     */
    private int mSelectedInnings = 0;
    /**
     * Set by the spinner's touch listener and never cleared in this class, so onItemSelected
     * reports tracking only once the user has touched the spinner; selections made in code before
     * that are not tracked.
     */
    private boolean mIsSpinnerActuallySelectedByTouch;
    private ProgressBar mProgressBar;
    private TextView mEmptyTextView;
    private TextView mAllFilterTV;
    private TextView mFourFilterTV;
    private TextView mSixFilterTV;
    private TextView mWicketsFilterTV;
    /**
     * Cleared by the first tap on the "All" filter, which is therefore the only "All" tap not sent
     * to tagData.
     */
    boolean isFirstTime = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState)
    {


        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.commentary_fragment_layout, container, false);
        // Views must be found before initListeners runs, since it dereferences the filter labels.
        initViews(view);
        initListeners();
        return view;
    }

    private void initViews(View rootView)
    {
        mInningsSpinner = (Spinner) rootView.findViewById(R.id.innings_spinner);
        View spinnerContainer = rootView.findViewById(R.id.spinner_container);
        // A tap anywhere on the container opens the spinner drop-down, not just a tap on the
        // spinner.
        spinnerContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mInningsSpinner.performClick();
            }
        });


        commentaryRecyclerView = (RecyclerView) rootView.findViewById(com.velvino.crickethi.R.id.reclycler_view);
        // Draws the divider drawable between rows of the vertical list.
        commentaryRecyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(),
                LinearLayoutManager.VERTICAL, R.drawable.divider));
        mFilterLay = rootView.findViewById(R.id.filter_lay);
        mProgressBar = (ProgressBar) rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mEmptyTextView = (TextView) rootView.findViewById(R.id.empty_view);
        mAllFilterTV = (TextView) rootView.findViewById(R.id.all_filter_tv);
        mFourFilterTV = (TextView) rootView.findViewById(R.id.four_filter_tv);
        mSixFilterTV = (TextView) rootView.findViewById(R.id.six_filter_tv);
        mWicketsFilterTV = (TextView) rootView.findViewById(R.id.wickets_filter_tv);

    }

    private void initListeners()
    {
        mAllFilterTV.setOnClickListener(this);
        mFourFilterTV.setOnClickListener(this);
        mSixFilterTV.setOnClickListener(this);
        mWicketsFilterTV.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The spinner adapter and the download both need a live Activity.
        if (getActivity() != null)
        {
            // The spinner is built before the download so that mCountryList already holds names
            // when the download callbacks index into it.
            initializeSpinner();
            //download commentary for last innings.
            ArrayList<InningsDTO> inningsDTOs = MatchesManager.getInstance().getMatchInnings();
            // The last innings has index size - 1; for example, with 3 innings this requests index
            // 2, which the download sends to the API as innings "3".
            if (inningsDTOs != null && !inningsDTOs.isEmpty() && 1 <= inningsDTOs.size())
            {
                downloadCricketCommentary(inningsDTOs.size() - 1);
            }
        }
    }

    /**
     * Builds one spinner label per innings and the matching entry in mCountryList, or shows the
     * empty state when there are no innings, then restores the stored innings position.
     */
    private void initializeSpinner()
    {
        ArrayList<InningsDTO> inningsDTOs = MatchesManager.getInstance().getMatchInnings();
        MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
        List<String> inningsList = new ArrayList<String>();
        if (inningsDTOs != null && !inningsDTOs.isEmpty())
        {
            // One-based innings counter used for the ordinal text at the start of each label.
            int index = 1;
            String teamNameShort;
            for (InningsDTO element : inningsDTOs)
            {
                // Each label starts with the ordinal text from Utility and the localized innings
                // label, followed by the batting team's short name.
                teamNameShort = Utility.getAppendedStringWithNumbersForOvers(index + "") + " "
                        + CricketApplication.getAppContext().getString(R.string.label_inning) + " ";
                // The batting team id is compared with the first participant's id as a string;
                // when they differ, the second participant is taken as the batting side.
                if(String.valueOf(matchItem.participants.get(0).id).equalsIgnoreCase(element.Battingteam)){
                    // Series-specific team details from ContentConfigManager take priority over
                    // the names on the match item, for both the short label name and the full
                    // name.
                    if(ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(matchItem.participants.get(0).id))!=null)
                    {
                        teamNameShort+= ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(matchItem.participants.get(0).id)).shortName;
                        mCountryList.add(ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(matchItem.participants.get(0).id)).name);

                    }else{
                        teamNameShort+= matchItem.participants.get(0).short_name;
                        mCountryList.add(matchItem.participants.get(0).name);
                    }
                }else{
                    if(ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(matchItem.participants.get(1).id))!=null)
                    {
                        teamNameShort+= ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(matchItem.participants.get(1).id)).shortName;
                        mCountryList.add(ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(matchItem.participants.get(1).id)).name);

                    }else{
                        teamNameShort+= matchItem.participants.get(1).short_name;
                        mCountryList.add(matchItem.participants.get(1).name);
                    }
                }

                // Appends the innings score; for example, a short name "ABC", a total of 245 and 6
                // wickets add "ABC 245/6" after the ordinal prefix.
                inningsList.add(MessageFormat.format("{0} {1}/{2}", teamNameShort, element.Total,
                        element.Wickets));
                index++;
            }
        }
        else
        {
            //show empty view for no commentary data
            showEmptyView();
            // getView() is available here because onActivityCreated runs after onCreateView has
            // returned the view.
            View spinnerContainer = getView().findViewById(R.id.spinner_container);
            spinnerContainer.setVisibility(View.GONE);
            // The default empty text is replaced only when the sub-status contains "abandoned" in
            // any letter case.
            if (matchItem != null && !TextUtils.isEmpty(matchItem.event_sub_status)
                    && matchItem.event_sub_status.toLowerCase().contains(
                    "Abandoned".toLowerCase()))
            {

                setEmptyMsg(matchItem.event_sub_status);
            }
            hideProgressBar();
        }

        // The adapter is set even when there are no innings, so the spinner always has an adapter.
        ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, inningsList);
        spinAdapter.setDropDownViewResource(R.layout.custom_spinner_layout);

        mInningsSpinner.setAdapter(spinAdapter);
        // In both in-range branches, the stored position is selected in a Runnable posted to the
        // spinner, so the selection runs after the current pass instead of during setup.
        if (mInningsSpinner.getAdapter().getCount() > MatchesManager.getInstance()
                .getUserSelectedCommenteryInningPosIf() && isCommentartyIsCurrentVisibleFragment())
        {
            mInningsSpinner.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mInningsSpinner.setSelection(MatchesManager.getInstance()
                            .getUserSelectedCommenteryInningPosIf());
                }
            });

        }
        else if (mInningsSpinner.getAdapter().getCount() > MatchesManager.getInstance()
                .getUserSelectedCommenteryInningPosIf())
        {
            mInningsSpinner.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mInningsSpinner.setSelection(MatchesManager.getInstance()
                            .getUserSelectedCommenteryInningPosIf());
                }
            });
        }
        else
        {
            // A stored position out of range, for example 3 when only 2 innings exist, falls back
            // to the first row.
            mInningsSpinner.setSelection(0);
        }

        // The listener is attached after the selection calls, so the posted selection reaches
        // onItemSelected and starts a download.
        mInningsSpinner.setOnItemSelectedListener(this);

        // Returning false lets the spinner still handle the touch itself; the listener only
        // records that a real touch happened.
        mInningsSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                mIsSpinnerActuallySelectedByTouch = true;
                return false;
            }
        });
    }

    /**
     * Requests commentary for a zero-based innings index; the API takes a one-based string, so
     * index 0 is sent as "1".
     */
    private void downloadCricketCommentary(final int inningIndex)
    {
        showProgressBar();
        MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
        if (matchItem == null)
        {
            return;
        }
        MatchesManager.getInstance().getMatchCommentary(getActivity(), true, matchItem.game_id, inningIndex + 1 + "",
                new BaseManager.CricketCommentaryDownloadListener()
                {
                    @Override
                    public void onDownloadCompleted(MatchesCommentaryDTO commentary)
                    {
                        // The callback can arrive after the fragment is detached, when its views
                        // and resources must not be touched.
                        if (getActivity() == null)
                        {
                            return;
                        }
                        // Resets the highlight to "All"; setFilterTypeList below may then move it
                        // to the stored filter.
                        changeTVBackgrounds(mAllFilterTV);
                        if (commentary != null && commentary.Commentary != null && !commentary
                                .Commentary.isEmpty())
                        {
                            hideEmptyView();
                            mCommentaryList = commentary.Commentary;
                            // Re-applies the stored filter to the new list, so a Fours filter
                            // chosen earlier stays active after switching innings.
                            setFilterTypeList();
                            // Only one item is present at this point, so there is nothing useful
                            // to filter.
                            if (mCommentaryList.size() <= 1)
                            {
                                hideFilters();
                            }
                        }
                        else
                        {
                            //show empty view
                            showEmptyView();
                        }

                        hideProgressBar();
                    }

                    @Override
                    public void onDownloadFailed(boolean isNetworkError)
                    {
                        if (getActivity() == null)
                        {
                            return;
                        }
                        // Only non-network failures replace the list with a single notice row;
                        // after a network failure the previous list and adapter stay on screen.
                        if (!isNetworkError)
                        {
                            hideEmptyView();
                            hideFilters();
                            CommentaryDTO dto = new CommentaryDTO("", "",
                                    "There will be no commentary available for this game.", "", false, false, "", "", null);
                            ArrayList<CommentaryDTO> list = new ArrayList<CommentaryDTO>();
                            list.add(dto);
                            mCommentaryList = list;
                            // Clearing the layout manager before setting a new one makes the
                            // recycler lay out the new adapter from scratch.
                            commentaryRecyclerView.setLayoutManager(null);
                            commentaryRecyclerView.setLayoutManager(new LinearLayoutManager
                                    (getActivity()));
                            // Needs mCountryList to hold an entry at mSelectedInnings, which
                            // initializeSpinner provides when innings exist.
                            mCommentaryAdapter = new CommentaryAdapter(getActivity(), 0, list,
                                    mCountryList.get(mSelectedInnings), false);
                            commentaryRecyclerView.setAdapter(mCommentaryAdapter);
                        }
                        hideProgressBar();
                    }
                });
    }

    /**
     * Showing the empty view also hides the filters; hideEmptyView reverses both.
     */
    private void showEmptyView()
    {
        if (getView() != null)
        {
            hideFilters();
            getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the cached mFilterLay, but only while the fragment still has a view.
     */
    private void hideFilters()
    {
        if (getView() != null)
        {
            mFilterLay.setVisibility(View.GONE);
        }
    }

    private void showFilters()
    {
        if (getView() != null)
        {
            mFilterLay.setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyMsg(String msg)
    {
        if (getView() != null)
        {
            TextView emptyTextView = (TextView) getView().findViewById(R.id
                    .empty_view);
            emptyTextView.setText(msg);
        }
    }

    private void hideEmptyView()
    {
        if (getView() != null)
        {
            showFilters();
            getView().findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers calls made before onCreateView has assigned the bar.
     */
    private void showProgressBar()
    {
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar()
    {
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the new position both locally and in MatchesManager, reports tracking only when the
     * user has touched the spinner, and then always downloads commentary.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
    {
        mSelectedInnings = position;
        MatchesManager.getInstance().setCommentaryInningIndex(position);

        if (mIsSpinnerActuallySelectedByTouch)
        {
            MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
            if (matchItem != null && matchItem.participants != null && !matchItem.participants
                    .isEmpty() && MatchesManager.getInstance().getSelectedMatchItem() != null)
            {
                // Reads two participants; the first is the home side of the "vs" name.
                PlayingTeamsDTO playingTeamsDTO1 = matchItem.participants.get(0);
                PlayingTeamsDTO playingTeamsDTO2 = matchItem.participants.get(1);
                if (playingTeamsDTO1 != null && playingTeamsDTO2 != null)
                {
                    // For example, short names "AAA" and "BBB" give "AAA vs BBB - ", followed by
                    // the game id and the action text.
                    String matchname = playingTeamsDTO1.short_name
                            + " vs " + playingTeamsDTO2.short_name + " - ";

                    MatchesManager.getInstance().setUserSelectedCommentartyInningNow(position);
                    // The same screen name is sent as a page visit, a non-article screen value, an
                    // event and a screen event.
                    castToTrackListner()
                            .onPageVisted("MatchDetail - " + matchname + MatchesManager.getInstance()
                                    .getSelectedMatchItem().game_id
                                    + " - Commentary - innings tab switch");




                   pushNonArticleScreenValue("MatchDetail - " + matchname + MatchesManager.getInstance()
                                .getSelectedMatchItem().game_id
                                + " - Commentary - innings tab switch");


                    castToTrackListner()
                            .onEventTriggered("MatchDetail - " + matchname + MatchesManager.getInstance()
                                    .getSelectedMatchItem().game_id
                                    + " - Commentary - innings tab switch", "");


                    pushScreenEvent("MatchDetail - " + matchname + MatchesManager.getInstance()
                                    .getSelectedMatchItem().game_id
                                    + " - Commentary - innings tab switch", "");

                }
            }
        }
        // Downloads the position MatchesManager reports rather than the position argument itself,
        // and does so for selections made in code as well.
        downloadCricketCommentary(MatchesManager.getInstance()
                .getUserSelectedCommenteryInningPosIf());
    }

    /**
     * Maps the stored filter type to a view: 0 shows all balls, 1 fours, 2 sixes and 3 wickets. It
     * writes the same type back and, unlike onClick, sends no tracking; any other value leaves the
     * current adapter in place.
     */
    private void setFilterTypeList()
    {
        int filterType = MatchesManager.getInstance().getCommentaryFilterType();
        switch (filterType)
        {
            case 0:
                MatchesManager.getInstance().setCommentaryFilterType(0);
                mCommentaryAdapter = new CommentaryAdapter(getActivity(), 0, mCommentaryList,
                        mCountryList.get(mSelectedInnings), false);

                commentaryRecyclerView.setLayoutManager(null);
                commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                commentaryRecyclerView.setAdapter(mCommentaryAdapter);
                mEmptyTextView.setVisibility(View.GONE);
                changeTVBackgrounds(mAllFilterTV);
                break;
            case 1:
                MatchesManager.getInstance().setCommentaryFilterType(1);
                filterForFours();
                changeTVBackgrounds(mFourFilterTV);
                break;
            case 2:
                MatchesManager.getInstance().setCommentaryFilterType(2);
                filterForSixes();
                changeTVBackgrounds(mSixFilterTV);
                break;
            case 3:
                MatchesManager.getInstance().setCommentaryFilterType(3);
                filterForWickets();
                changeTVBackgrounds(mWicketsFilterTV);
                break;
        }
    }

    /**
     * Builds a name such as "MatchDetail - AAA vs BBB - <game id> - Commentary Filter - Four" and
     * sends it to the page and event tracking calls.
     */
    void tagData(String filter)
    {
        MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
        if (matchItem != null && matchItem.participants != null && !matchItem.participants
                .isEmpty() && matchItem != null && matchItem.participants != null
                && !matchItem.participants.isEmpty())
        {
            PlayingTeamsDTO playingTeamsDTO1 = matchItem.participants.get(0);
            PlayingTeamsDTO playingTeamsDTO2 = matchItem.participants.get(1);
            if (playingTeamsDTO1 != null && playingTeamsDTO2 != null)
            {
                String matchname = playingTeamsDTO1.short_name
                        + " vs " + playingTeamsDTO2.short_name + " - ";


                castToTrackListner()
                        .onPageVisted("MatchDetail - "
                                + matchname + matchItem.game_id + " - Commentary Filter - " + filter);
                pushNonArticleScreenValue("MatchDetail - "
                        + matchname + matchItem.game_id + " - Commentary Filter - " + filter);


                castToTrackListner()
                        .onEventTriggered("MatchDetail - "
                                + matchname + MatchesManager.getInstance()
                                .getSelectedMatchItem().game_id + " - Commentary Filter - " + filter, "");
                pushScreenEvent("MatchDetail - "
                        + matchname + MatchesManager.getInstance()
                        .getSelectedMatchItem().game_id + " - Commentary Filter - " + filter, "");

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }

    @Override
    public void onClick(View view)
    {
        // Filter taps do nothing until a download has produced both a list and an adapter.
        if (mCommentaryAdapter == null || mCommentaryList == null)
        {
            return;
        }

        int id = view.getId();
        if (id == R.id.all_filter_tv)
        {
            MatchesManager.getInstance().setCommentaryFilterType(0);
            mCommentaryAdapter = new CommentaryAdapter(getActivity(), 0, mCommentaryList,
                    mCountryList.get(mSelectedInnings), false);

            commentaryRecyclerView.setLayoutManager(null);
            commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            commentaryRecyclerView.setAdapter(mCommentaryAdapter);
            mEmptyTextView.setVisibility(View.GONE);
            changeTVBackgrounds(mAllFilterTV);
            // The first "All" tap is not tracked, and every later one is.
            if(!isFirstTime) {
                tagData("All");
            }
            isFirstTime = false;
        }
        else if (id == R.id.four_filter_tv)
        {
            MatchesManager.getInstance().setCommentaryFilterType(1);
            filterForFours();
            changeTVBackgrounds(mFourFilterTV);
            tagData("Four");
        }
        else if (id == R.id.six_filter_tv)
        {
            MatchesManager.getInstance().setCommentaryFilterType(2);
            filterForSixes();
            changeTVBackgrounds(mSixFilterTV);
            tagData("Six");
        }
        else if (id == R.id.wickets_filter_tv)
        {
            MatchesManager.getInstance().setCommentaryFilterType(3);
            filterForWickets();
            changeTVBackgrounds(mWicketsFilterTV);
            tagData("Wicket");
        }
    }

    /**
     * Keeps only balls flagged Iswicket. Filtered adapters get a null team name and true as the
     * last argument, while the unfiltered adapter gets the innings team name and false.
     */
    private void filterForWickets()
    {

        ArrayList<CommentaryDTO> filterList = new ArrayList<CommentaryDTO>();
        for (CommentaryDTO element : mCommentaryList)
        {
            if (element.Iswicket)
            {
                filterList.add(element);
            }
        }

        if (filterList.isEmpty())
        {
            // mEmptyTextView is the same empty_view that showEmptyView toggles, so an empty filter
            // result reuses it for the DataManager message, which is shown as it is.
            String str = DataManager.INSTANCE.getCustomAPIURL(155);
            mEmptyTextView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(str);
        }
        mCommentaryAdapter = new CommentaryAdapter(getActivity(), 0, filterList, null, true);
        commentaryRecyclerView.setLayoutManager(null);
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryRecyclerView.setAdapter(mCommentaryAdapter);
    }

    private void filterForFours()
    {
        ArrayList<CommentaryDTO> filterList = new ArrayList<CommentaryDTO>();

        for (CommentaryDTO element : mCommentaryList)
        {
            // Runs is compared as text, so only an exact "4" matches; a value such as "4 " would
            // not.
            if (element.Runs.equalsIgnoreCase("4"))
            {
                filterList.add(element);
            }
        }
        if (filterList.isEmpty())
        {
            // The same message template as for sixes; its "@" is replaced with the run count being
            // filtered.
            String str = DataManager.INSTANCE.getCustomAPIURL(154);
            if (str != null)
            {
                str = str.replace("@", "4");
            }
            mEmptyTextView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(str);
        }

        mCommentaryAdapter = new CommentaryAdapter(getActivity(), 0, filterList, null, true);
        commentaryRecyclerView.setLayoutManager(null);
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryRecyclerView.setAdapter(mCommentaryAdapter);
    }

    private void filterForSixes()
    {
        ArrayList<CommentaryDTO> filterList = new ArrayList<CommentaryDTO>();
        for (CommentaryDTO element : mCommentaryList)
        {
            if (element.Runs.equalsIgnoreCase("6"))
            {
                filterList.add(element);
            }
        }

        if (filterList.isEmpty())
        {
            String str = DataManager.INSTANCE.getCustomAPIURL(154);
            if (str != null)
            {
                str = str.replace("@", "6");
            }
            mEmptyTextView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(str);
        }
        mCommentaryAdapter = new CommentaryAdapter(getActivity(), 0, filterList, null, true);
        commentaryRecyclerView.setLayoutManager(null);
        commentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryRecyclerView.setAdapter(mCommentaryAdapter);
    }

    /**
     * Resets all four labels to the unselected circle and grey text, then highlights the given
     * one, so exactly one label is highlighted afterwards.
     */
    private void changeTVBackgrounds(TextView view)
    {
        mAllFilterTV.setBackgroundResource(R.drawable.runs_wikets_circle);
        mAllFilterTV.setTextColor(getResources().getColor(R.color.dark_grey_color_1));
        mFourFilterTV.setBackgroundResource(R.drawable.runs_wikets_circle);
        mFourFilterTV.setTextColor(getResources().getColor(R.color.dark_grey_color_1));
        mSixFilterTV.setBackgroundResource(R.drawable.runs_wikets_circle);
        mSixFilterTV.setTextColor(getResources().getColor(R.color.dark_grey_color_1));
        mWicketsFilterTV.setBackgroundResource(R.drawable.runs_wikets_circle);
        mWicketsFilterTV.setTextColor(getResources().getColor(R.color.dark_grey_color_1));

        view.setBackgroundResource(R.drawable.circle);
        view.setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    public void onDestroyView()
    {
        // Removes the spinner's adapter when the view is torn down; the other view fields are
        // reassigned the next time onCreateView runs.
        super.onDestroyView();
        if (mInningsSpinner != null)
        {
            mInningsSpinner.setAdapter(null);
        }
    }
}

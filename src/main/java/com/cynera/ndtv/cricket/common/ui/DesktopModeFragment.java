/*
 * Shows a full-screen scoreboard dialog for one live cricket match, with a spinner for switching
 * between live matches. onActivityCreated reads the URL and match id from the arguments and calls
 * downloadCricketMatchesData. A successful download goes to onMatchDownloadSuccess, which keeps
 * the live matches in two lists, works out which one is selected, builds the row in
 * createDesktopUI and schedules the next fetch through doTheAutoRefresh on the handler. Server
 * push listeners are registered for each live match after a download. Each push patches the
 * matching team's score text and re-runs the same rendering path. An orientation change
 * re-inflates the layout and downloads again, and onDetach and onDestroy undo the window flags,
 * orientation, timer and push listeners set up on the way in.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.api.ServerPushReceiverImpl;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.dto.TestMatchInningsModel;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.adapter.DMModeMatchesSpinnerAdapter;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.UiUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.videos.ui.VideoDetailsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Listens for clicks on its close icon and receives score pushes through ServerPushReceiverImpl;
 * the constant interfaces are implemented only so their constants can be used without a prefix.
 */
public class DesktopModeFragment extends DialogFragment implements View.OnClickListener, Constants.SectionTypeConstants, Constants.MatchConstants, Constants.NavigationConstants,Constants.BundleKeys,ServerPushReceiverImpl {

    /**
     * Drives the refresh timer. doTheAutoRefresh posts mRunnable on it, and dismissDialogue and
     * onDestroy remove what is pending.
     */
    private final Handler handler = new Handler();
    Runnable mRunnable;
    /**
     * Push registrations, one per live match, from the last registerForServerPush call; they are
     * unregistered on pause, on destroy and before each re-registration.
     */
    private ArrayList<ListenerRegistration> mListeners;
    private ImageView mCloseIV;
    private LinearLayout mContainerLinearLayout;
    private View mView;
    private ProgressBar mProgressBar;
    private String mUrl;
    /**
     * Set from the configuration orientation; in portrait the status line gets a line break before
     * "at" through getFormattedRunRate, in landscape it is shown as received.
     */
    private boolean mIsLandscape;
    /**
     * Live matches from the latest download or push, re-sorted by match priority in
     * createDesktopUI; onDetach sets it to null.
     */
    private ArrayList<MatchItem> mCricketMatches = new ArrayList<>();
    /**
     * The same live matches in the download's sort order; this exact list object backs the spinner
     * adapter, so it is cleared and refilled in place, and spinner positions index into it.
     */
    private ArrayList<MatchItem> mOtherLiveMatches = new ArrayList<>();
    private Spinner matchesSpinner;
    private DMModeMatchesSpinnerAdapter mSpinnerAdapter;
    private boolean mIsRefreshInProgress;
    /**
     * Game id of the match to show; it comes from the "match_id" argument only while empty, and
     * afterwards from the spinner selection.
     */
    private String mSelectedMatchId;
    /**
     * Spinner position, an index into mOtherLiveMatches, that the selection listener compares
     * against to tell a real user change from a re-applied one.
     */
    private int mSelectedMatchPos;
    /**
     * Stays true until the argument match id has been found among the live matches, so that the
     * lookup runs on each download until it succeeds once.
     */
    private boolean mShouldCheckForDefaultMatchId;
    /**
     * Index in the full downloaded list, all states included, where the selected game id was seen;
     * createDesktopUI uses it as a fallback index into mCricketMatches when it is in range.
     */
    private int mSelectedMatchIdForDataShowing;

    /**
     * Starts with no selection at position 0, with the default-id lookup armed so the first
     * download can map the "match_id" argument to a spinner position.
     */
    public DesktopModeFragment() {
        mIsLandscape = false;
        mIsRefreshInProgress = false;
        mSelectedMatchId = null;
        mSelectedMatchPos = 0;
        mShouldCheckForDefaultMatchId = true;

        // Skips when detached or when a download it started is still running. The flag is set here
        // and cleared in the download callbacks, or at once when no download starts, so
        // overlapping timer ticks never start a second request.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !mIsRefreshInProgress) {
                    mIsRefreshInProgress = true;
                    downloadCricketMatchesData();
                }
            }
        };
    }

    /**
     * Tells a visible video details screen that this mode has started, makes the dialog window
     * transparent and title-less, puts the activity in full screen, then inflates and binds the
     * views and the spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {// Remove the header
        onDMModeStartStopEvent(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Window features have to be requested before any content is added to the dialog window,
        // which is why this comes before the inflate below.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The full-screen flag goes on the host activity's window, not the dialog's; onDetach
        // clears it again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.desktop_mode_fragment_layout, container, false);
        initViews(mView);
        initTotalMatchesSpinner();
        return mView;
    }

    /**
     * Binds the views of whichever layout instance is passed in; it runs again after an
     * orientation change, and each run also records a "Desktopmode launched" page view.
     */
    private void initViews(View view) {
        mCloseIV = (ImageView) view.findViewById(R.id.close_iv);
        mContainerLinearLayout = (LinearLayout) view.findViewById(R.id.container_lay);
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mCloseIV.setOnClickListener(this);
        mCloseIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.photo_list_item_imagecounttextview_color));

        Utility.trackPages(CricketApplication.getAppContext(), "Desktopmode launched");

        // The screen-value event goes only to the fragment at index 0 of the fragment manager, and
        // only if that is a BaseFragment.
        if (getFragmentManager() != null && getFragmentManager().getFragments() != null && getFragmentManager().getFragments().get(0) instanceof BaseFragment) {
            ((BaseFragment) getFragmentManager().getFragments().get(0)).pushNonArticleScreenValue("Desktopmode launched");
        }
    }

    /**
     * A dialog window normally wraps its content, so the window is stretched to the full screen
     * size on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        int height = UiUtility.getScreenHeight(getActivity());
        int width = UiUtility.getScreenWidth(getActivity());
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Lets the screen follow the sensor while the dialog is up (onDetach sets it back to sensor
     * portrait), then reads the arguments and starts the first download; nothing happens when the
     * fragment has no activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            extractArguments();
            downloadCricketMatchesData();
        }
    }

    /**
     * The "match_id" argument is applied only when no match is selected yet, so the re-read after
     * a rotation does not undo a choice made in the spinner.
     */
    private void extractArguments() {
        if (getArguments() != null) {
            mUrl = getArguments().getString("url", null);
            if(TextUtils.isEmpty(mSelectedMatchId))
                mSelectedMatchId  = getArguments().getString("match_id", null);
        }
    }

    /**
     * Scans every fragment in the activity's support fragment manager, and each visible
     * VideoDetailsFragment is told that this mode has started or stopped.
     */
    private void onDMModeStartStopEvent(boolean isDmModeStart) {
        if (getActivity().getSupportFragmentManager() != null) {
            List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) != null && fragmentList.get(i).isVisible()) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof VideoDetailsFragment) {
                        if (isDmModeStart) {
                            ((VideoDetailsFragment) fragment).onDMModeStart();
                        } else {
                            ((VideoDetailsFragment) fragment).onDMModeStop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only clears the refresh flag and schedules the next refresh when there is no URL or no
     * network, as no callback runs then.
     */
    private void downloadCricketMatchesData() {
        if (!TextUtils.isEmpty(mUrl) && NetUtility.isNetworkAvailable(getActivity())) {
            if (!TextUtils.isEmpty(mUrl)) {
                // The result is written back to mUrl, so the placeholder is gone after the first
                // fetch and later refreshes reuse the same URL.
                mUrl = mUrl.replace("@state", "1");
            }
            MatchesManager.getInstance().getMatches(getActivity(), mUrl, new BaseFragment.MatchesDownloadListener() {
                @Override
                public void onMatchesDownloadSuccess(MatchesDTO matchDTO) {
                    Log.e("DesktopModeFragment", "dummyUrl" + mUrl);
                    mIsRefreshInProgress = false;
                    if (getActivity() == null) return;
                    if (matchDTO != null) {
                        onMatchDownloadSuccess(matchDTO.matches);
                        mProgressBar.setVisibility(View.GONE);
                        registerForServerPush();
                    } else {
                        try {
                            dismissDialogue();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onMatchesDownloadFailed() {
                    mIsRefreshInProgress = false;
                    if (getActivity() == null) return;
                    try {
                        dismissDialogue();
                    } catch (Exception e) {
                        Log.e("DesktopModeFragment", "dismissDialogue " + e);
                    }
                    doTheAutoRefresh();
                }
            });
        } else {
            mIsRefreshInProgress = false;
            doTheAutoRefresh();
        }
    }

    /**
     * Clears both live lists in place, sorts the incoming list itself with the India-on-top
     * comparator, then walks every match. Live ones ("L" in any case) go into both lists, and the
     * position of the selected id is recorded. For example, [A result, B live, C live] with
     * selected id C gives mSelectedMatchIdForDataShowing 2, mOtherLiveMatches [B, C] and
     * mSelectedMatchPos 1. It ends by rendering and scheduling the next refresh.
     */
    private void onMatchDownloadSuccess(ArrayList<MatchItem> matches) {

        if (mCricketMatches != null) {
            mCricketMatches.clear();
            mOtherLiveMatches.clear();
        }

        if ((matches != null) && matches != null) {
            Collections.sort(matches, MatchItem.sortOnIndiaMatchonTop);
        }

        for (int index = 0; matches != null && index < matches.size(); index++) {
            MatchItem match = matches.get(index);
            if (match.event_state.equalsIgnoreCase("L")) {
                mCricketMatches.add(match);
                mOtherLiveMatches.add(match);
            }

            if (mSelectedMatchId!=null && mShouldCheckForDefaultMatchId) {
                if (match.game_id.equalsIgnoreCase(mSelectedMatchId)) {
                    mSelectedMatchIdForDataShowing = index;
                }
            }


        }

        // With exactly one live match the spinner is disabled, since there is nothing to switch
        // to.
        if (mSpinnerAdapter != null) {
            mSpinnerAdapter.notifyDataSetChanged();
            if (1 == mSpinnerAdapter.getCount()) {
                matchesSpinner.setEnabled(false);
            } else {
                matchesSpinner.setEnabled(true);
            }
        }

        // For any count other than one, zero included, tapping the title bar opens the spinner
        // dropdown.
        if (1 != mSpinnerAdapter.getCount()) {
            mView.findViewById(R.id.rl_title).setOnClickListener(v -> matchesSpinner.performClick());
        }

        // Maps the selected id to its position in the live list, which is what the spinner uses.
        // The lookup is switched off only once a match is found; if the id is not live yet, it is
        // tried again on the next download.
        if(mSelectedMatchId!=null && mShouldCheckForDefaultMatchId){
            for(int i=0;i<mOtherLiveMatches.size();i++){
                if(mSelectedMatchId.equalsIgnoreCase(mOtherLiveMatches.get(i).game_id)){
                    mSelectedMatchPos = i;
                    mShouldCheckForDefaultMatchId = false;
                }
            }
        }


        createDesktopUI();
        doTheAutoRefresh();
    }

    /**
     * Registers only when there is a live match and custom API entry 176 exists with status 1 and
     * a non-empty URL. Old registrations are unregistered and cleared first, so each live match
     * ends up with one listener, keyed as its game id plus "_mini".
     */
    private void registerForServerPush() {

        if ((mCricketMatches == null) || mCricketMatches.isEmpty()) {
            return;
        }
        Api api = DataManager.INSTANCE.getCustomAPIObject(176);

        if ((api == null) || (api.status != 1) || TextUtils.isEmpty(api.url)) {
            return;
        }

        if (mListeners == null) {
            mListeners = new ArrayList<>();
        } else {
            unRegiserForServerPush(mListeners);
            mListeners.clear();
        }


        for (MatchItem matchItem : mCricketMatches) {
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            mListeners.add(regiserForServerPush(api.url, matchItem.game_id + "_mini", ""));
        }
    }



    /**
     * Re-sorts the live matches by priority and empties the container, then picks the match to
     * show. The stored fallback index is used first, a match whose id equals mSelectedMatchId
     * replaces it, and with no selected id the manager's selected item is used when live, with its
     * spinner position recorded. The row is then built from that match's innings data.
     */
    private void createDesktopUI() {

        Collections.sort(mCricketMatches, MatchItem.sortOnMatchPriority);

        mContainerLinearLayout.removeAllViews();
        if (mCricketMatches == null || mCricketMatches.isEmpty()) return;
        MatchItem matchItem = null;


        if((mSelectedMatchIdForDataShowing < mCricketMatches.size())){
            matchItem = mCricketMatches.get(mSelectedMatchIdForDataShowing);
        }

        if (mSelectedMatchId != null) {
            for (int i = 0; i < mCricketMatches.size(); i++) {
                if (mSelectedMatchId.equalsIgnoreCase(mCricketMatches.get(i).game_id)) {
                    matchItem = mCricketMatches.get(i);
                }
            }
        } else {
            if (mOtherLiveMatches != null) {
                MatchItem matchItemFromMatches = MatchesManager.getInstance().getSelectedMatchItem();
                if (matchItemFromMatches != null && "L".equalsIgnoreCase(matchItemFromMatches.event_state)) {
                    matchItem = matchItemFromMatches;
                }

                for(int i=0;i<mOtherLiveMatches.size();i++){
                    if(mOtherLiveMatches.get(i).game_id.equalsIgnoreCase(matchItem.game_id)){
                        mSelectedMatchPos = i;
                    }
                }
            }

        }

        // A new row view is inflated on every render and added to the container at the end, so
        // nothing from the previous render is left behind.
        View desktopModeLiveLayout = getActivity().getLayoutInflater().inflate(R.layout.desktop_mode_live_row_layout, null);

        // Spinner setup runs before the null check below, so the spinner is refreshed even when no
        // match can be shown.
        setOtherMatchesUIIfAny();

        TextView matchStatusTV = (TextView) desktopModeLiveLayout.findViewById(R.id.inning_no_tv);

        int currentInnNum = 1;

        if(matchItem == null)
            return;

        String value = null;

        // Picks the innings label and number from the innings played. 4 and 3 give the "2nd inn"
        // label (a team's second innings in a Test), 2 gives "1st inn" for a Test and "2nd inn"
        // otherwise, and anything else gives "1st inn" with innings 1. For example, a one-day
        // chase with two innings played shows "2nd inn" and reads innings 2.
        if ((matchItem != null) && (4 == matchItem.getTotalPlayedInning())) {
            value = CricketApplication.getAppContext().getString(R.string.label_2nd_inn);

            matchItem.getCurrentBattingTeamID();
            currentInnNum = 4;
        } else if ((matchItem != null) && (3 == matchItem.getTotalPlayedInning())) {
            value = CricketApplication.getAppContext().getString(R.string.label_2nd_inn);

            matchItem.getCurrentBattingTeamID();
            currentInnNum = 3;
        } else if ((matchItem != null) && (2 == matchItem.getTotalPlayedInning())) {
            if (matchItem.event_format != null && matchItem.event_format.equalsIgnoreCase("test")) {
                value = CricketApplication.getAppContext().getString(R.string.label_1st_inn);
            } else {
                value = CricketApplication.getAppContext().getString(R.string.label_2nd_inn);
            }
            matchItem.getCurrentBattingTeamID();
            currentInnNum = 2;
        } else {

            value = CricketApplication.getAppContext().getString(R.string.label_1st_inn);
            matchItem.getCurrentBattingTeamID();
            currentInnNum = 1;
        }

        matchStatusTV.setText(value);
        // The returned text is "name\t#score". The second split uses limit -1 so that an empty
        // score still yields index 1; "IND\t#" splits into "IND" and "".
        DesktopModeDTO dto = getTeamNameScore(currentInnNum, matchItem, null, null);
        TextView currentBattingTeamNameTV = (TextView) desktopModeLiveLayout.findViewById(R.id.current_batting_team_name);
        TextView currentBattingTeamScoreTV = (TextView) desktopModeLiveLayout.findViewById(R.id.current_batting_team_score);
        String teamNameScore = dto.teamNameScore;
        currentBattingTeamNameTV.setText(teamNameScore.split("\t#")[0]);
        currentBattingTeamScoreTV.setText(teamNameScore.split("\t#", -1)[1]);
        // In the second innings of a Test, the current batting team's first-innings score is shown
        // as well, with the score part after the "1st inn : " label colored.
        if (matchItem.event_format != null && matchItem.event_format.equalsIgnoreCase("test") && matchStatusTV.getText().toString().equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_2nd_inn))) {
            String firstInningLabel = CricketApplication.getAppContext().getString(R.string.label_1st_inn) + " : ";
            PlayingTeamsDTO playingTeam = matchItem.getCurrentBattingTeam();
            desktopModeLiveLayout.findViewById(R.id.current_team_1_score).setVisibility(View.VISIBLE);
            if (playingTeam.getRunsForTestMatch() != null && playingTeam.getRunsForTestMatch().get(0) != null) {
                String scoreText = firstInningLabel + playingTeam.getRunsForTestMatch().get(0).getRunWithWick();
                SpannableString spanString = new SpannableString(scoreText);
                int fistIndex = scoreText.indexOf(playingTeam.getRunsForTestMatch().get(0).getRunWithWick());
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selected_menu_item)), fistIndex, scoreText.length(), 0);
                ((TextView) desktopModeLiveLayout.findViewById(R.id.current_team_1_score)).setText(spanString);
            }
        }

        TextView oversTv = (TextView) desktopModeLiveLayout.findViewById(R.id.over_tv);
        TextView crrTV = (TextView) desktopModeLiveLayout.findViewById(R.id.crr_tv);
        TextView rrrTV = (TextView) desktopModeLiveLayout.findViewById(R.id.rrr_tv);
        TextView matchStatusTv = (TextView) desktopModeLiveLayout.findViewById(R.id.match_play_in_progress_status);

        if (!TextUtils.isEmpty(matchItem.event_status)) {
            matchStatusTv.setVisibility(View.VISIBLE);
            matchStatusTv.setText(matchItem.event_status);
        } else {
            matchStatusTv.setVisibility(View.GONE);
        }
        String highlightOvers;
        // This plain text is replaced a few lines down by the styled version. "ov" is stripped, so
        // overs "23.4ov" show as "OVR 23.4", where the first three characters "OVR" are colored,
        // bold and drawn at half size.
        oversTv.setText(dto.overs.replace("ov", ""));
        crrTV.setText(dto.crr);

        String lable = "OVR" + " " + dto.overs.replace("ov", "");
        highlightOvers = lable;
        SpannableString ss2 = new SpannableString(highlightOvers);

        ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selected_menu_item)), 0, 3, 0);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss2.setSpan(boldSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new RelativeSizeSpan(0.5f), 0, 3, 0);

        oversTv.setText(ss2);

        // Run rate gets the label as a suffix, and the last three characters are styled; for
        // example, a crr of "4.5" shows as "4.5 CRR".
        String crr = dto.crr + " " + "CRR";

        SpannableString cc2 = new SpannableString(crr);
        cc2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selected_menu_item)), crr.length() - 3, crr.length(), 0);
        cc2.setSpan(new RelativeSizeSpan(0.5f), crr.length() - 3, crr.length(), 0);
        cc2.setSpan(boldSpan, crr.length() - 3, crr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        crrTV.setText(cc2);
        // Required run rate is read from the text between the localized "at" and "rpo"
        String strRpo = "000";


        if (!TextUtils.isEmpty(matchItem.event_sub_status) && matchItem.event_sub_status.contains("rpo")) {
            int indexOfRpo = matchItem.event_sub_status.indexOf("rpo");
            // Start is the last occurrence of the localized "at" string plus an offset; both sides
            // of the comparison are the literal "hindi", so the offset added is always 4. The
            // slice is taken only when this start lies before the first "rpo".
            int indexOfEnd = matchItem.event_sub_status.lastIndexOf(CricketApplication.getAppContext().getString(R.string.text_at)) + ("hindi".equalsIgnoreCase("hindi") ? 4 : 2);
            if (indexOfEnd < indexOfRpo) {
                strRpo = matchItem.event_sub_status.substring(indexOfEnd, indexOfRpo);
            }
        }
        strRpo = strRpo.trim();


        // In a Test the required rate is shown only in the fourth innings, and only when a rate
        // was parsed; innings 1 to 3 hide it.
        if (matchItem.event_format != null && matchItem.event_format.equalsIgnoreCase("test") && desktopModeLiveLayout != null && rrrTV != null) {

                if(currentInnNum == 4 ){
                    if(!TextUtils.isEmpty(strRpo) && !strRpo.contains("000")) {
                        StringBuilder str = new StringBuilder(strRpo);
                        str.append(" ");
                        str.append("RRR");
                        SpannableString spannableString = new SpannableString(str);

                        int start2 = str.indexOf("RRR");
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selected_menu_item)), start2, str.length(), 0);
                        spannableString.setSpan(new RelativeSizeSpan(0.5f), start2, str.length(), 0);
                        spannableString.setSpan(boldSpan, start2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rrrTV.setVisibility(View.VISIBLE);
                        rrrTV.setText(spannableString);
                    }
                }
                else {
                    rrrTV.setVisibility(View.GONE);
                }
        } else if (rrrTV != null && desktopModeLiveLayout != null) {
            if (1 == currentInnNum) {
                rrrTV.setVisibility(View.GONE);
            } else {
                if (!strRpo.contains("000")) {
                    StringBuilder str = new StringBuilder(strRpo);
                    str.append(" ");
                    str.append("RRR");
                    SpannableString spannableString = new SpannableString(str);

                    int start2 = str.indexOf("RRR");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selected_menu_item)), start2, str.length(), 0);
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), start2, str.length(), 0);
                    spannableString.setSpan(boldSpan, start2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rrrTV.setVisibility(View.VISIBLE);
                    rrrTV.setText(spannableString);
                } else {
                    rrrTV.setVisibility(View.GONE);
                }
            }
        }

        TextView score_session_tv = (TextView) desktopModeLiveLayout.findViewById(R.id.match_inning_session_tv);
        TextView match_equation_tv = (TextView) desktopModeLiveLayout.findViewById(R.id.match_equation_tv);

        // For a Test with a sub status, and unless the status is "Match Ended", shows a bold day
        // line followed by the session text. The session part is left out when the status is the
        // localized lunch or stumps text.
        if (matchItem.event_format != null && matchItem.event_format.equalsIgnoreCase("test") && !TextUtils.isEmpty(matchItem.event_sub_status)) {
            if (!"Match Ended".equalsIgnoreCase(matchItem.event_status)) {
                score_session_tv.setVisibility(View.VISIBLE);
                score_session_tv.setText(Html.fromHtml("<b>" + CricketApplication.getAppContext().getString(R.string.label_day) + " " + matchItem.event_day + "</b>" +
                        (getString(R.string.text_lunch).equalsIgnoreCase(matchItem.event_status) || (getString(R.string.text_stumps).equalsIgnoreCase(matchItem.event_status)) ? "" : (" | " + Utility.getSessionTextWithDay(matchItem)))));
            }
            if (TextUtils.isEmpty(matchItem.event_sub_status)) {
                match_equation_tv.setVisibility(View.GONE);
            } else {
                match_equation_tv.setVisibility(View.VISIBLE);
                match_equation_tv.setText(!mIsLandscape ? getFormattedRunRate(matchItem.event_sub_status) : matchItem.event_sub_status);
            }
        } else {
            if (TextUtils.isEmpty(matchItem.event_sub_status)) {
                match_equation_tv.setVisibility(View.GONE);
            } else {
                match_equation_tv.setVisibility(View.VISIBLE);
                match_equation_tv.setText(!mIsLandscape ? getFormattedRunRate(matchItem.event_sub_status) : matchItem.event_sub_status);

                // Replace the feed team names in the status text with the series-mapped team names
                if(matchItem.participants != null && ! matchItem.participants.isEmpty() ) {
                    PlayingTeamsDTO firstTeam = matchItem.participants.get(0);
                    PlayingTeamsDTO secondTeam =  matchItem.participants.get(1);

                    CricketContentItem.TeamItem firstTeamItem = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(firstTeam.id));
                    CricketContentItem.TeamItem secondTeamItem = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,String.valueOf(secondTeam.id));

                    // Names are swapped only when both teams have a series mapping; otherwise the
                    // unreplaced status text set above stays.
                    if(firstTeamItem != null && secondTeamItem != null) {

                        String eventSubStatus = !mIsLandscape ? getFormattedRunRate(matchItem.event_sub_status) : matchItem.event_sub_status;
                        if(!TextUtils.isEmpty(eventSubStatus) && eventSubStatus.contains(firstTeam.name)) {
                            eventSubStatus = eventSubStatus.replace(firstTeam.name,firstTeamItem.name);
                        }


                        if(!TextUtils.isEmpty(eventSubStatus) && eventSubStatus.contains(secondTeam.name)) {
                            eventSubStatus = eventSubStatus.replace(secondTeam.name,secondTeamItem.name);
                        }

                        if(!TextUtils.isEmpty(eventSubStatus)) {
                            match_equation_tv.setText(eventSubStatus);
                        }

                    }
                }
            }
        }
        // From the second innings on, a text view with the bowling team's short name (series
        // mapping first, feed value as fallback) and the second playing team's score is added. The
        // row was freshly inflated, so this layout holds only this one entry.
        if (matchItem != null && 2 <= matchItem.getTotalPlayedInning()) {
            LinearLayout prviousInningScoreLay = (LinearLayout) desktopModeLiveLayout.findViewById(R.id.previous_inning_score_lay);
            final TextView textView = new TextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.roboto_bold)));
            prviousInningScoreLay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            String bowlingTeamId = matchItem.getBowlingTeamID();
            CricketContentItem.TeamItem item = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, bowlingTeamId);
           String text= (item != null) ? item.shortName : matchItem.getBollwingTeamShortName();
            text+= " : " + matchItem.getSecondPlayingTeamScoresWithOver();

            textView.setText( text);
            prviousInningScoreLay.addView(textView);
        }

        mContainerLinearLayout.addView(desktopModeLiveLayout);
    }

    /**
     * Leaves text without "rpo" unchanged. Otherwise it splits on "at" and keeps the first two
     * pieces around a comma and line break; "Need 40 runs at 8.00 rpo" becomes "Need 40 runs ,\n
     * at 8.00 rpo".
     */
    private String getFormattedRunRate(String event_sub_status) {
        if (TextUtils.isEmpty(event_sub_status) || !event_sub_status.contains("rpo")) {
            return event_sub_status;
        }
        if (event_sub_status.contains("at")) {
            String[] arr = event_sub_status.split("at");
            return arr[0] + "," + "\n at" + arr[1];
        }
        return event_sub_status;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTotalMatchesSpinner() {
        matchesSpinner = mView.findViewById(R.id.title_tv_spinner);
        mSpinnerAdapter = new DMModeMatchesSpinnerAdapter(getActivity(), -1, -1, mOtherLiveMatches);
        matchesSpinner.setAdapter(mSpinnerAdapter);
        matchesSpinner.setOnItemSelectedListener(null);
    }

    /**
     * With a single live match no selection listener is attached. With more, the drop arrow is
     * shown, and after layout the stored position is applied, then the listener is attached in a
     * second post, one pass later.
     */
    private void setOtherMatchesUIIfAny() {
        if ((mCricketMatches != null) && (0 < mCricketMatches.size())) {
            if (1 == mCricketMatches.size()) {
                matchesSpinner.setOnItemSelectedListener(null);
            } else {
                mView.findViewById(R.id.spinner_drop_arrow).setVisibility(View.VISIBLE);
                matchesSpinner.post(new Runnable() {
                    @Override
                    public void run() {

                        // Position 0 is the spinner's default selection, so only a non-zero stored
                        // position that is within range and not already selected is applied.
                        if((mSelectedMatchPos != 0) && (mCricketMatches != null) && (mSelectedMatchPos < mCricketMatches.size()) &&
                                (matchesSpinner.getSelectedItemPosition() !=
                                        mSelectedMatchPos)){
                            matchesSpinner.setSelection(mSelectedMatchPos);
                        }


                        final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long id) {
                                // Events for the position already stored are ignored, so
                                // re-applying the saved selection does not fetch again. A new
                                // position stores the game id from the adapter and downloads at
                                // once, and the next render then shows that match.
                                if (matchesSpinner.getSelectedItemPosition() == mSelectedMatchPos) {
                                    return;
                                } else{
                                    mSelectedMatchPos = position;
                                    mSelectedMatchId = mSpinnerAdapter.getItem(mSelectedMatchPos).game_id;
                                    downloadCricketMatchesData();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentAdapter) {
                            }
                        };

                        // Attach the listener after the selection above has been applied
                        matchesSpinner.post(new Runnable() {
                            @Override
                            public void run() {
                                matchesSpinner.setOnItemSelectedListener(onItemSelectedListener);
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Reads the chosen innings' runs with wickets and its overs, or "dec" when declared. Innings 1
     * detects a declaration by "dec" in the score text, and innings 2 to 4 through isDec(). The
     * team name is the series-mapped short name of the batting team (inn_team_4 in the fourth
     * innings), falling back to the feed short name. An innings number outside 1 to 4 leaves name
     * and score empty.
     */
    private DesktopModeDTO getTeamNameScore(int inningInt, MatchItem matchItem, String winningTeamName, String strStatus) {
        DesktopModeDTO dto = new DesktopModeDTO();
        // Team name and score are joined by "\t#" and split apart again by the caller
        String teamNameScore = "";
        String totalScore = "";
        String currentBattingTeamOvers = "";
        String previousInningScore = "";
        String bowlingTeamScore = "";

        switch (inningInt) {
            case 1:
                if (matchItem.get1stInningData() != null) {
                    totalScore = matchItem.get1stInningData().getRunWithWick();
                    if (totalScore.contains("dec")) {
                        currentBattingTeamOvers = "dec";
                    } else {
                        currentBattingTeamOvers = matchItem.get1stInningData().getOver();
                    }
                }
               CricketContentItem.TeamItem item = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,matchItem.getCurrentBattingTeamID());
               teamNameScore = (item != null) ? item.shortName :  matchItem.getCurrentBattingTeamShortName();
                teamNameScore += "\t#" + totalScore;
                break;
            case 2:
                if (matchItem.get2ndInningData() != null) {
                    TestMatchInningsModel matchInningsModel = matchItem.get2ndInningData();
                    totalScore = matchInningsModel.getRunWithWick();
                    if (matchInningsModel.isDec()) {
                        currentBattingTeamOvers = "dec";
                    } else {
                        currentBattingTeamOvers = matchInningsModel.getOver();
                    }
                }
                item = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,matchItem.getCurrentBattingTeamID());
                if (item != null)
                    teamNameScore = item.shortName;
                else
                    teamNameScore = matchItem.getCurrentBattingTeamShortName();

                teamNameScore += "\t#" +totalScore;
                break;
            case 3:
                if (matchItem.get3rdInningData() != null) {
                    TestMatchInningsModel matchInningsModel = matchItem.get3rdInningData();
                    totalScore = matchInningsModel.getRunWithWick();
                    if (matchInningsModel.isDec()) {
                        currentBattingTeamOvers = "dec";
                    } else {
                        currentBattingTeamOvers = matchInningsModel.getOver();
                    }
                }
                item = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,matchItem.getCurrentBattingTeamID());
                if (item != null)
                    teamNameScore = item.shortName;
                else
                    teamNameScore = matchItem.getCurrentBattingTeamShortName();

                teamNameScore += "\t#" +totalScore;

                break;
            case 4:
                if (matchItem.get4thInningData() != null) {
                    TestMatchInningsModel matchInningsModel = matchItem.get4thInningData();
                    totalScore = matchInningsModel.getRunWithWick();
                    if (matchInningsModel.isDec()) {
                        currentBattingTeamOvers = "dec";
                    } else {
                        currentBattingTeamOvers = matchInningsModel.getOver();
                    }
                }
                item = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id,matchItem.inn_team_4);
                if (item != null)
                    teamNameScore = item.shortName;
                else
                    teamNameScore = matchItem.getCurrentBattingTeamShortName();

                teamNameScore += "\t#" + totalScore;
                break;

        }
        dto.teamNameScore = teamNameScore;
        dto.teamScore = "";
        dto.overs = currentBattingTeamOvers;
        dto.prevScore = previousInningScore;
        dto.bowlingTeamScore = bowlingTeamScore;
        // Run rate is the batting team's latest-innings value as a double, so 4.5 becomes "4.5"
        // and 5 becomes "5.0".
        dto.crr = matchItem.getCurrentBattingTeam().getCrrForLatestInning().doubleValue() + "";

        return dto;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_iv) {
            dismissDialogue();
        }
    }

    /**
     * Undoes what onCreateView and onActivityCreated set on the activity: orientation goes back to
     * sensor portrait and the full-screen flag is cleared. The live list is then dropped.
     */
    @Override
    public void onDetach() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mCricketMatches.clear();
        mCricketMatches = null;
        super.onDetach();
    }

    /**
     * Pending refresh ticks are removed before dismissing, so no fetch starts for a closed dialog;
     * nothing happens once detached.
     */
    private void dismissDialogue() {
        if (getActivity() == null) return;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismiss();
    }

    /**
     * Stretches the window to the new screen size, records the orientation (other values leave the
     * flag as it was), then rebuilds the whole view and downloads again so that the status text is
     * formatted for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int height = UiUtility.getScreenHeight(getActivity());
        int width = UiUtility.getScreenWidth(getActivity());
        if (getActivity() != null && getActivity().getWindow() != null) {
            if (getDialog() != null && getDialog().getWindow() != null)
                getDialog().getWindow().setLayout(width, height);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLandscape = false;
        }
        populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup) getView());
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Empties the fragment's root view and inflates the layout straight into it, rebinds the views
     * and the spinner adapter, re-reads the arguments (an existing selection is kept) and fetches
     * again.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();
        View subView = inflater.inflate(R.layout.desktop_mode_fragment_layout, viewGroup);
        initViews(subView);
        initTotalMatchesSpinner();
        extractArguments();
        if (getActivity() != null) {
            downloadCricketMatchesData();
        }
    }

    /**
     * Clears every pending callback on the handler, then posts a single tick. The delay in
     * milliseconds comes from custom API entry 108, for example "15000" gives 15 seconds, and is
     * 20000 when that entry is empty. A value that is not a number makes Long.parseLong throw.
     */
    private void doTheAutoRefresh() {
            if (getActivity() != null) {
                handler.removeCallbacks(mRunnable);
                handler.removeCallbacksAndMessages(null);
                String dmModeTimeOutStr = DataManager.INSTANCE.getCustomAPIURL(108);
                long dmModeTimeOut = 20000;
                if (!TextUtils.isEmpty(dmModeTimeOutStr))
                    dmModeTimeOut = Long.parseLong(dmModeTimeOutStr);
                handler.postDelayed(mRunnable, dmModeTimeOut);
            }
    }

    /**
     * Push updates stop while paused and are registered again only by the next successful
     * download.
     */
    @Override
    public void onPause() {
        super.onPause();
        unRegiserForServerPush(mListeners);
    }

    @Override
    public void onPushDataError() {

    }

    /**
     * Tells a visible video screen that this mode has stopped, then notifies the host activity,
     * which must implement OnDMLoadListener or the cast throws. It also stops the refresh timer,
     * records a "Desktopmode Quit" page view and unregisters the push listeners.
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            onDMModeStartStopEvent(false);
            ((OnDMLoadListener) getActivity()).onDMDestroy();
            if (handler != null) {
                handler.removeCallbacks(mRunnable);
            }

            Utility.trackPages(CricketApplication.getAppContext(), "Desktopmode Quit");

            if (getFragmentManager() != null && getFragmentManager().getFragments() != null && getFragmentManager().getFragments().get(0) instanceof BaseFragment) {
                ((BaseFragment) getFragmentManager().getFragments().get(0)).pushNonArticleScreenValue("Desktopmode Quit");
            }
            unRegiserForServerPush(mListeners);
        }
        super.onDestroy();
    }

    @Override
    public void onPushCricketDataAvailble(@NotNull String key, @NotNull String jsonData) {

    }

    /**
     * Finds the live match whose game id equals the key with "_mini" removed and parses the JSON
     * as a scorecard. The first innings entry says which team is batting; that team is marked
     * current and its score text is rewritten while any earlier innings before " & " is kept. For
     * example, "250 & 120/3 (30)" with a push of 145 for 4 in 35.2 overs becomes "250 & 145/4
     * (35.2)". Without live matches a full download runs instead.
     */
    @Override
    public void onPushDataAvailable(String key, String jsonData) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonData)) {
            return;
        }

        if ((mCricketMatches != null) && (!mCricketMatches.isEmpty())) {
            for (MatchItem matchItem : mCricketMatches) {
                String gameId = matchItem.game_id;
                if (!gameId.equals(key.contains("_mini") ? key.replace("_mini", "") : key)) {
                    continue;
                }

                MatchesScoreCard matchesScoreCard = new Gson().fromJson(jsonData,
                        MatchesScoreCard.class);
                if (matchesScoreCard != null && (matchesScoreCard.Innings != null) && (matchesScoreCard.Innings.size() > 0)) {
                    InningsDTO inningsDTO = matchesScoreCard.Innings.get(0);
                    PlayingTeamsDTO firstTeam = matchItem.participants.get(0);
                    PlayingTeamsDTO secondTeam = matchItem.participants.get(1);


                    if (inningsDTO != null && (!TextUtils.isEmpty(inningsDTO.Battingteam))) {
                        if (inningsDTO.Battingteam.equalsIgnoreCase(String.valueOf(firstTeam.id))) {
                            firstTeam.now = true;
                            if (firstTeam.value.contains(" & ")) {
                                String[] arr = firstTeam.value.split(" & ");
                                String sb = String.valueOf(inningsDTO.Total) +
                                        "/" + inningsDTO.Wickets +
                                        (inningsDTO.Isdeclared ? " dec" :
                                                "") +
                                        " (" +
                                        inningsDTO.Overs +
                                        ")";
                                firstTeam.value = arr[0] + " & " + sb;

                            } else {
                                firstTeam.value = String.valueOf(inningsDTO.Total) +
                                        "/" + inningsDTO.Wickets +
                                        (inningsDTO.Isdeclared ? " dec" :
                                                "") +
                                        " (" +
                                        inningsDTO.Overs +
                                        ")";
                            }
                            secondTeam.now = false;
                        } else {
                            secondTeam.now = true;
                            if (secondTeam.value.contains(" & ")) {
                                String[] arr = secondTeam.value.split(" & ");
                                String sb = String.valueOf(inningsDTO.Total) +
                                        "/" + inningsDTO.Wickets +
                                        (inningsDTO.Isdeclared ? " dec" :
                                                "") +
                                        " (" +
                                        inningsDTO.Overs +
                                        ")";
                                secondTeam.value = arr[0] + " & " + sb;

                            } else {
                                secondTeam.value = String.valueOf(inningsDTO.Total) +
                                        "/" + inningsDTO.Wickets +
                                        (inningsDTO.Isdeclared ? " dec" :
                                                "") +
                                        " (" +
                                        inningsDTO.Overs +
                                        ")";
                            }
                            firstTeam.now = false;
                        }
                    }
                }
                break;
            }
            // A copy is passed because onMatchDownloadSuccess clears mCricketMatches before it
            // iterates the list it is given; passing the field itself would leave nothing to
            // iterate.
            onMatchDownloadSuccess(new ArrayList<>(mCricketMatches));
        } else {
            downloadCricketMatchesData();
        }

    }


    /**
     * Values passed from getTeamNameScore to createDesktopUI, which reads only teamNameScore,
     * overs and crr.
     */
    private class DesktopModeDTO {
        public String teamNameScore;
        public String teamScore;
        public String overs;
        public String prevScore;
        public String bowlingTeamScore;
        public String crr;
        public String rrr;
    }

    /**
     * The host activity has to implement this, since onDestroy casts the activity to it and calls
     * onDMDestroy.
     */
    public interface OnDMLoadListener {
        void onDMLoadComplete();

        void onDMDestroy();
    }

}

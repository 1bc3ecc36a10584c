/*
 * Shows the live scorecard for the match selected in MatchesManager as an expandable list, with a
 * delayed-score notice and a Taboola recommendation widget. Once the activity exists,
 * onActivityCreated wires the list listeners, sets the delay notice from series config and
 * requests commentary for the current innings. The commentary callback builds the group headers
 * and adapter from MatchesManager's live innings and restores the scroll position saved in that
 * singleton. Unless the fragment was created as a refresh, it then loads the widget two seconds
 * later. The list's height is set by hand in setListViewHeight, which measures every group and
 * child and runs again after group clicks and after the ad loads.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.UiUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.CommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesCommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.ScoreProjectionDTO;
import com.cynera.ndtv.cricket.matches.io.MatchesConnectionManager;
import com.cynera.ndtv.cricket.matches.ui.adapter.LiveScorecardExpandableAdapter;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.MediationEventListener;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchFragment extends BaseFragment implements Constants.BundleKeys, Constants.MatchConstants,Constants.CustomAPIConstants{

    private ExpandableListView mScoreCardExpandableLV;
    private ProgressBar mProgressBar;
    private TextView mDelayedMessageText;
    /**
     * Read from the arguments in initViews; when true, setScorecardAdapter skips scheduling the
     * Taboola widget load.
     */
    private boolean mIsRefresing;
    private TaboolaWidget taboolaView;
    /**
     * Passed to loadTaboolaBottom as its page URL argument.
     */
    private static final String TABOOLA_AD_CONTENT_URL = "";

    /**
     * The "IS_REFRESHING" key must match the one read in initViews; if they differ, mIsRefresing
     * stays false and the widget loads on every creation.
     */
    public static LiveMatchFragment newInstance(boolean isRefreshing){
        Bundle vBundle = new Bundle();
        vBundle.putBoolean("IS_REFRESHING", isRefreshing);
        LiveMatchFragment vLiveFragment = new LiveMatchFragment();
        vLiveFragment.setArguments(vBundle);
        return vLiveFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vView = inflater.inflate(R.layout.live_match_fragment_layout, container, false);
        initViews(vView);
        return vView;
    }

    private void initViews(View pView){
        mScoreCardExpandableLV = (ExpandableListView) pView.findViewById(R.id.score_card_fragment_exp_lv);

        mProgressBar = (ProgressBar) pView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mDelayedMessageText = (TextView) pView.findViewById(R.id.delayed_message_text);

        taboolaView = (TaboolaWidget) pView.findViewById(com.velvino.crickethi.R.id.taboola_view);

        // Arguments are null when the fragment is built without newInstance, and mIsRefresing then
        // keeps its default of false.
        if(null != getArguments()){
            mIsRefresing = getArguments().getBoolean("IS_REFRESHING");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three calls touch views found in initViews, so they run here, after onCreateView has
        // inflated the layout.
        if(null != getActivity()){
            initListeners();
            handleDelayedMessageText();
            downloadCommentaryData();
        }
    }

    //Below method is use to get score projection data.
    private void downLoadScoreProjectionData(){
        showProgressBar();
        // Custom API entry 158 is a URL template; its "@matchid" placeholder is replaced with the
        // selected match's game id.
        String vScoreAPIURL = DataManager.INSTANCE.getCustomAPIURL(158)
                .replace("@matchid", MatchesManager.getInstance().getSelectedMatchItem().game_id);
        Log.e("LiveMatchFragment","URL="+vScoreAPIURL);
        MatchesConnectionManager.getScoreProjectionInfo(getActivity(),vScoreAPIURL,new Response.Listener<ScoreProjectionDTO>() {
            @Override
            public void onResponse(ScoreProjectionDTO pScoreProjectionDTO) {
               // On success the response is only logged, and the progress bar shown above is
               // hidden.
               if(null != pScoreProjectionDTO){
                   Log.e("Live Match Fragment","Success="+pScoreProjectionDTO.getFormattedRunRate());
               }
                hideProgressBar();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                Log.e("Fail","Fail="+pVolleyError.getLocalizedMessage()+",MESSAGE="+pVolleyError.getCause());
            }
        });
    }

    private void initListeners(){
        mScoreCardExpandableLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only positions past the first item are stored, so scrolling back to the top
                // leaves the last non-zero position and offset saved in MatchesManager.
                if(firstVisibleItem > 0){
                    View vFirstVisibleItem = mScoreCardExpandableLV.getChildAt(0);
                    int vYCoordinates =0;
                    if(null != vFirstVisibleItem){
                        // The pixel offset of the first visible child from the padded top, e.g.
                        // top -40 with padding 0 gives -40, which setSelectionFromTop later uses
                        // to restore the same partial scroll.
                        vYCoordinates= vFirstVisibleItem.getTop() - mScoreCardExpandableLV.getPaddingTop();
                    }
                    MatchesManager.getInstance().setSummaryScrollPosition(firstVisibleItem, vYCoordinates);
                }
            }
        });
        mScoreCardExpandableLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView vExpandableListView, View v, int pGroupPosition, long id) {
                // This runs before the list toggles the clicked group, because returning false
                // keeps the default expand or collapse; the clicked group is passed so its
                // measurement uses the state it is about to have.
                setListViewHeight(vExpandableListView,pGroupPosition);
                return false;
            }
        });
    }

    /**
     * If there is no selected match or its series id is empty, the notice keeps whatever
     * visibility the layout gives it.
     */
    private void handleDelayedMessageText(){
        /** Check whether series is registered for delay score update or not*/
        if(null != MatchesManager.getInstance().getSelectedMatchItem()
                && !TextUtils.isEmpty(MatchesManager.getInstance().getSelectedMatchItem().series_id)){
            CricketContentItem vContentItem = ContentConfigManager.getInstance().getSeriesDetailById(MatchesManager.getInstance().getSelectedMatchItem().series_id);
            // With no config for the series, custom API entry 156 supplies a default message, and
            // an empty one hides the notice.
            if(null == vContentItem){
                String vDefaultMsg = DataManager.INSTANCE.getCustomAPIURL(156);
                if (TextUtils.isEmpty(vDefaultMsg)) {
                    mDelayedMessageText.setVisibility(View.GONE);
                }else {
                    mDelayedMessageText.setText(vDefaultMsg);
                    mDelayedMessageText.setVisibility(View.VISIBLE);
                }
            }else if(vContentItem.delayScoreOn == 1){
                mDelayedMessageText.setText(vContentItem.delayMessage);
                mDelayedMessageText.setVisibility(View.VISIBLE);
            }else{
                mDelayedMessageText.setVisibility(View.GONE);
            }
        }
    }

    private void downloadCommentaryData(){
        showProgressBar();
        // The innings number is sent to getMatchCommentary as a string built by concatenation.
        int vInningNumber = MatchesManager.getInstance().getCurrentInningNumber();
        MatchItem vMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        // Without a selected match, no commentary request is made.
        if(null != vMatchItem){
            Log.e("Live Match Fragment",vMatchItem.game_id);
            MatchesManager.getInstance().getMatchCommentary(getActivity(), false, vMatchItem.game_id, ""+vInningNumber,new BaseManager.CricketCommentaryDownloadListener() {
                @Override
                public void onDownloadCompleted(MatchesCommentaryDTO pMatchesCommentaryDTO) {
                    // The callback can arrive after the fragment has left its activity, so it
                    // returns without touching the views.
                    if(null == getActivity()){
                        return;
                    }
                    // A null response or a missing Commentary list becomes an empty list, so the
                    // adapter still shows the four fixed groups.
                    if(null != pMatchesCommentaryDTO && null != pMatchesCommentaryDTO.Commentary){
                        setScorecardAdapter(pMatchesCommentaryDTO.Commentary);
                    }else{
                        ArrayList<CommentaryDTO> vCommentaryList = new ArrayList<>();
                        setScorecardAdapter(vCommentaryList);
                    }
                    hideProgressBar();
                }

                @Override
                public void onDownloadFailed(boolean pIsCancelled) {
                    if(null == getActivity()){
                        return;
                    }
                    // A cancelled download leaves the list as it was; any other failure shows the
                    // scorecard without commentary.
                    if(!pIsCancelled){
                        setScorecardAdapter(new ArrayList<CommentaryDTO>());
                    }
                    hideProgressBar();
                }
            });
        }
    }

    private void setScorecardAdapter(ArrayList<CommentaryDTO> pList){
        // Group order is fixed, and "Commentary" is added only for a non-empty list, so there are
        // four or five groups.
        List<String> vHeaderList = new ArrayList<>();
        vHeaderList.add("Header");
        vHeaderList.add("Batsmen");
        vHeaderList.add("Bowler");
        vHeaderList.add("Summary");
        if(null != pList && !pList.isEmpty()){
            vHeaderList.add("Commentary");
        }
        final InningsDTO liveMatchCurrentInning = MatchesManager.getInstance().getLiveMatchCurrentInning();
        if(null != liveMatchCurrentInning){
            LiveScorecardExpandableAdapter vAdapter = new LiveScorecardExpandableAdapter(getActivity(), vHeaderList, liveMatchCurrentInning,pList);
            mScoreCardExpandableLV.setAdapter(vAdapter);
            // Every group is opened by default, then the scroll position recorded by the scroll
            // listener is restored.
            mScoreCardExpandableLV.expandGroup(0);
            mScoreCardExpandableLV.expandGroup(1);
            mScoreCardExpandableLV.expandGroup(2);
            mScoreCardExpandableLV.expandGroup(3);
            mScoreCardExpandableLV.expandGroup(4);
            mScoreCardExpandableLV.setSelectionFromTop(MatchesManager.getInstance().getSummaryScrollPosition(), MatchesManager.getInstance().getSummaryY());
        }else if(MatchesManager.getInstance().isThisAbadonMatch()){
            vHeaderList.clear();
            vHeaderList.add("Header");
            LiveScorecardExpandableAdapter vAdapter = new LiveScorecardExpandableAdapter(getActivity(), vHeaderList, new InningsDTO(),pList);
            mScoreCardExpandableLV.setAdapter(vAdapter);
        }
        if(!mIsRefresing){
            // The widget load is posted 2000 ms later on the handler of the thread calling here,
            // the UI thread for the download callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no live innings, including the abandoned-match case, no widget is
                    // loaded.
                    if(null==liveMatchCurrentInning){
                        return;
                    }
                    Api api= DataManager.INSTANCE.getCustomAPIObject(168);
                    // Custom API entry 168 drives the widget; it loads only when status is 1 and
                    // url is non-empty, and that url goes in as the widget mode.
                    if(api!=null && 1 ==api.status && !android.text.TextUtils.isEmpty(api.url)){
                        loadTaboolaBottom(api.pubid,api.url,api.taboolaplacement, TABOOLA_AD_CONTENT_URL,api.pagetype);
                    }
                }
            }, 2000);
        }
        // The last flat position is passed as the group to flip; when that number is not a group
        // index, every group is measured in its current state.
        if(null != mScoreCardExpandableLV){
            setListViewHeight(mScoreCardExpandableLV,mScoreCardExpandableLV.getCount() - 1);
        }
    }

    /**
     * Configures the widget and its listeners, records the ad-call start, and calls fetchContent
     * last so the listeners are already in place when content arrives.
     */
    protected void loadTaboolaBottom(String pubId,String mode, String placement, String url,String pagetype) {
        taboolaView.setPublisher(pubId);
        taboolaView.setMode(mode);
        taboolaView.setPlacement(placement);
        taboolaView.setPageUrl(url);
        taboolaView.setInterceptScroll(true);
        // The page type is set only when given, leaving the widget's own default otherwise.
        if(!TextUtils.isEmpty(pagetype)){
            taboolaView.setPageType(pagetype);
        }
        taboolaView.setAutoResizeHeight(true);
        taboolaView.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public void taboolaViewResizeHandler(TaboolaWidget view, final int height) {

            }
            @Override
            public boolean taboolaViewItemClickHandler(String url, boolean organic) {
                // A click on a recommendation is tracked through both Utility and the fragment's
                // screen events before the handler returns true.
                Utility.trackEvents(CricketApplication.getAppContext(), "Click", "MatchesTaboolaAd", "");
                pushScreenEvent("MatchesTaboolaAd", "click");
                return true;
            }
        });
        String mAdPosition= "TaboolaBottom";
        String mAdSlot="TaboolaBottomSummary";
        // The same position and slot names are sent with the init, success and failure events so
        // they can be matched up.
        pushAdCallInitScreenEvent(mAdPosition, mAdSlot, "");
        Utility.sendAdCallInitEvent(CricketApplication.getAppContext(), mAdPosition, mAdSlot, "");
        taboolaView.setMediationEventListener(new MediationEventListener() {
            @Override
            public void onAdLoaded() {
                String mAdPosition= "TaboolaBottom";
                String mAdSlot="TaboolaBottomSummary";
                pushAdCallSucceedScreenEvent(mAdPosition, mAdSlot, "");
                Utility.sendAdCallSuccessedEvent(CricketApplication.getAppContext(), mAdPosition, mAdSlot, "");
                // The list is resized after the ad loads.
                if(null != mScoreCardExpandableLV){
                    setListViewHeight(mScoreCardExpandableLV,mScoreCardExpandableLV.getCount() - 1);
                }
            }

            @Override
            public void onAdFailedToLoad(String s) {
                String mAdPosition= "TaboolaBottom";
                String mAdSlot="TaboolaBottomSummary";
                pushAdCallFailScreenEvent(mAdPosition, mAdSlot, "");
                Utility.sendAdCallFailEvent(CricketApplication.getAppContext(), mAdPosition, mAdSlot, "");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
            @Override
            public void onAdClicked() {
            }
        });
        taboolaView.fetchContent();
    }

    private void showProgressBar(){
        if(mProgressBar!=null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar(){
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Inside LiveFragment","onResume");
    }

    //method is used to adjust listView height manually.
    private void setListViewHeight(ExpandableListView pListView,int pFixGroup){
        // Without an adapter there is nothing to measure, so the height stays unchanged.
        ExpandableListAdapter vEListAdapter = pListView.getExpandableListAdapter();
        if (vEListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(pListView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < vEListAdapter.getGroupCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each group and child,
            // which is measured and then dropped.
            View groupItem = vEListAdapter.getGroupView(i, false, null, pListView);

            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // Children are counted for groups that will be open after the pending toggle: open
            // groups other than pFixGroup, plus pFixGroup if it is closed. For example, clicking
            // open group 2 skips its children because it is about to collapse.
            if ((pListView.isGroupExpanded(i) && i != pFixGroup)
                    || (!pListView.isGroupExpanded(i) && i == pFixGroup)) {
                for (int j = 0; j < vEListAdapter.getChildrenCount(i); j++) {
                    View listItem = vEListAdapter.getChildView(i, j, false, null,
                            pListView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = pListView.getLayoutParams();
        // One divider is added between each pair of groups, e.g. five groups with a 2 px divider
        // add 8 px.
        int height = totalHeight
                + (pListView.getDividerHeight() * (vEListAdapter.getGroupCount() - 1));
        // A total under 10 px is treated as nothing measured and replaced with 200 px.
        if (height < 10)
            height = 200;
        // An extra 100 dp, converted to pixels, is added below the measured content.
        params.height = height+ UiUtility.dpToPx(100, CricketApplication.getAppContext());
        pListView.setLayoutParams(params);
        pListView.requestLayout();
    }
}

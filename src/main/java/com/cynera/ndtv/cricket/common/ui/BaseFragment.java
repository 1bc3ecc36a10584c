package com.cynera.ndtv.cricket.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.matches.dto.GroundImageInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.HeadToHeadDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.ui.CommentaryFragment;
import com.cynera.ndtv.cricket.matches.ui.MatchesHighlightsFragment;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsTDO;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.dto.PhotosDTO;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;

/**
 * Parent of the app's fragments. It talks to the host activity through the listener interfaces
 * below (the activities implement them), and sends the screen and event tags to the tag manager.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host's share handler, set on attach when the host implements ToolBarBtnListener.
     */
    protected ToolBarBtnListener mToolbarBtnListener;
    /**
     * Subclasses fill it from castToListClkListner.
     */
    protected ListItemClkListener mListItemClkListner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolBarBtnListener) {
            mToolbarBtnListener = (ToolBarBtnListener) context;
        }
    }

    /**
     * Returns the host activity as a TrackEventListener, or null when it is not one or the
     * fragment is detached.
     */
    public TrackEventListener castToTrackListner() {
        if (getActivity() instanceof TrackEventListener) {
            return (TrackEventListener) getActivity();
        }
        return null;
    }

    /**
     * Returns the host activity as a ListItemClkListener, or null when it is not one or the
     * fragment is detached.
     */
    public ListItemClkListener castToListClkListner() {
        if (getActivity() instanceof ListItemClkListener) {
            return (ListItemClkListener) getActivity();
        }
        return null;
    }

    // Google Tag Manager
    public void pushNonArticleScreenValue(String screenName) {
        BaseActivity.pushNonArticleScreenValue(getActivity(), screenName);
    }

    /**
     * The event name ends with the category. Null category and action are sent as empty strings.
     */
    public void pushScreenEvent(String category, String action) {
        pushScreenEvent(category, action, "");
    }

    public void pushScreenEvent(String category, String action, String label) {
        DataLayer dataLayer = TagManager.getInstance(getActivity()).getDataLayer();
        if (category == null) {
            category = "";
        }
        if (action == null) {
            action = "";
        }
        if (label == null) {
            label = "";
        }
        android.util.Log.d("GTM", " gtmevent category " + category + " action " + action + " label " + label);
        dataLayer.pushEvent("tvc_gtmevent_" + category, DataLayer
                .mapOf("tvc_ga_category", category,
                        "tvc_ga_action", action,
                        "tvc_ga_label", label));
    }

    /**
     * The ad call events are sent by the host, which must be a BaseActivity.
     */
    public void pushAdCallInitScreenEvent(String adtype, String action, String label) {
        ((BaseActivity) getActivity()).pushAdCallInitScreenEvent(adtype, action, label);
    }

    public void pushAdCallSucceedScreenEvent(String adtype, String action, String label) {
        ((BaseActivity) getActivity()).pushAdCallSucceedScreenEvent(adtype, action, label);
    }

    public void pushAdCallFailScreenEvent(String adtype, String action, String label) {
        ((BaseActivity) getActivity()).pushAdCallFailScreenEvent(adtype, action, label);
    }

    /**
     * Non-cancelable dialog with one button; clickListener may be null, then the button only
     * closes it.
     */
    protected void displayAlertDialog(FragmentActivity activity, int title, int message, int button,
                                      DialogInterface.OnClickListener clickListener) {
        Home.displayAlertDialog(activity, title, message, button, clickListener);
    }

    /**
     * Tells the user there is no network; OK only closes the dialog.
     */
    protected void showNoNetworkAlert(FragmentActivity activity) {
        displayAlertDialog(activity, R.string.app_name, R.string.no_internet, android.R.string.ok, null);
    }

    /**
     * Shows the bottom disclaimer configured for the navigation title through the listener, or
     * hides it when there is none.
     */
    protected void checkAndDisplayBottomDisclaimerForList(String navigationTitle, DisclaimerBottomListener listener) {
        String disclaimer = ContentConfigManager.getInstance().getBottomDisclaimerForNavigation(navigationTitle);
        if (!TextUtils.isEmpty(disclaimer)) {
            listener.setDisclaimerText(disclaimer, View.VISIBLE);
        } else {
            listener.hideDisclaimer();
        }
    }

    /**
     * True for the commentary tab while it is the page the user sees in the match pager (the
     * pager adapter marks its current page user-visible).
     */
    public boolean isCommentartyIsCurrentVisibleFragment() {
        return this instanceof CommentaryFragment && getUserVisibleHint();
    }

    /**
     * Same as isCommentartyIsCurrentVisibleFragment, for the highlights tab.
     */
    public boolean isHighlightIsCurrentVisibleFragment() {
        return this instanceof MatchesHighlightsFragment && getUserVisibleHint();
    }

    public interface ToolbarListener {
        void setToolbarTitle(String title);

        void setToolbarVisibility(int visibility);

        void setToolbarSpinnerLayoutVisibility(int visibility);

        void setHomeHeaderImageVisibility(int visibility);

        void setToolbarTitleTextVisibility(int visibility);

        void onMatchesDetailPageLaunched(boolean isLive, int listClickPosition);
    }

    public interface DrawerListener {
        void setDrawerLayoutMode(int drawerLayoutMode);

        void setDrawerLayoutMODE(boolean isBackDrawerMode);

        void closeDrawerFromFragment();
    }

    public interface AddBarListener {
        void setAddbarVisibility(int visibility);
    }

    public interface TrackEventListener {
        void onPageVisted(String path);

        void onEventTriggered(String category, String action);

        void onEventTriggered(String category, String action, String label);
    }

    public interface ListItemClkListener {
        void onMatchesListItemClicked(boolean isLive, int navigationPosition, int sectionPosition, int listItemPosition);

        void onNewsListItemClicked(int navPos, int sectionPos, int listItemPos);
    }

    public interface VideoClickListeners {
        void onVideoItemClicked(VideoResultListDTO dto, boolean resetLasthist);
    }

    public interface PhotoClickListeners {
        void onPhotoItemClicked(PhotoItem photoItem, boolean isFromHome, int navigationPos);
    }

    public interface ToolBarBtnListener {
        void onShareBtnClicked(ShareItem shareItem);
    }

    public interface OnHomeFragmentLoadedListener {
        void onHomeFragmentLoaded(int currentIndex);
    }

    public interface DisclaimerBottomListener {
        void setDisclaimerText(String text, int visibility);

        void hideDisclaimer();
    }

    public interface FullScreenListener {
        void onFullscreen();

        void onExitFullScreen();
    }

    /**
     * Item clicks of the notification hub list, by index, title and date. It is also an
     * AdapterView.OnItemClickListener so ListViews take it; each implementer overrides the one it
     * is used as.
     */
    public interface OnItemClickListener extends AdapterView.OnItemClickListener {
        default void onItemClick(int index, String itemTitle, String itemDate) {
        }

        @Override
        default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    public interface OnSchedulePageLoadListener {
        void onSchedulePageLoad();

        void onSchedulePageDestroy();

        void onFilterClicked();
    }

    public interface OnSchedulePageChangeListener {
        void onSchedulePageChanged(int position);
    }

    public interface OnFilterListItemClickListener {
        void onFilterListItemClicked();
    }

    public interface OnFilterPageLoadListener {
        void onFilterPageLoad();
    }

    public interface MatchesDownloadListener {
        void onMatchesDownloadSuccess(MatchesDTO matchesDTO);

        void onMatchesDownloadFailed();
    }

    public interface HeadToHeadDownloadListener {
        void onHeadtoHeadDownloadSuccess(HeadToHeadDTO headToHeadDTO);

        void onHeadToHeadDownloadFailed();
    }

    public interface GroundInfoDownloadListener {
        void onGroundInfoDownloadSuccess(GroundInfoDTO groundInfoDto);

        void onGroundInfoDownloadFailed();
    }

    public interface GroundImageInfoDownloadListener {
        void onGroundImageInfoDownloadSuccess(GroundImageInfoDTO infoDto);

        void onGroundImageInfoDownloadFailed();
    }

    public interface MatchInfoDownloadListener {
        void onMatchInfoDownloadSuccess(MatchInfoDTO matchInfo);

        void onMatchInfoDownloadFailed();
    }

    public interface OnBatsmenPopUpDownloadListener {
        void onDownloadComplete();
    }

    public interface OnBowlerPopUpDownloadListener {
        void onDownloadComplete();
    }

    public interface OnMatchDatesDownloadSuccess {
        void OnMatchDatesDownloaded();
    }

    public interface NewsDownloaderListener {
        void onNewsDownloadSuccess(NewsDTO newsDTO);

        void onNewsDownloadFailed();
    }

    public interface PhotoDownloadListener {
        void onPhotoDownloadSuccess(PhotosDTO result);

        void onPhotoDownloadFaild();
    }

    public interface PhotoDetailsDownloadListener {
        void onPhotoDetailsDownloadSuccess(PhotoDetailsTDO photoDetailsResult);

        void onPhotoDetailsDownloadFaild();
    }

    public interface ScheduleDownloadListener {
        void onScheduleDownloadSuccess(MatchesDTO schedule);

        void onScheduleDownloadFailed();
    }
}

/*
 * Shows and edits push-notification preferences: alert types, favourite teams, per-format
 * customizations, and a switch for a persistent notification. When the activity is created, it
 * downloads the notification config through GCMManager. After a successful download,
 * setInitialData rebuilds GCMManager's shared lists, fills the section titles from the first three
 * response entries, and binds adapters over those lists. The click handlers edit the same lists
 * and save them straight back. A PreferenceHelper flag decides whether the favourite-team and
 * customize sections are greyed out with their listeners removed, and toggling the type item with
 * id "12" flips it. On destroy, with network, the device is unregistered from FCM when GCMManager
 * reports no type categories; otherwise the current token is resent.
 */
package com.cynera.ndtv.cricket.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.ui.PersistentNotificationUpdaterService;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.gcm.FcmListenerService;
import com.cynera.ndtv.cricket.gcm.GCMManager;
import com.cynera.ndtv.cricket.gcm.GcmRegistrar;
import com.cynera.ndtv.cricket.gcm.adapter.CustomizeByMatchTypeAdapter;
import com.cynera.ndtv.cricket.gcm.adapter.FavoriteTeamAdapter;
import com.cynera.ndtv.cricket.gcm.adapter.TypeCategoriesAdapter;
import com.cynera.ndtv.cricket.gcm.customviews.ExpandableHeightListView;
import com.cynera.ndtv.cricket.gcm.dto.ListItems;
import com.cynera.ndtv.cricket.gcm.dto.Notifications;
import com.cynera.ndtv.cricket.gcm.dto.PushNotification;
import com.cynera.ndtv.cricket.gcm.ui.AddToFavoritesDialogFragment;
import com.cynera.ndtv.cricket.gcm.ui.CustomAlertDialogFragment;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;


/**
 * Implements NotifyDataListener so that notifyData can refresh the favourite-team list after the
 * add-to-favourites dialog changes it.
 */
public class NotificationConfigrationFragment extends BaseFragment implements View.OnClickListener,
        AddToFavoritesDialogFragment.NotifyDataListener
{

    private static final int FRAGMENT_REQUEST_CODE = 0x6e;

    private LinearLayout mNotificationLayout;
    private TextView mNotificationType;
    private TextView mFavoriteTeam;
    private TextView mCustomizeType;
    private ExpandableHeightListView mTypeCategories;
    private ExpandableHeightListView mFavoriteTeamCategories;

    private ExpandableHeightListView mCustomizeCategories;

    private CustomizeByMatchTypeAdapter mCustomizeAlertAdapter;

    private FavoriteTeamAdapter mFavoriteTeamsAdapter;
    private RelativeLayout mAddToFavoriteLayout;

    private TypeCategoriesAdapter mTypeCategoriesAdapter;
    private ProgressBar mProgressBar;
    /**
     * Null until a download succeeds and setInitialData copies GCMManager's stored response here.
     */
    private PushNotification mPushGetResponse;

    /**
     * Row for the persistent-notification switch; it is hidden or shown from the fourth response
     * entry in setPersistentNotificationStatus.
     */
    private RelativeLayout rlPersistentNoti;
    private TextView tvPersistentNoti;
    private ToggleButton tbPersistentNoti;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_layout, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        downloadNotificationResponse();
        // The title is applied only when a "TITLE" argument is present, and the hosting activity
        // must implement ToolbarListener or the cast throws ClassCastException.
        if(getArguments() != null && getArguments().getString("TITLE") != null)
        {
            ((ToolbarListener) getActivity()).setToolbarSpinnerLayoutVisibility(View.GONE);
            ((ToolbarListener) getActivity()).setToolbarTitleTextVisibility(View.VISIBLE);
            ((ToolbarListener) getActivity()).setToolbarTitle(getArguments().getString("TITLE"));
        }
    }

    private void initViews(View view)
    {
        mNotificationLayout = (LinearLayout) view.findViewById(R.id.notification_layout);
        mNotificationType = (TextView) view.findViewById(R.id.notification_type);
        mFavoriteTeam = (TextView) view.findViewById(R.id.favorite_team);
        mCustomizeType = (TextView) view.findViewById(R.id.notification_customize);
        mTypeCategories = (ExpandableHeightListView) view.findViewById(R.id.type_categories);
        mFavoriteTeamCategories = (ExpandableHeightListView) view.findViewById(R.id.favorite_teams_categories);
        mCustomizeCategories = (ExpandableHeightListView) view.findViewById(R.id.customize_categories);

        mTypeCategories.setExpanded(true);
        mFavoriteTeamCategories.setExpanded(true);
        mCustomizeCategories.setExpanded(true);

        mAddToFavoriteLayout = (RelativeLayout) view.findViewById(R.id.add_another_team);
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        rlPersistentNoti = view.findViewById(R.id.rl_persistent_noti);
        tvPersistentNoti = view.findViewById(R.id.tv_persistent_notification_label);
        tbPersistentNoti = view.findViewById(R.id.tb_persistent_noti);
        // The stored state is set before the change listener is attached, so this setChecked does
        // not trigger a save or start and stop the service.
        boolean status = PreferenceHelper.getInstance(getActivity()).getPersistentNotificationStatus();
        tbPersistentNoti.setChecked(status);
        tbPersistentNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceHelper.getInstance(getActivity()).setPersistentNotificationStatus(isChecked);
            if(!isChecked && getActivity() != null)
            {
                // NotificationManager.cancel removes only a notification this app posted under
                // this same ID; the updater service is stopped as well.
                int myNotificationID = 20192;
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(myNotificationID);
                Intent i = new Intent(getActivity(), PersistentNotificationUpdaterService.class);
                getActivity().stopService(i);

            } else if(getActivity() != null && getActivity() instanceof HomeActivity)
            {
                downloadLiveMatchAndStartPersistentNotif();
            }
        });
        // The type list always gets its listener, while the other two lists get theirs only when
        // the stored flag allows it.
        mTypeCategories.setOnItemClickListener(mTypeItemClickListener);

        // Adapters do not exist yet at this point, so only backgrounds and listeners are set here;
        // the checkbox call inside those methods is skipped.
        if(PreferenceHelper.getInstance(getActivity()).isSettingPageLisNull())
        {
            setBackgroundMatchAlertOff();
            initListenersToNull();
        }
        else
        {
            setBackgroundMatchAlertOn();
            initNonNullListeners();
        }
    }

    private void downloadLiveMatchAndStartPersistentNotif() {
        // When no URL comes back for this key, nothing is downloaded and the switch change has no
        // further effect.
        String url = DataManager.INSTANCE.getCustomAPIURL(173);
        if(!TextUtils.isEmpty(url))
        {
            // The host is kept, so the notification is still built when this screen has been left.
            final Context host = getActivity();
            MatchesManager.getInstance().getMatches(host, url, new MatchesDownloadListener() {
                @Override
                public void onMatchesDownloadSuccess(MatchesDTO matchesDTO) {
                    // Only the first match's game_id is used; an empty result or a failed download
                    // builds nothing.
                    if(matchesDTO != null && matchesDTO.matches != null && !matchesDTO.matches.isEmpty() && host instanceof HomeActivity)
                        ((HomeActivity)host).buildPersistentNotification(matchesDTO.matches.get(0).game_id);
                }

                @Override
                public void onMatchesDownloadFailed() {

                }
            });
        }
    }

    @Override
    public void onClick(View view)
    {
        // onClick is only registered on mAddToFavoriteLayout, so every call opens the favourites
        // dialog, which cannot be dismissed by back or an outside tap.
        AddToFavoritesDialogFragment alertdFragment = new AddToFavoritesDialogFragment();
        alertdFragment.setCancelable(false);
        alertdFragment.show(getChildFragmentManager().beginTransaction(), "favorite_dialog_fragment");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Registration is synced only when the screen is destroyed; without network it shows an
        // alert and returns, so nothing is sent to the server.
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            showNoNetworkAlert(getActivity());
            return;
        }

        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());
        if(GCMManager.getInstance().getTypeCategories(getActivity()).isEmpty())
        {
            String registrationId = helper.getRegistrationId();
            // Unregistering only happens when a registration id has been stored; an empty id skips
            // both calls.
            if(!registrationId.isEmpty())
            {
                FcmListenerService.Companion.unRegisterDeviceFromFCM(registrationId);
                GcmRegistrar.unRegister(registrationId, getActivity().getApplicationContext());
            }
        }
        else
        {
            // With any type category present, the current Firebase token is sent again so the
            // server can pick up the saved choices.
            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            FcmListenerService.Companion.sendRegistrationToServer(fcmToken);
        }
    }

    @Override
    public void notifyData()
    {
        // The adapter is null until the first successful download, so a refresh before then does
        // nothing.
        if(mFavoriteTeamsAdapter != null)
            mFavoriteTeamsAdapter.notifyDataSetChanged();
    }

    private void downloadNotificationResponse()
    {
        GCMManager.getInstance().downloadPushData(getString(R.string.notifications_get_url),
                getActivity(), new GCMManager.PushDataDownloadListener()
        {
            @Override
            public void onPushDataDownloaded(PushNotification pushGetResponse)
            {
                // The callback can arrive after the activity has finished; in that case no views
                // are touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                mNotificationLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                setInitialData();
            }

            @Override
            public void onPushDataDownloadFailed()
            {
                if (getActivity() == null || getActivity().isFinishing()) return;
                // On failure the layout is shown without adapters or titles, so the lists stay
                // empty.
                mNotificationLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

        });
    }

    private void setInitialData()
    {
        // The shared lists must be rebuilt before the adapters below read mTypeList and
        // mFavoriteTeamsList.
        setNotificationLists();
        GCMManager gcmManagerInstance = GCMManager.getInstance();
        mPushGetResponse = gcmManagerInstance.getPushGetResponse();
        setPersistentNotificationStatus();
        // Expects at least three notification entries, ordered as type, favourite team and
        // customize; fewer entries throw IndexOutOfBoundsException.
        mNotificationType.setText(Utility.decodeString(
                mPushGetResponse.notifications.get(0).title));
        mFavoriteTeam.setText(Utility.decodeString(
                mPushGetResponse.notifications.get(1).title));
        mCustomizeType.setText(Utility.decodeString(
                mPushGetResponse.notifications.get(2).title));

        // The adapters wrap GCMManager's lists themselves, so edits made by the click listeners
        // show up after notifyDataSetChanged.
        mTypeCategoriesAdapter = new TypeCategoriesAdapter(getActivity(),
                gcmManagerInstance.mTypeList);
        mTypeCategories.setAdapter(mTypeCategoriesAdapter);

        mFavoriteTeamsAdapter = new FavoriteTeamAdapter(getActivity(),
                gcmManagerInstance.mFavoriteTeamsList, true);
        mFavoriteTeamCategories.setAdapter(mFavoriteTeamsAdapter);

        mCustomizeAlertAdapter = new CustomizeByMatchTypeAdapter(getActivity(),
                mPushGetResponse.notifications.get(2).list);
        mCustomizeCategories.setAdapter(mCustomizeAlertAdapter);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());
        boolean status = preferenceHelper.getPersistentNotificationStatus();
    }

    private  void setPersistentNotificationStatus() {
        // The fourth entry is optional; when it is missing, the row keeps the visibility set in
        // the layout.
        if (mPushGetResponse != null && mPushGetResponse.notifications != null && mPushGetResponse.notifications.size() > 3) {
            Notifications myNotification = mPushGetResponse.notifications.get(3);
            if (myNotification != null) {
                // A status of 0 hides the row, and any other value shows it.
                if (myNotification.status == 0)
                    rlPersistentNoti.setVisibility(View.GONE);
                else
                    rlPersistentNoti.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * init listeners to null
     */
    private void initListenersToNull()
    {
        // Passing null removes the click handling, so the greyed-out sections ignore taps.
        mFavoriteTeamCategories.setOnItemClickListener(null);
        mAddToFavoriteLayout.setOnClickListener(null);
        mCustomizeCategories.setOnItemClickListener(null);
    }

    /**
     * init listeners with non null values
     */
    private void initNonNullListeners()
    {
        mFavoriteTeamCategories.setOnItemClickListener(mFavoriteTeamsItemClickListener);
        mAddToFavoriteLayout.setOnClickListener(this);
        mCustomizeCategories.setOnItemClickListener(mCustomItemClickListener);
    }

    /**
     * set background for favorite layouts
     */
    private void setBackgroundMatchAlertOff()
    {
        mFavoriteTeamCategories.setBackgroundColor(getResources().getColor(R.color.match_alert_disable_background));
        mAddToFavoriteLayout.setBackgroundColor(getResources().getColor(R.color.match_alert_disable_background));
        mCustomizeCategories.setBackgroundColor(getResources().getColor(R.color.match_alert_disable_background));

        // Skipped before the first download, when no favourite-team adapter exists yet.
        if(mFavoriteTeamsAdapter != null)
            mFavoriteTeamsAdapter.setCheckBoxsUnselected(false);
    }

    /**
     * set background for favorite layouts
     */
    private void setBackgroundMatchAlertOn()
    {
        mFavoriteTeamCategories.setBackgroundColor(Color.TRANSPARENT);
        mAddToFavoriteLayout.setBackgroundColor(Color.TRANSPARENT);
        mCustomizeCategories.setBackgroundColor(Color.TRANSPARENT);

        if(mFavoriteTeamsAdapter != null)
            mFavoriteTeamsAdapter.setCheckBoxsUnselected(true);
    }

    private void setNotificationLists()
    {
        GCMManager gcmManager = GCMManager.getInstance();
        // Each setter rebuilds one of GCMManager's shared lists, and all of them are filled before
        // setInitialData binds adapters.
        gcmManager.setTypeList(getActivity());
        gcmManager.setFavoriteTeamsList(getActivity());
        gcmManager.setT20List(getActivity());
        gcmManager.setODIList(getActivity());
        gcmManager.setTestList(getActivity());
    }

    /**
     * Type list item click listener
     */
    private OnItemClickListener mTypeItemClickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ToggleButton typeToggleButton = (ToggleButton) view.findViewById(R.id.type_togglebutton);
            ListItems listItems = (ListItems) parent.getItemAtPosition(position);
            // The item's flag is flipped first, and the toggle button then mirrors it, so the view
            // and data stay in step.
            listItems.isChecked = !listItems.isChecked;
            typeToggleButton.setChecked(listItems.isChecked);
            // Tracking labels join prefix, state and title; for example, unchecking a "Wickets"
            // item sends "Alerts - Off - Wickets".
            String prefex = "Alerts - ";
            String on = "On - ";
            String off = "Off - ";
            if(!listItems.isChecked){
                castToTrackListner().onPageVisted(prefex + off + listItems.title);
                pushNonArticleScreenValue(prefex + off + listItems.title);
                castToTrackListner().onEventTriggered(prefex + off + listItems.title,"");
                pushScreenEvent(prefex + off + listItems.title,"");
            }else {
                castToTrackListner().onPageVisted(prefex + on + listItems.title);
                pushNonArticleScreenValue(prefex + on + listItems.title);
                castToTrackListner().onEventTriggered(prefex + on + listItems.title,"");
                pushScreenEvent(prefex + on + listItems.title,"");
            }


            // The type adapter was built over mTypeList, so position indexes the same entry;
            // saveTypeList then stores the whole list.
            GCMManager.getInstance().mTypeList.get(position).isChecked = listItems.isChecked;
            GCMManager.getInstance().saveTypeList(getActivity());

            // Used as a regex, "12" matches only the exact id "12". Unchecking that item sets the
            // "null listeners" flag to true and greys out the dependent sections; checking it
            // clears the flag.
            if (listItems.id.matches("12"))
            {
                if (!listItems.isChecked)
                {
                    PreferenceHelper.getInstance(getActivity()).setSettingPageLisNull(true);
                    setBackgroundMatchAlertOff();
                    initListenersToNull();
                }
                else
                {
                    PreferenceHelper.getInstance(getActivity()).setSettingPageLisNull(false);
                    setBackgroundMatchAlertOn();
                    initNonNullListeners();
                }
            }
        }
    };

    /**
     * Customize list item click listener
     */
    private OnItemClickListener mCustomItemClickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ListItems listItems = (ListItems) parent.getItemAtPosition(position);

            // The dialog receives the tapped item's id and is shown through the activity's
            // fragment manager; it cannot be dismissed by back or an outside tap.
            CustomAlertDialogFragment mProgressDialog = CustomAlertDialogFragment.newInstance(listItems.id);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "tag");

        }
    };

    /**
     * Favorite team list item click listener
     */
    private OnItemClickListener mFavoriteTeamsItemClickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.type_checkbox);
            ListItems listItems = (ListItems) parent.getItemAtPosition(position);
            // Checked teams are removed from the shared favourites list and unchecked ones are
            // added, so the list always holds exactly the checked items.
            if (listItems.isChecked)
            {
                GCMManager.getInstance().mFavoriteTeamsList.remove(listItems);
                listItems.isChecked = false;
            }
            else
            {
                listItems.isChecked = true;
                GCMManager.getInstance().mFavoriteTeamsList.add(listItems);
            }
            checkBox.setChecked(listItems.isChecked);
            // The favourites list is saved after each tap, and the adapter is refreshed because
            // its backing list just changed size.
            GCMManager.getInstance().saveFavoriteTeamList(getActivity());
            mFavoriteTeamsAdapter.notifyDataSetChanged();
        }
    };
}

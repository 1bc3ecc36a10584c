/*
 * Keeps the user's push-notification subscriptions for a cricket app, built from a downloaded
 * PushNotification response and stored as Gson JSON through PreferenceHelper. downloadPushData
 * stores a non-null response in mPushGetResponse. The set* methods then rebuild the in-memory
 * type, favourite-team, T20, ODI and Test lists from that response, copying saved isChecked flags
 * onto the response's own items. The save* methods write those lists back, and the get*Categories
 * methods read the saved lists (or the in-memory ones when nothing is saved) to build a
 * comma-terminated id string. The set* methods, getFavUnFavTeamsList and setDefaultPushCategories
 * read mPushGetResponse directly, so a response must have been stored first.
 */
package com.cynera.ndtv.cricket.gcm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.gcm.dto.ListItems;
import com.cynera.ndtv.cricket.gcm.dto.PushNotification;
import com.cynera.ndtv.cricket.gcm.dto.SubListItems;
import com.cynera.ndtv.cricket.gcm.io.GCMConnectionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GCMManager extends BaseManager {

    /**
     * Created lazily by getInstance and cleared by cleanUp, so the next getInstance call starts
     * over with empty lists and a fresh empty response.
     */
    private static GCMManager sInstance;
    /**
     * Public working lists shared with callers; each set* method clears and refills its list, and
     * each save* method serialises its list as it stands.
     */
    public List<ListItems> mTypeList = new ArrayList<>();
    public List<ListItems> mFavoriteTeamsList = new ArrayList<>();

    public List<SubListItems> mT20List = new ArrayList<>();
    public List<SubListItems> mODIList = new ArrayList<>();
    public List<SubListItems> mTestList = new ArrayList<>();
    /**
     * Starts as an empty PushNotification rather than null and is replaced by each non-null
     * download result; cleanUp sets it to null, so this instance's set* methods must not be used
     * after that.
     */
    private PushNotification mPushGetResponse = new PushNotification();

    /**
     * Request code handed to the Play Services error dialog; the resolution result returns to the
     * activity's onActivityResult carrying this value.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private GCMManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized GCMManager getInstance() {
        if (sInstance == null) {
            sInstance = new GCMManager();
        }
        return sInstance;
    }

    /**
     * Download Push Data
     *
     * @param url
     * @param context
     * @param pushDownloadListener
     */
    public synchronized void downloadPushData(String url, Context context,
                                              final PushDataDownloadListener pushDownloadListener) {
        // A new connection manager is made for each call, and the outcome of the request arrives
        // only through the two listeners built below.
        GCMConnectionManager gcmConnectionManager = new GCMConnectionManager();
        gcmConnectionManager.downloadNotificationList(url, context,
                pushDataDownloadSuccessListener(pushDownloadListener),
                pushDataDownloadErrorListener(pushDownloadListener));
    }

    /**
     * @return Success listener for the push data download. Stores the response
     * and passes it on to the listener.
     */
    private Response.Listener<PushNotification> pushDataDownloadSuccessListener(
            final PushDataDownloadListener pushDownloadListener) {
        return new Response.Listener<PushNotification>() {
            @Override
            public void onResponse(PushNotification result) {
                // A null result is neither stored nor reported, so in that case the caller
                // receives neither callback.
                if (result != null) {
                    mPushGetResponse = result;
                    pushDownloadListener.onPushDataDownloaded(result);
                }
            }
        };
    }

    /**
     * @return Error listener for the push data download. Notifies the listener
     * of the failure.
     */
    private Response.ErrorListener pushDataDownloadErrorListener(
            final PushDataDownloadListener pushDownloadListener) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError details are not passed on; the caller only learns that the
                // download failed.
                pushDownloadListener.onPushDataDownloadFailed();
            }
        };
    }

    /**
     * Callback for when push data is downloaded.
     */
    public interface PushDataDownloadListener {
        void onPushDataDownloaded(PushNotification result);

        void onPushDataDownloadFailed();
    }

    /**
     * Returns push download response.
     */
    public PushNotification getPushGetResponse() {
        return mPushGetResponse;
    }

    @Override
    public void cleanUp() {
        // Only the singleton reference and the response are cleared; the lists on this object keep
        // their contents for anyone still holding it.
        sInstance = null;
        mPushGetResponse = null;
    }

    /**
     * setting default values
     *
     * @param context
     */
    public void setDefaultPushCategories(Context context) {

        //Initialize push category Objects
        ListItems typeListItems = new ListItems();
        ListItems teamListItems = new ListItems();

        ListItems currentListItems = new ListItems();

        typeListItems.id = "11";
        typeListItems.title = "News Alert";

        teamListItems.id = "12";
        teamListItems.title = "Match Alert";

        // The "101" entry becomes the default favourite team; its title comes from string
        // resources, and it is marked checked before being appended to mFavoriteTeamsList.
        currentListItems.id = "101";
        currentListItems.title = CricketApplication.getAppContext().getString(R.string.label_india);
        currentListItems.imageURL = "https://cdn.example/mobileapp/static/images/flags/flat-flags/4.png";


        //Add index wise match types as selected for preference.
        setDefaultMatchTypesForPush(mT20List);
        // Each match-type list should already have been filled by its set* method; an empty list
        // is left unchanged.
        setDefaultMatchTypesForPush(mODIList);
        setDefaultMatchTypesForPush(mTestList);

        //Add by default India Team
        currentListItems.isChecked = true;

        //is checked true
        for (int i = 0; i < mPushGetResponse.notifications.get(0).list.size(); i++) {
            // Marks mTypeList entries checked for indexes 0 up to the size of the response's first
            // notification list, so mTypeList should already hold at least that many entries from
            // setTypeList; with an empty mTypeList nothing is touched.
            if (!mTypeList.isEmpty())
                mTypeList.get(i).isChecked = true;
        }

        // Appended without clearing, so the list gains this entry on top of whatever
        // setFavoriteTeamsList left in it.
        mFavoriteTeamsList.add(currentListItems);

        // Each save overwrites the stored JSON for its section with the in-memory list as adjusted
        // above; clearing the first-launch flag comes last.
        saveTypeList(context);
        saveFavoriteTeamList(context);

        saveT20List(context);
        saveODIList(context);
        saveTestList(context);
        PreferenceHelper.getInstance(context).setFirstLaunch(false);
    }


    /**
     * Marks up to the first three match types as selected for Push
     *
     * @param typeList
     */
    private void setDefaultMatchTypesForPush(List<SubListItems> typeList) {
        int matchTypeSize = 3;
        // Caps the count at the list size: 5 items gives 3 checked (indexes 0 to 2), 2 items gives
        // both checked, and an empty list gives none.
        if (matchTypeSize >= typeList.size())
            matchTypeSize = typeList.size();

        for (int i = 0; i < matchTypeSize; i++) {
            typeList.get(i).isChecked = true;
        }
    }

    /**
     * Get type list from preference
     */
    public List<ListItems> getSavedTypeList(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Type type = new TypeToken<List<ListItems>>() {
        }.getType();

        Gson gson = new Gson();
        String jsonData = preferenceHelper.getTypeData();
        // Gson returns null for a null JSON string, which is why callers null-check this result
        // and fall back to an empty list or the in-memory list.
        List<ListItems> listItems = gson.fromJson(jsonData, type);
        return listItems;
    }

    /**
     * Build type list from the push response, applying the saved selection
     */
    public void setTypeList(Context context) {
        // The list is cleared first, so an early return below leaves mTypeList empty, or holding
        // only the items that came before a null entry.
        mTypeList.clear();

        List<ListItems> savedList = getSavedTypeList(context);
        if (savedList == null)
            savedList = new ArrayList<>();
        // Returns with mTypeList empty when there is no response, no notifications, or no first
        // entry or list to read.
        if (mPushGetResponse == null
                || mPushGetResponse.notifications == null
                || mPushGetResponse.notifications.get(0) == null
                || mPushGetResponse.notifications.get(0).list == null)
            return;

        for (final ListItems items : mPushGetResponse.notifications.get(0).list) {
            // A null item ends the whole build rather than being skipped.
            if (items == null)
                return;
            for (final ListItems listItems : savedList) {
                // String.matches treats the saved id as a regular expression, so a plain numeric
                // id such as "11" matches only the identical id. The first saved match wins, and
                // its isChecked flag is written onto the response item itself.
                if (items.id.matches(listItems.id)) {
                    items.isChecked = listItems.isChecked;
                    break;
                }
            }
            // The response's own objects are added, so mTypeList and mPushGetResponse share items
            // and later flag changes show in both.
            mTypeList.add(items);
        }
    }

    /**
     * Save type list data into preference in List<ListItems> type format
     */
    public void saveTypeList(Context context) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(mTypeList);
        PreferenceHelper.getInstance(context).setTypeData(jsonData);
    }

    /**
     * Get T20 list from preference
     */
    public List<SubListItems> getSavedT20List(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Type type = new TypeToken<List<SubListItems>>() {
        }.getType();
        Gson gson = new Gson();
        String jsonData = preferenceHelper.getT20Data();
        List<SubListItems> subListItems = gson.fromJson(jsonData, type);
        return subListItems;
    }

    /**
     * Build T20 list from the push response, applying the saved selection
     */
    public void setT20List(Context context) {
        // The T20, ODI and Test lists read list entries 0, 1 and 2 of the third notification
        // (index 2). No null checks are made, so the stored response must contain that structure
        // or this throws.
        mT20List.clear();
        List<SubListItems> savedList = getSavedT20List(context);
        if (savedList == null)
            savedList = new ArrayList<>();

        // Requires a stored response with notifications[2].list[0].
        for (final SubListItems items : mPushGetResponse.notifications.get(2).list.get(0).subList) {
            // Same merge as setTypeList: an item keeps its downloaded flag unless a saved entry
            // with a matching id overrides it.
            for (final SubListItems subListItems : savedList) {
                if (items.id.matches(subListItems.id)) {
                    items.isChecked = subListItems.isChecked;
                    break;
                }
            }
            mT20List.add(items);
        }
    }


    /**
     * Save T20 list into preference in List<SubListItems> type format
     */
    public void saveT20List(Context context) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(mT20List);
        PreferenceHelper.getInstance(context).setT20Data(jsonData);
    }

    /**
     * Get ODI list from preference
     */
    public List<SubListItems> getSavedODIList(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Type type = new TypeToken<List<SubListItems>>() {
        }.getType();
        Gson gson = new Gson();
        String jsonData = preferenceHelper.getODIData();
        List<SubListItems> subListItems = gson.fromJson(jsonData, type);
        return subListItems;
    }


    /**
     * Build ODI list from the push response, applying the saved selection
     */
    public void setODIList(Context context) {
        mODIList.clear();
        List<SubListItems> savedList = getSavedODIList(context);
        if (savedList == null)
            savedList = new ArrayList<>();

        // The second entry of the third notification holds the ODI sub-list.
        for (final SubListItems items : mPushGetResponse.notifications.get(2).list.get(1).subList) {
            for (final SubListItems subListItems : savedList) {
                if (items.id.matches(subListItems.id)) {
                    items.isChecked = subListItems.isChecked;
                    break;
                }
            }
            mODIList.add(items);
        }
    }

    /**
     * Save ODI list into preference in List<SubListItems> type format
     */
    public void saveODIList(Context context) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(mODIList);
        PreferenceHelper.getInstance(context).setODIData(jsonData);
    }

    /**
     * Get Test list from preference
     */
    public List<SubListItems> getSavedTestList(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Type type = new TypeToken<List<SubListItems>>() {
        }.getType();
        Gson gson = new Gson();
        String jsonData = preferenceHelper.getTestData();
        List<SubListItems> subListItems = gson.fromJson(jsonData, type);
        return subListItems;
    }

    /**
     * Build Test list from the push response, applying the saved selection
     */
    public void setTestList(Context context) {
        mTestList.clear();
        List<SubListItems> savedList = getSavedTestList(context);
        if (savedList == null)
            savedList = new ArrayList<>();

        // The third entry of the third notification holds the Test sub-list.
        for (final SubListItems items : mPushGetResponse.notifications.get(2).list.get(2).subList) {
            for (final SubListItems subListItems : savedList) {
                if (items.id.matches(subListItems.id)) {
                    items.isChecked = subListItems.isChecked;
                    break;
                }
            }
            mTestList.add(items);
        }
    }

    /**
     * Save Test list into preference in List<SubListItems> type format
     */
    public void saveTestList(Context context) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(mTestList);
        PreferenceHelper.getInstance(context).setTestData(jsonData);
    }

    /**
     * Get Favorite teams list from preference, or an empty list if none is saved
     */
    public List<ListItems> getFavoriteTeamsList(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

        Type type = new TypeToken<List<ListItems>>() {
        }.getType();
        Gson gson = new Gson();
        String jsonData = preferenceHelper.getFavoriteTeamsData();
        List<ListItems> listItems = gson.fromJson(jsonData, type);

        // Unlike the other saved-list readers, this never returns null, so callers can iterate the
        // result directly.
        return listItems == null ? new ArrayList<ListItems>() : listItems;
    }

    /**
     * Keep only the saved favorite teams that are present in the push response
     */
    public void setFavoriteTeamsList(Context context) {
        mFavoriteTeamsList.clear();
        List<ListItems> savedList = getFavoriteTeamsList(context);

        // Order follows the saved list. A saved team is dropped when its id no longer appears in
        // the response's second notification, and is added once for each matching response entry.
        for (final ListItems items : savedList) {
            for (final ListItems listItems : mPushGetResponse.notifications.get(1).list) {
                if (items.id.matches(listItems.id)) {
                    mFavoriteTeamsList.add(items);
                }
            }

        }

    }

    /**
     * Save Favorite teams list into preference in List<ListItems> type format
     */
    public void saveFavoriteTeamList(Context context) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(mFavoriteTeamsList);
        PreferenceHelper.getInstance(context).setFavoriteTeamsData(jsonData);
    }

    /**
     * Get all teams from the push response, with saved favorites marked as checked
     */
    public List<ListItems> getFavUnFavTeamsList(Context context) {

        List<ListItems> listItems = new ArrayList<ListItems>();
        Boolean isPresent = false;

        List<ListItems> savedList = getFavoriteTeamsList(context);

        // Order follows the response's team list (second notification), so every team appears; a
        // saved favourite replaces the response item for its id.
        for (final ListItems subListItems : mPushGetResponse.notifications.get(1).list) {
            isPresent = false;

            for (final ListItems items : savedList) {
                if (items.id.matches(subListItems.id)) {
                    // The saved object is marked checked in the returned list; if saved ids are
                    // duplicated, both copies are added.
                    items.isChecked = true;
                    listItems.add(items);
                    isPresent = true;
                }
            }

            // Teams with no saved match are reset to unchecked, which also changes the shared
            // response item.
            if (isPresent == false) {
                subListItems.isChecked = false;
                listItems.add(subListItems);
            }

        }

        return listItems;
    }

    /**
     * Get category Ids from different sections
     */
    public String getSubscribedCategories(Context context) {
        // Concatenates each section's comma-terminated ids in a fixed order. For example, type ids
        // 11 and 12 checked plus favourite 101 and nothing else gives "11,12,101,". An empty
        // selection gives an empty string.
        return getTypeCategories(context)
                + getFavoriteCategories(context)
                + getT20Categories(context)
                + getODICategories(context)
                + getTestCategories(context);
    }

    /**
     * Get category Ids from type section
     */
    public String getTypeCategories(Context context) {
        String typeCategories = "";
        // Prefers the saved list and falls back to mTypeList only when nothing is stored; the
        // stored JSON is parsed twice here.
        List<ListItems> typeList = (null == getSavedTypeList(context)) ? mTypeList : getSavedTypeList(context);
        for (ListItems item : typeList) {
            // Only checked items contribute, each followed by a comma, so the result keeps a
            // trailing comma.
            if (item.isChecked) {
                typeCategories = typeCategories + item.id + ",";
            }
        }
        return typeCategories;
    }

    /**
     * Get category Ids from Favorite Teams section
     */
    public String getFavoriteCategories(Context context) {
        String favoriteCategories = "";
        List<ListItems> favoriteList = (null == getFavoriteTeamsList(context)) ? mFavoriteTeamsList : getFavoriteTeamsList(context);

        for (ListItems items : favoriteList) {
            // Favourites are added without an isChecked test, so every saved team counts as
            // subscribed.
            favoriteCategories = favoriteCategories + items.id + ",";
        }

        return favoriteCategories;
    }

    /**
     * Get category Ids from T20 section
     */
    public String getT20Categories(Context context) {
        String t20Categories = "";
        // Same saved-first rule as getTypeCategories, applied to the T20 section.
        List<SubListItems> t20List = (null == getSavedT20List(context)) ? mT20List : getSavedT20List(context);
        for (SubListItems subListItems : t20List) {
            if (subListItems.isChecked) {
                t20Categories = t20Categories + subListItems.id + ",";
            }
        }
        return t20Categories;
    }

    /**
     * Get category Ids from ODI section
     */
    public String getODICategories(Context context) {
        String odiCategories = "";
        // Same saved-first rule, applied to the ODI section.
        List<SubListItems> odiList = (null == getSavedODIList(context)) ? mODIList : getSavedODIList(context);
        for (SubListItems subListItems : odiList) {
            if (subListItems.isChecked) {
                odiCategories = odiCategories + subListItems.id + ",";
            }
        }
        return odiCategories;
    }

    /**
     * Get category Ids from Test section
     */
    public String getTestCategories(Context context) {
        String testCategories = "";
        // Same saved-first rule, applied to the Test section.
        List<SubListItems> testList = (null == getSavedTestList(context)) ? mTestList : getSavedTestList(context);
        for (SubListItems subListItems : testList) {
            if (subListItems.isChecked) {
                testCategories = testCategories + subListItems.id + ",";
            }
        }
        return testCategories;
    }

    /**
     * Returns GCM Play service availability status.
     */
    public static boolean checkPlayServices(Context context, Activity activity) {
        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        // Any code other than SUCCESS returns false, whether or not a dialog is shown.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                // The resolution dialog needs a live activity, so a null or finishing activity
                // skips it.
                if (activity != null && !activity.isFinishing()) {
                    GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
            } else {
                // Errors the user cannot resolve are only logged.
                Log.d("GCMManager", "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}

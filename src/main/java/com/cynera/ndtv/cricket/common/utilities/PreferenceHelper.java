/*
 * Reads and writes app settings and cached data (push state, registration id, launch flags,
 * match-type data, widget selection, notification state) in one private SharedPreferences file
 * through a lazily created single instance. Each setter writes one key and flushes it at once, by
 * apply() or commit(), through one editor shared by all setters. Each getter supplies its own
 * default for a key that was never stored. clearPushData is the one method that changes several
 * keys at once.
 */
package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton wrapper around the application's shared preferences.
 */
public class PreferenceHelper implements Constants.PreferenceConstants {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PreferenceHelper sInstance;
    private SharedPreferences mPrefs;
    /**
     * Shared by all setters; each setter puts its key and flushes in the same call, so no edit is
     * left pending between calls.
     */
    private SharedPreferences.Editor mEdit;

    /**
     * The file is named after the package name; the application context is used so no activity is
     * kept alive by the singleton.
     */
    private PreferenceHelper(Context context) {
        mPrefs = context.getApplicationContext().
                getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mEdit = mPrefs.edit();
    }

    /**
     * Only the first caller's context is used to build the instance; later calls return the same
     * object whatever context they pass.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isPushEnabled() {
        // Defaults to true, so push counts as enabled until setPushEnabled(false) is stored.
        return mPrefs.getBoolean("push_enable", true);
    }

    public void setPushEnabled(boolean isEnabled) {
        mEdit.putBoolean("push_enable", isEnabled).apply();
    }

    public void setRegistrationId(String value) {
        mEdit.putString("reg_id", value).apply();
    }

    public String getRegistrationId() {
        return mPrefs.getString("reg_id", "");
    }

    public int getAppVersion() {
        // Integer.MIN_VALUE is returned when no version was saved, which lets callers tell "never
        // stored" apart from a stored version.
        return mPrefs.getInt("app_version", Integer.MIN_VALUE);
    }

    public void setAppVersion(int value) {
        mEdit.putInt("app_version", value).apply();
    }

    public void clearPushData() {
        // Removes all three keys in one synchronous commit, so they are gone together before the
        // method returns; removing a key that was never set has no effect.
        mEdit.remove("app_version")
                .remove("reg_id")
                .remove("gcm_id")
                .commit();
    }

    public void setDetailPageLaunched(boolean isFromDetailPage) {
        mEdit.putBoolean("detail_page_launched", isFromDetailPage).apply();
    }

    public boolean getDetailPageLaunched() {
        return mPrefs.getBoolean("detail_page_launched", false);
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        mEdit.putBoolean("is_first_launch", isFirstLaunch).apply();
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reads as a first launch until false is stored.
        return mPrefs.getBoolean("is_first_launch", true);
    }

    public void setTypeData(String data) {
        mEdit.putString("type_data", data).apply();
    }

    public String getTypeData() {
        return mPrefs.getString("type_data", "");
    }

    public void setT20Data(String data) {
        mEdit.putString("t20_data", data).apply();
    }

    public String getT20Data() {
        return mPrefs.getString("t20_data", "");
    }

    public void setODIData(String data) {
        mEdit.putString("odi_data", data).apply();
    }

    public String getODIData() {
        return mPrefs.getString("odi_data", "");
    }

    public void setTestData(String data) {
        mEdit.putString("test_data", data).apply();
    }

    public String getTestData() {
        return mPrefs.getString("test_data", "");
    }

    public void setFavoriteTeamsData(String data) {
        mEdit.putString("favorite_teams_data", data).apply();
    }

    public String getFavoriteTeamsData() {
        return mPrefs.getString("favorite_teams_data", "");
    }

    public void setDefaultPushDataSet(boolean isDefaultPushDataSet) {
        mEdit.putBoolean("default_push_data", isDefaultPushDataSet).apply();
    }

    public boolean isDefaultPushDataSet() {
        return mPrefs.getBoolean("default_push_data", false);
    }

    public void setSettingPageLisNull(boolean isSettingPageListNull) {
        mEdit.putBoolean("setting_page_list_null", isSettingPageListNull).apply();
    }

    public boolean isSettingPageLisNull() {
        return mPrefs.getBoolean("setting_page_list_null", false);
    }

    public void setCubeVisibility(boolean shouldCubeBeVisible) {
        // commit() writes to disk on the calling thread before returning, unlike apply(), which
        // writes in the background; the boolean result is ignored.
        mEdit.putBoolean("is_cube_visible", shouldCubeBeVisible).commit();
    }

    public boolean getCubeVisibility() {
        return mPrefs.getBoolean("is_cube_visible", false);
    }

    public boolean isCubeFirstLaunch() {
        return mPrefs.getBoolean("is_cube_first_launch", false);
    }

    public void setCubeFirstLaunch(boolean isCubeFirstLaunch) {
        mEdit.putBoolean("is_cube_first_launch", isCubeFirstLaunch).commit();
    }

    public boolean isCubeDismiss() {
        return mPrefs.getBoolean("is_cube_dismiss", false);
    }

    public void setCubeDismiss(boolean isCubedismiss) {
        mEdit.putBoolean("is_cube_dismiss", isCubedismiss).commit();
    }

    public boolean isCubeLaunchFromInline() {
        return mPrefs.getBoolean("is_cube_from_inline", false);
    }

    public void setCubeFromInline(boolean isCubeFromInline) {
        mEdit.putBoolean("is_cube_from_inline", isCubeFromInline).commit();
    }

    public void saveGAID(String gaid) {
        mEdit.putString("gaid", gaid).commit();
    }

    public String getGAID() {
        // Returns null rather than "" when unset, unlike the string getters above.
        return mPrefs.getString("gaid", null);
    }

    public void saveWidgetSelectedMatchType(int selectedMatchType) {
        mEdit.putInt("widget_selected_match_type", selectedMatchType).commit();
    }

    public int getWidgetSelectedMatchType() {
        // Returns 0 when no selection has been saved.
        return mPrefs.getInt("widget_selected_match_type", 0);
    }

    public void saveWidgetSelectedMatchPos(int selectedMatchPos) {
        mEdit.putInt("widget_selected_match_pos", selectedMatchPos).apply();
    }

    public int getWidgetSelectedMatchPos() {
        return mPrefs.getInt("widget_selected_match_pos", 0);
    }

    /**
     * @param isPersistentSet true means there is a persistent notification among other notifications
     */
    public void setPersistentNotificationStatus(boolean isPersistentSet) {
        mEdit.putBoolean("persistent_notif_status", isPersistentSet).commit();
    }

    public boolean getPersistentNotificationStatus() {
        return mPrefs.getBoolean("persistent_notif_status", false);
    }

    public void setIsAppFirstLaunchCompleted(boolean isFirstAppLaunch) {
        mEdit.putBoolean("is_first_launch_completed", isFirstAppLaunch).commit();
    }

    public boolean getIsAppFirstLaunchCompleted() {
        // This uses a separate key from isFirstLaunch and defaults to false, while isFirstLaunch
        // defaults to true.
        return mPrefs.getBoolean("is_first_launch_completed", false);
    }
}

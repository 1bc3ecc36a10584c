/*
 * Sets up, once per process start, analytics, crash reporting, default fonts, image caching,
 * audience measurement and content-recommendation SDKs, and exposes the running instance
 * statically through getAppContext. onCreate stores that instance before anything else is
 * initialised, so the Tag Manager callback path (initializeGTM, then pushGAID on a worker thread,
 * then pushDimensionValue) can reach TagManager and PreferenceHelper through getAppContext. Two
 * Google Analytics trackers are built lazily and together, whichever getter is called first.
 * Public static fields carry state shared between screens, such as calendar data and the match id
 * for the details screen.
 */
package com.cynera.ndtv.cricket.common;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.comscore.analytics.comScore;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.analytics.ContainerHolderSingleton;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.taboola.android.api.TaboolaApi;
import com.taboola.android.js.TaboolaJs;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CricketApplication extends Application {

    public static MatchScheduleOrHappendDatesResponseModel mCalendars;
    private static CricketApplication mAppContext;
    private Tracker mTracker;
    public static String mMatchIdForDetailsScreen;
    public static boolean sIsDefaultDetailPageLaunched;
    private Tracker mCubeTracker;
    /**
     * Upper bound handed to setResultCallback for the container load in initializeGTM.
     */
    private final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;
    public boolean mIsHomeActivityActive = false;

    /**
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        enableStrictMode();
        // Assigned before any initializer runs so that getAppContext is non-null for code they
        // trigger, including the Tag Manager result callback.
        mAppContext = CricketApplication.this;
        // To enable saved state for vector drawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Initialize tag manager
        initializeGTM(mAppContext);
        // Initializing fabric
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build());
        // Initializing fonts
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getBaseContext().getResources().getString(R.string.roboto_regular))
                .setFontAttrId(R.attr.fontPath)
                .build()

        );
        // Initializing caching manager
        ImageCacheManager.getInstance(getApplicationContext()).initImageCache(getApplicationContext());
        initComScoreSDK();
        // Taboola Init
        TaboolaJs.getInstance().init(getApplicationContext());
        initTaboolaAPI();
        // Cube visibility is reset to false on every process start.
        if (PreferenceHelper.getInstance(getApplicationContext()) != null) {
            PreferenceHelper.getInstance(CricketApplication.this).setCubeVisibility(false);
        }
    }

    private void initTaboolaAPI() {
        final String api_key = getString(R.string.api_skey);
        TaboolaApi.getInstance().init(getApplicationContext(), "YOUR_TABOOLA_PUBLISHER", api_key);
    }

    private void enableStrictMode() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CricketApplication getAppContext() {
        return mAppContext;
    }

    private void initComScoreSDK() {
        // comScore is configured entirely from string resources: client id, publisher secret and
        // app name.
        comScore.setAppContext(getApplicationContext());
        comScore.setCustomerC2(getString(R.string.comscore_id));
        comScore.setPublisherSecret(getString(R.string.comscore_secrete));
        final String mAppName = getString(R.string.app_name);
        comScore.setAppName(mAppName);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes held in secondary dex
        // files can be loaded later.
        MultiDex.install(this);
    }

    /**
     * Gets the Google Analytics tracker.
     *
     * @return the Analytics tracker
     */
    public Tracker getGoogleTracker() {
        // Verbose logging is set on every call, not only when the tracker is first built.
        GoogleAnalytics.getInstance(CricketApplication.this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        if (mTracker == null) {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // The tracking id is the custom API value DataManager returns for key 126; when that
            // is empty a tracker with an empty id is created instead, so this method never returns
            // null.
            if (!TextUtils.isEmpty(DataManager.INSTANCE.getCustomAPIURL(126))) {
                mTracker = analytics.newTracker(DataManager.INSTANCE.getCustomAPIURL(126));
                // Building the cube tracker here means both trackers exist after the first call to
                // either getter; because mTracker is already assigned, the cube getter's call back
                // into this method returns at once instead of recursing.
                getGoogleCubeTracker();
            } else {
                mTracker = analytics.newTracker("");
            }
            // Every hit from this tracker carries the app's version name.
            mTracker.setAppVersion(Utility.getAppVersionName(getApplicationContext()));
        }

        return mTracker;
    }


    public Tracker getGoogleCubeTracker() {
        GoogleAnalytics.getInstance(CricketApplication.this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        if (mCubeTracker == null) {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Same pattern as the main tracker, keyed on custom API value 127.
            if (!TextUtils.isEmpty(DataManager.INSTANCE.getCustomAPIURL(127))) {
                mCubeTracker = analytics.newTracker(DataManager.INSTANCE.getCustomAPIURL(127));
                // Mirrors the main tracker: mCubeTracker is already set, so getGoogleTracker's
                // call back into this method returns immediately.
                getGoogleTracker();
            } else {
                mCubeTracker = analytics.newTracker("");
            }
            mCubeTracker.setAppVersion(Utility.getAppVersionName(getApplicationContext()));
        }

        return mCubeTracker;
    }

    /**
     * Container id passed to loadContainerPreferNonDefault, with the bundled raw default container
     * as the fallback.
     */
    private final String CONTAINER_ID = "GTM-XXXXXXX";


    /**
     * Method to initialize google tag manager and to load the container.
     */
    public void initializeGTM(final Context ctx) {
        final TagManager tagManager = TagManager.getInstance(ctx);
        tagManager.setVerboseLoggingEnabled(true);
        // Prefers a saved or downloaded container over the bundled default; the result arrives
        // through the callback, bounded by the two-second timeout.
        final PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferNonDefault(CONTAINER_ID,
                        R.raw.defaultcontainer_binary);
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                // The holder is stored even when loading failed, so other code can still reach
                // whatever container it carries.
                ContainerHolderSingleton
                        .setContainerHolder(containerHolder);
                containerHolder
                        .getContainer();
                // The advertising id is only fetched and pushed after a successful container load.
                if (!containerHolder.getStatus().isSuccess()) {
                    android.util.Log.d("GTM", "failure loading container");
                } else {
                    com.cynera.ndtv.cricket.common.utilities.Log.d("GTM", "success loading container");
                    pushGAID(ctx);
                }

            }
        }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
    }

    private static void pushGAID(final Context ctx) {

        // getAdvertisingIdInfo blocks and may not run on the main thread, so the lookup runs on
        // its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                } catch (final IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                } catch (final GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                } catch (final GooglePlayServicesRepairableException e) {
                    android.util.Log.d("GAID", "Error while getting GAID");
                    e.printStackTrace();
                }
                // adInfo stays null when any of the caught exceptions occurs, and then nothing is
                // pushed.
                if (adInfo != null) {
                    final String id = adInfo.getId();
                    android.util.Log.d("GAID", "GAID: " + id);
                    // Pushing the value to dataLayer
                    pushDimensionValue("gaid", id);
                }
            }
        }).start();

    }

    /**
     * This method is used to set the value to dataLayer, which can be used
     * as value of a rule of condition to check against the value of a
     * dataLayer variable.
     */
    public static void pushDimensionValue(final String key, final String value) {
        // Relies on getAppContext, so this must not be called before onCreate has run.
        final TagManager tagManager = TagManager.getInstance(getAppContext());
        final DataLayer dataLayer = tagManager.getDataLayer();
        // A missing data layer or an empty key or value means nothing is pushed and nothing is
        // saved.
        if (dataLayer != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            dataLayer.push(DataLayer.mapOf(key, value));
            // Each pushed value is also saved through saveGAID; in this class the only caller
            // passes the advertising id.
            PreferenceHelper
                    .getInstance(getAppContext()).saveGAID(value);

        }
    }
}

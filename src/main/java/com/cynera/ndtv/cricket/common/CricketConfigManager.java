/*
 * Fetches the config as a raw string, parses it with Gson on a separate worker thread and posts
 * the outcome back through a main-looper Handler. Three paths end in onConfigDownloadFailed: a
 * Volley error, an empty response body, or an exception during parsing; only a parse that
 * completes leads to onConfigDownloadSuccess. The parsed Configuration is stored both here and in
 * DataManager before success is posted. cleanUp discards the singleton, so the next getInstance
 * builds a fresh manager.
 */
package com.cynera.ndtv.cricket.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.dto.Configuration;
import com.cynera.ndtv.cricket.common.io.CricketConnectionManager;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.google.gson.Gson;

/**
 * Singleton that downloads the cricket config (JSON, as the splash reads it), keeps the parsed
 * Configuration for later reads and hands it to DataManager.
 */
public class CricketConfigManager extends BaseManager implements Constants.CustomAPIConstants {

    private static CricketConfigManager sCricketManager;
    private CricketConnectionManager mCricketConnectionManager = new CricketConnectionManager();
    /**
     * Written on the parse thread and read through getCricketConfiguration; null until a parse
     * succeeds, and it keeps its last good value if a later parse throws.
     */
    private Configuration mConfiguration;


    /**
     * Constructor for Cricket Manager
     */
    private CricketConfigManager() {
    }


    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static CricketConfigManager getInstance() {
        if (null == sCricketManager) {
            sCricketManager = new CricketConfigManager();
        }
        return sCricketManager;

    }

    // Call for parsing config call
    public void parseCricketConfig(final Context context, final CricketConfigListener configListener) {
        // With a null context or null listener no request is made and no callback ever fires.
        if (context != null) {
            if (configListener != null) {
                mCricketConnectionManager.parseCricketConfig(context, configSuccessListener(context, configListener),
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                // The error is logged first, then the caller is told the download
                                // failed.
                                configErrorListener().onErrorResponse(error);
                                configListener.onConfigDownloadFailed();
                            }
                        });
            }
        }
    }

    /**
     * @param configListener - this is used to have callbacks of the sucess call to UI
     * @return listeners
     */
    private Response.Listener<String> configSuccessListener(final Context context, final CricketConfigListener configListener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // A null or empty body counts as a failure and is reported directly on the
                // delivering thread, without starting a worker.
                if (!TextUtils.isEmpty(response)) {

                    if (configListener != null) {
                        // Bound to the main looper so both outcomes of the worker reach the
                        // listener on the UI thread.
                        final Looper myLooper = Looper.getMainLooper();
                        final Handler mHandler = new Handler(myLooper);
                        // Parsing runs off the thread delivering the response, and the
                        // listener is called back on the main thread.
                        final Thread mConfigThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing to model class
                                try {
                                    // Gson throws on malformed JSON; the catch below turns any
                                    // such exception into a failure callback.
                                    mConfiguration = new Gson().fromJson(response, Configuration.class);
                                    // DataManager receives the config before success is posted, so
                                    // listeners can read it from there at once.
                                    DataManager.INSTANCE.keepConfig(mConfiguration);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            configListener.onConfigDownloadFailed();
                                        }
                                    });
                                    // Returning here stops the success post below from also firing
                                    // after a parse failure.
                                    return;
                                }
                                // On main Thread
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (configListener != null) {
                                            configListener.onConfigDownloadSuccess();
                                        }
                                    }
                                });

                            }
                        });
                        mConfigThread.start();
                    }
                } else {
                    if (configListener != null) {
                        configListener.onConfigDownloadFailed();
                    }
                }
            }
        };
    }

    /**
     * @return listenere for error case
     */
    private Response.ErrorListener configErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                // Network errors are logged here; parseCricketConfig passes them on to the
                // CricketConfigListener.
                Log.d("Cricket Manager - >", "Config download Failed");
            }

        };
    }

    /**
     * Returns null before the first successful parse and after cleanUp.
     */
    public Configuration getCricketConfiguration() {
        if (mConfiguration == null) {
            return null;
        } else {
            return mConfiguration;
        }
    }

    @Override
    public void cleanUp() {
        // Clearing the static reference makes the next getInstance call create a new manager with
        // a new connection manager.
        sCricketManager = null;
        mCricketConnectionManager = null;
        mConfiguration = null;
    }

}

/*
 * Fetches match data through ApiHelper and passes results to a FloatingViewServiceView, with two
 * Handler-driven polling loops. fetchMatchListing feeds onDataReceived, and updater repeats it
 * once enableAutoRefresh is called. fetchLiveMatch looks for the stored gameId in the match list
 * and, when it finds it, arms updaterLive itself. Both fetches write the shared scheduleUrl, so
 * whichever fetch ran last decides the URL both loops poll. Every callback checks view first, so
 * after detachView results are dropped and both loops are stopped.
 */
package com.cynera.ndtv.cricket.floatingcard;

import android.os.Handler;

import com.cynera.ndtv.cricket.common.manager.ApiHelper;
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FloatingViewServicePresenter {

    private final String TAG = getClass().getSimpleName();
    private FloatingViewServiceView view;
    private CompositeDisposable mDisposable;
    private String scheduleUrl;
    private Handler handler;
    private Handler handlerLive;
    /**
     * Delay in milliseconds between polls; a 0 passed to the constructor becomes 15000, so it is
     * never 0 after construction.
     */
    private int autoRefreshInterval;
    private String gameId;

    public FloatingViewServicePresenter(FloatingViewServiceView view, int autoRefreshInterval) {
        this.view = view;
        mDisposable = new CompositeDisposable();
        // Handler() binds to the Looper of the constructing thread, so updater runs there;
        // handlerLive is created lazily the same way on the thread that first reaches
        // enableAutoRefreshForLiveMatch.
        handler = new Handler();
        if (autoRefreshInterval != 0) {
            this.autoRefreshInterval = autoRefreshInterval;
        } else {
            this.autoRefreshInterval = 15 * 1000;
        }
    }

    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            fetchMatchListing(scheduleUrl);
            // Reposting itself makes the fetch repeat every autoRefreshInterval until
            // disableAutoRefresh or detachView removes it.
            handler.postDelayed(this, autoRefreshInterval);
        }
    };

    private Runnable updaterLive = new Runnable() {
        @Override
        public void run() {
            fetchLiveMatch(scheduleUrl, gameId);
            handlerLive.postDelayed(this, autoRefreshInterval);
        }
    };

    public void fetchMatchListing(String schedule) {
        this.scheduleUrl = schedule;
        System.out.println("Fetching");
        // retry(2) resubscribes up to two more times on failure, so onError is reported only after
        // three failed attempts.
        Disposable disposable = ApiHelper.INSTANCE.requestMatchDetailFeed(schedule)
                .retry(2)
                .subscribe(scheduleResponseDetail -> {
                    if (view != null) {
                        view.onDataReceived(scheduleResponseDetail);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onError(throwable.getLocalizedMessage());
                    }
                });
        mDisposable.add(disposable);
    }

    public void fetchLiveMatch(String scheduleUrl, String gameId) {
        this.scheduleUrl = scheduleUrl;
        this.gameId = gameId;
        Disposable disposable = ApiHelper.INSTANCE.requestMatchData(scheduleUrl)
                .retry(2)
                .subscribe(response -> {
                    boolean isLiveMatch = false;
                    if (response != null && response.getMatches() != null && !response.getMatches().isEmpty()) {
                        List<MatchItemDataClass> matchDataClassList = response.getMatches();
                        for (MatchItemDataClass item : matchDataClassList) {
                            // The id comparison ignores case, and every matching item is reported
                            // and rearms the live loop.
                            if (item != null && item.getGameId().equalsIgnoreCase(gameId)) {
                                if (view != null) {
                                    view.onLiveMatchDataAvailable(item);
                                }
                                isLiveMatch = true;
                                if (view != null) {
                                    // The loop is rearmed only while a view is attached, so a
                                    // detached presenter does not restart polling.
                                    enableAutoRefreshForLiveMatch();
                                }
                            }
                        }
                        // A null response, an empty list or no matching id all end in
                        // onThisMatchNotLive.
                        if (!isLiveMatch) {
                            if (this.view != null) {
                                this.view.onThisMatchNotLive();
                            }
                        }
                    } else {
                        if (this.view != null) {
                            this.view.onThisMatchNotLive();
                        }
                    }

                }, throwable -> {
                    if (view != null) {
                        view.onError(throwable.getLocalizedMessage());
                    }
                });

        mDisposable.add(disposable);

    }

    private void enableAutoRefreshForLiveMatch() {
        if (autoRefreshInterval == 0) return;
        if (handlerLive == null) {
            handlerLive = new Handler();
        }
        // Clearing pending posts before reposting keeps a single live chain however many times a
        // match is found.
        handlerLive.removeCallbacks(updaterLive);
        handlerLive.removeCallbacksAndMessages(updaterLive);
        handlerLive.postDelayed(updaterLive, autoRefreshInterval);
    }

    public void enableAutoRefresh() {
        if (autoRefreshInterval == 0) return;
        if (handler != null) {
            // This posts without clearing an earlier post, so each call starts its own repeating
            // chain until removeCallbacks clears them all.
            handler.postDelayed(updater, autoRefreshInterval);
        }
    }

    public void disableAutoRefresh() {
        if (handler != null) {
            handler.removeCallbacks(updater);
        }
        if (handlerLive != null && updaterLive != null) {
            handlerLive.removeCallbacks(updaterLive);
        }
    }

    public void detachView() {
        // Responses still in flight are discarded once view is null, because every callback checks
        // it.
        view = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(updater);
            handler.removeCallbacks(updater);
        }

        disableAutoRefresh();

    }
}

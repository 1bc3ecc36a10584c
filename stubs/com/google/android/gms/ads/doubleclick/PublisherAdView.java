// Stand-in for Google Play services' PublisherAdView: an empty banner view whose every load ends with no fill.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Ignored, as are the sizes; the real loadAd throws when no ad unit id or size was set, and
     * this one never checks.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * A load still pending reports nothing after this.
     */
    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }
}

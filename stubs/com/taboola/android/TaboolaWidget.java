// Stand-in for the Taboola SDK's TaboolaWidget: an empty view whose every fetch fails, so its settings go unused.
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.listeners.MediationEventListener;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.Map;

public class TaboolaWidget extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediationEventListener mMediationEventListener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPublisher(String publisher) {
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        return this;
    }

    public TaboolaWidget setInterceptScroll(boolean interceptScroll) {
        return this;
    }

    public TaboolaWidget setAutoResizeHeight(boolean autoResizeHeight) {
        return this;
    }

    public TaboolaWidget setExtraProperties(Map<String, String> extraProperties) {
        return this;
    }

    /**
     * With no items shown there are no clicks or resizes to report.
     */
    public void setTaboolaEventListener(TaboolaEventListener taboolaEventListener) {
    }

    public MediationEventListener getMediationEventListener() {
        return mMediationEventListener;
    }

    public void setMediationEventListener(MediationEventListener mediationEventListener) {
        mMediationEventListener = mediationEventListener;
    }

    /**
     * No content is available: the mediation listener set when the fetch ends is told it failed.
     */
    public void fetchContent() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMediationEventListener != null) {
                    mMediationEventListener.onAdFailedToLoad("No content available");
                }
            }
        });
    }
}

// Stand-in for the Taboola SDK's MediationEventListener: the ad life-cycle of a widget.
package com.taboola.android.listeners;

public interface MediationEventListener {

    void onAdLoaded();

    void onAdFailedToLoad(String errorMessage);

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();
}

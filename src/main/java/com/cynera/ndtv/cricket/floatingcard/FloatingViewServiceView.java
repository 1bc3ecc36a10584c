/*
 * Callbacks through which FloatingViewServicePresenter hands fetched match data, error messages
 * and live-match status to its display.
 */
package com.cynera.ndtv.cricket.floatingcard;

import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;
import com.cynera.ndtv.cricket.matches.dto.MiniMatchDetailDataClass;

public interface FloatingViewServiceView {

    void onDataReceived(MiniMatchDetailDataClass response);

    void onError(String error);

    void onLiveMatchDataAvailable(MatchItemDataClass matchDataClass);

    void onThisMatchNotLive();
}

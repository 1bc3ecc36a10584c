/*
 * Callbacks for the start and end of a close animation, each given a scoreboard count.
 */
package com.cynera.ndtv.cricket.floatingcard.floating;

public interface CloseViewListener {

    void onCloseAnimationStarted(int scoreBoardCount);

    void onCloseAnimationEnd(int scoreBoardCount);
}

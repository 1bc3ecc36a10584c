/*
 * Gesture listener that dismisses the live cube on a fast fling and reports a tap as handled.
 * onFling calls cubeDismiss when the fling speed on either axis passes the threshold. cubeDismiss
 * then notifies the RemoveCubeListener, saves the dismissed flag in preferences and sends
 * analytics events.
 */
package com.cynera.ndtv.cricket.cube;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.cube.listener.RemoveCubeListener;

public class ConfirmCubeClick extends GestureDetector.SimpleOnGestureListener {


    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Pixels per second, compared strictly: a fling at 1200 px/s on either axis dismisses, one at
     * exactly 1000 px/s does not.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 1000;
    RemoveCubeListener mRemoveCubeListener;
    private final Context mContext;

    public ConfirmCubeClick(Context context, RemoveCubeListener listener) {
        mRemoveCubeListener = listener;
        mContext = context;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            cubeDismiss();
        } else if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            cubeDismiss();
        } else if (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            cubeDismiss();
        } else if (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            cubeDismiss();
        }
        // The superclass result is returned either way, so a dismissing fling is not reported as
        // consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public void cubeDismiss() {
        // With no listener nothing happens at all; the preference flag and analytics are skipped
        // too.
        if (mRemoveCubeListener != null) {
            mRemoveCubeListener.onCubeRemove();
            if(PreferenceHelper.getInstance(mContext) != null){
                PreferenceHelper.getInstance(mContext).setCubeDismiss(true);
            }
            Utility.trackCubeEvents(CricketApplication.getAppContext(), "Live Cube",
                    "NDTV CRICKET_Dismiss Cube", null);

            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).pushScreenEvent("Live Cube", "NDTV CRICKET_Dismiss Cube");
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Returning true makes the detector report a completed tap as handled, which lets callers
        // tell a tap from a drag.
        return true;
    }
}

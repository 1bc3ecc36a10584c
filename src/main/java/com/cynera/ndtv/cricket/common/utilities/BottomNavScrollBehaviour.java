package com.cynera.ndtv.cricket.common.utilities;

import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Behaviour of the bottom navigation: scrolling the content up slides the bar down out of view,
 * scrolling back brings it in again. The ad container moves by the same amount, as in
 * BaseActivity's hideBottomAndTopView and showBottomAndTopView.
 */
public class BottomNavScrollBehaviour<V extends View> extends CoordinatorLayout.Behavior<V> {

    private final View mAdContainer;

    public BottomNavScrollBehaviour(View adContainer) {
        mAdContainer = adContainer;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // dy > 0 scrolls the content up. The translation stays between 0 (shown) and the bar's
        // height (hidden); e.g. a 56px bar at 50 moved by dy 20 stops at 56.
        float translationY = Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy));
        child.setTranslationY(translationY);
        if (mAdContainer != null) {
            mAdContainer.setTranslationY(translationY);
        }
    }
}

/*
 * CoordinatorLayout behaviour that ties a LinearLayout's vertical offset to a sibling
 * BottomNavigationView. CoordinatorLayout calls onDependentViewChanged whenever that sibling moves
 * or resizes.
 */
package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollingBehaviour extends CoordinatorLayout.Behavior<LinearLayout> {

    public ScrollingBehaviour() {
        super();
    }

    /**
     * Needed so CoordinatorLayout can create the behaviour from an app:layout_behavior attribute
     * in XML.
     */
    public ScrollingBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                                   LinearLayout child, View dependency) {
        return dependency instanceof BottomNavigationView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          LinearLayout child, View dependency) {
        // With a 56px bar at translation 0 the child moves to -56; once the bar has slid 56px
        // down, the offset is 0; Math.min keeps the child from ever moving below its laid-out
        // position.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }
}

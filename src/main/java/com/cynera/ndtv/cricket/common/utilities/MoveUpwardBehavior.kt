/*
 * Moves a child view upward as a LinearLayout it depends on changes, inside a CoordinatorLayout.
 */
package com.cynera.ndtv.cricket.common.utilities

import android.support.design.widget.CoordinatorLayout
import android.view.View
import android.widget.LinearLayout

class MoveUpwardBehavior : CoordinatorLayout.Behavior<View>() {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is LinearLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The offset is capped at 0, so the child only ever moves up. A translation of 0 with
        // height 150 gives -150, and a translation of 200 gives min(0, 50), which is 0.
        val translationY = Math.min(0f, dependency.translationY - dependency.getHeight())
        child.setTranslationY(translationY)
        return true
    }
}

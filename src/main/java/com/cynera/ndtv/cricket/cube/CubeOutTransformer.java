/*
 * Page transform for a cube-out turn: each page rotates 90 degrees per page of offset about its
 * inner edge, so at position -0.5 it turns -45 degrees about its right edge.
 */
package com.cynera.ndtv.cricket.cube;

import android.view.View;

/**
 * This class is cube out animation
 */
public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}

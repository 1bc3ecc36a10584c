package com.cynera.ndtv.cricket.cube;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the cube page transformers. Subclasses only turn the page in onTransform; this class
 * first puts the page back in place and hides the pages that are off screen.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * position is -1 for the page left of the shown one, 0 for the shown one and 1 for the page
     * on its right, with the fractions in between while scrolling.
     */
    protected abstract void onTransform(View view, float position);

    /**
     * With false the pages do not slide with the pager: each page is moved back to the centre and
     * only the transform shows the change of page.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
        // Only the shown page and the one scrolling in are visible.
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(view, position);
    }
}

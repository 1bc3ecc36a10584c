package com.cynera.ndtv.cricket.common.customviews;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animation: the pages moving in and out shrink towards 85% and fade towards 50%
 * as they leave the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * @param position the page's offset from the centre in page widths: 0 centred, -1 one page
     *                 to the left, 1 one page to the right
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
        float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
        // Shrinking leaves a gap beside the page; shifting it back keeps neighbouring pages
        // touching.
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}

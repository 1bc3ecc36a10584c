package com.cynera.ndtv.cricket.common.customviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The support library's list divider, drawn with the given drawable resource instead of the
 * theme's listDivider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     * @param drawableRes the divider drawable
     */
    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}

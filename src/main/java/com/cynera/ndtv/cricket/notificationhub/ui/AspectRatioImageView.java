/*
 * Network image view whose measured height is derived from its measured width at a fixed 1.33
 * ratio. Images therefore keep a landscape shape whatever height the parent offers.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class AspectRatioImageView extends NetworkImageView {

    private static final float DEFAULT_ASPECT_RATIO = 1.33f;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float aspectRatio = DEFAULT_ASPECT_RATIO;

        // height always follows the measured width at a fixed ratio
        setMeasuredDimension(width, (int) (width / aspectRatio));
    }

}

/*
 * Draws an ImageView's image in a single color by applying a SRC_IN color filter, which keeps the
 * drawable's alpha shape and replaces its colors. The color comes from the TintableImageView
 * styleable when the view is inflated with attributes, and either setter can replace it later. The
 * one-argument constructor skips init, so a view built in code shows its drawable without a tint
 * until a setter is called.
 */
package com.cynera.ndtv.cricket.common.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cynera.ndtv.cricket.R;

/**
 * This class is extended image view and provide method to colorize image view.
 */
@SuppressLint("AppCompatCustomView")
public class TintableImageview extends ImageView {

    public TintableImageview(Context context) {
        super(context);
    }

    public TintableImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintableImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.TintableImageView, defStyle, 0);
        // Tint color is the first attribute of the styleable, black by default
        int color = array.getColor(0, Color.BLACK);
        // The TypedArray has to be recycled once its value is read, and it is not used after this
        // point.
        array.recycle();
        setTintColor(color);
    }

    public void setTintColor(@ColorInt int color) {
        super.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTintColorResource(@ColorRes int colorRes) {
        super.setColorFilter(getContext().getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
    }
}

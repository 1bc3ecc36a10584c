/*
 * TextView that applies a font loaded from the app's assets. The XML constructors read the asset
 * path from the first CustomFonts attribute, and the code-only constructor uses Roboto Regular.
 * Loaded typefaces are cached in a static map keyed by asset path and shared by every instance.
 * Asset loading is skipped in layout edit mode.
 */
package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cynera.ndtv.cricket.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StyledTextView extends AppCompatTextView {

    /**
     * clearData can set this to null; setCustomFont rebuilds it on its next call.
     */
    private static Map<String, Typeface> mHashMap = new ConcurrentHashMap<>();
    private String TAG = StyledTextView.class.getSimpleName();

    public StyledTextView(Context context) {
        super(context);
        init();
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs,
                R.styleable.CustomFonts);
        // Null when the attribute is absent; setCustomFont then returns false because the map
        // rejects a null key.
        String customFont = ta.getString(0);
        if (!isInEditMode()) {
            setCustomFont(ctx, customFont);
        }
        ta.recycle();
    }

    /**
     * Returns false and leaves the current typeface unchanged if the path is null or the asset
     * cannot be loaded, because the thrown exception is caught.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface typeface;
        if (mHashMap == null) {
            mHashMap = new ConcurrentHashMap<>();
        }
        try {
            typeface = mHashMap.get(asset);
            if (null == typeface) {
                typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
                mHashMap.put(asset, typeface);
            }
        } catch (Exception e) {
            return false;
        }
        setTypeface(typeface);

        return true;
    }

    public static void clearData() {
        if (mHashMap != null) {
            mHashMap.clear();
            mHashMap = null;
        }
    }

    private void init() {
        if (!isInEditMode()) {
            // Loaded directly each time, not through the shared cache.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Roboto-Regular.ttf");
            setTypeface(tf);
        }
    }
}

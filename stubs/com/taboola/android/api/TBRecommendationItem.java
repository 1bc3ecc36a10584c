// Stand-in for the Taboola SDK's TBRecommendationItem: one recommended item, shown through views it makes (empty here).
package com.taboola.android.api;

import android.content.Context;

public class TBRecommendationItem {

    TBRecommendationItem() {
    }

    public TBTextView getBrandingView(Context context) {
        return new TBTextView(context);
    }

    public TBTextView getTitleView(Context context) {
        return new TBTextView(context);
    }

    public TBImageView getThumbnailView(Context context) {
        return new TBImageView(context);
    }
}

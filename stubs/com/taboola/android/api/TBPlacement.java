// Stand-in for the Taboola SDK's TBPlacement: one returned placement and its items.
package com.taboola.android.api;

import java.util.List;

public class TBPlacement {

    private final List<TBRecommendationItem> mItems;

    TBPlacement(List<TBRecommendationItem> items) {
        mItems = items;
    }

    public List<TBRecommendationItem> getItems() {
        return mItems;
    }
}

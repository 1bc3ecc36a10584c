// Stand-in for the Taboola SDK's TBPlacementRequest: asks for a number of items of one placement (never answered here).
package com.taboola.android.api;

public class TBPlacementRequest {

    public TBPlacementRequest(String name, int recCount) {
    }

    public TBPlacementRequest setThumbnailSize(int width, int height) {
        return this;
    }

    public TBPlacementRequest setTargetType(String targetType) {
        return this;
    }
}

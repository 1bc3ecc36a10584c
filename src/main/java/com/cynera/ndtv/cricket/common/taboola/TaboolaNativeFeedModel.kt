/*
 * Wraps a possibly null recommendation item in a BaseDataClass feed entry.
 */
package com.cynera.ndtv.cricket.common.taboola

import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.taboola.android.api.TBRecommendationItem

data class TaboolaNativeFeedModel(
    var item: TBRecommendationItem?
) : BaseDataClass(1)

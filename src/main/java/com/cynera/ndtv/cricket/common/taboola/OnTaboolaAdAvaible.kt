/*
 * Callback that hands over a Taboola ad item once it is available.
 */
package com.cynera.ndtv.cricket.common.taboola

import com.cynera.ndtv.cricket.home.dto.BaseDataClass

interface OnTaboolaAdAvaible {
    fun onTaboolaAdAvailable(taboolaItem: BaseDataClass)
}

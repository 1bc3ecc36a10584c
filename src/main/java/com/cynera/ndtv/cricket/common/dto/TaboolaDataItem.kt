/*
 * Carries a mutable type string and passes 1 to the BaseDataClass constructor.
 */
package com.cynera.ndtv.cricket.common.dto

import com.cynera.ndtv.cricket.home.dto.BaseDataClass

data class TaboolaDataItem(
    var type: String
) : BaseDataClass(1)

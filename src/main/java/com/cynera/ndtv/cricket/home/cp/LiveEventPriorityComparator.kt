/*
 * Sorts items by ascending eventPriority, casting each one to MatchItemDataClass, so any other
 * element type throws.
 */
package com.cynera.ndtv.cricket.home.cp

import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass

class LiveEventPriorityComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues((a as MatchItemDataClass).eventPriority,(b as MatchItemDataClass).eventPriority)

}

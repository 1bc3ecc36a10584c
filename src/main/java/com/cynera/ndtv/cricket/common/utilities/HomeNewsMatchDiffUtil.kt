/*
 * Compares two home-screen lists for DiffUtil, where each list holds either news items or match
 * items. The two-list constructor supplies the lists. The item kind is chosen from element 0 of
 * each list, and items are then matched by NewsItem.id or MatchItemDataClass.gameId. The
 * Parcelable part writes no state, so an instance built from a Parcel has neither list set.
 */
package com.cynera.ndtv.cricket.common.utilities

import android.os.Parcel
import android.os.Parcelable
import android.support.v7.util.DiffUtil
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class HomeNewsMatchDiffUtil() : DiffUtil.Callback(), Parcelable {

    /**
     * Both lists must be set through the two-list constructor before DiffUtil calls any method,
     * because reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var list1: MutableList<BaseDataClass>
    lateinit var list2: MutableList<BaseDataClass>

    constructor(listOne: MutableList<BaseDataClass>, listTwo: MutableList<BaseDataClass>) : this() {
        this.list1 = listOne
        this.list2 = listTwo
    }

    constructor(parcel: Parcel) : this() {
    }

    /**
     * When the first elements differ in kind, for example a NewsItem against a match, every pair
     * compares false. A list whose first item is a NewsItem but which holds other types throws
     * ClassCastException at those positions.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (list1[0] is NewsItem && list2[0] is NewsItem) {
            return (list1[oldItemPosition] as NewsItem).id.equals((list2[newItemPosition] as NewsItem).id)
        }
        if (list1[0] is MatchItemDataClass && list2[0] is MatchItemDataClass) {
            return (list1[oldItemPosition] as MatchItemDataClass).gameId.equals((list2[newItemPosition] as MatchItemDataClass).gameId)
        }
        return false
    }

    override fun getOldListSize(): Int {
        return list1.size
    }

    override fun getNewListSize(): Int {
        return list2.size
    }

    /**
     * Contents are compared by the same id as identity, so an item whose other fields changed but
     * whose id is unchanged counts as unchanged and is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (list1[0] is NewsItem && list2[0] is NewsItem) {
            return (list1[oldItemPosition] as NewsItem).id.equals((list2[newItemPosition] as NewsItem).id)
        }
        if (list1[0] is MatchItemDataClass && list2[0] is MatchItemDataClass) {
            return (list1[oldItemPosition] as MatchItemDataClass).gameId.equals((list2[newItemPosition] as MatchItemDataClass).gameId)
        }
        return false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeNewsMatchDiffUtil> {
        override fun createFromParcel(parcel: Parcel): HomeNewsMatchDiffUtil {
            return HomeNewsMatchDiffUtil(parcel)
        }

        override fun newArray(size: Int): Array<HomeNewsMatchDiffUtil?> {
            return arrayOfNulls(size)
        }
    }
}

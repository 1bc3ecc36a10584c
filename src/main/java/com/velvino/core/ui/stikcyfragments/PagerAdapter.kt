/*
 * Supplies one StickyCricketFragment per MatchItem to a ViewPager, passing each page the shared
 * icon URL; FragmentStatePagerAdapter builds pages on demand through getItem and sizes the pager
 * from getCount.
 */
package com.velvino.core.ui.stikcyfragments

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.cynera.ndtv.cricket.matches.dto.MatchItem

class PagerAdapter(fragmentManager: FragmentManager, list: ArrayList<MatchItem>, iconUrl: String?) : FragmentStatePagerAdapter(fragmentManager) {
    var list: List<MatchItem> = ArrayList()
    var iconUrl: String? = null
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }

    init {
        // Keeps the caller's list object itself, not a copy, so items later added to that list
        // show up here once notifyDataSetChanged is called.
        this.list = list
        this.iconUrl = iconUrl
    }

    override fun getItem(position: Int): Fragment {
        return StickyCricketFragment.newInstance(list[position], iconUrl)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }
}

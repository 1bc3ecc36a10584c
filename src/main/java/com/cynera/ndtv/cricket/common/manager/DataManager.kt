/*
 * Keeps one Configuration and a team-color map in this singleton and answers lookups over them.
 * keepConfig must run first: the getters read mConfig, some through !! so they throw before it is
 * set, others fall back to 0, 1, -1, "" or null. Navigation entries hold sections; when an entry
 * has none, downloadAndSetSection fetches them from its sectionLink through ApiHelper, stores them
 * on that Navigation and hands them to a FetchListener. Custom API entries are looked up by
 * integer key, and some are parsed further as a comma list or as JSON.
 */
package com.cynera.ndtv.cricket.common.manager

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.cynera.ndtv.cricket.base.Manager
import com.cynera.ndtv.cricket.common.dto.Api
import com.cynera.ndtv.cricket.common.dto.Configuration
import com.cynera.ndtv.cricket.common.dto.LeftMenu
import com.cynera.ndtv.cricket.common.dto.Navigation
import com.cynera.ndtv.cricket.common.dto.Section
import com.cynera.ndtv.cricket.common.dto.SectionTabDTO
import com.cynera.ndtv.cricket.common.dto.SessionTextResponseModel
import com.cynera.ndtv.cricket.common.dto.TeamColorDataClass
import com.cynera.ndtv.cricket.common.utilities.Log
import io.reactivex.disposables.CompositeDisposable

object DataManager : Manager {
    /**
     * Set only by keepConfig, but the Navigation objects inside have their section list replaced
     * after downloads, so later calls see the downloaded sections.
     */
    private var mConfig: Configuration? = null
    /**
     * Null until requestTeamColorNCache receives a map; each successful response replaces it
     * whole.
     */
    private var mTeamColors: HashMap<Int, TeamColorDataClass>? = null

    fun keepConfig(config: Configuration) {
        mConfig = config
    }

    /**
     * Precondition: a config is kept and both indices are in range; otherwise this throws instead
     * of returning a default.
     */
    fun getSectionTabs(secPos: Int, navPos: Int): List<SectionTabDTO> {
        return mConfig!!.navigation[navPos].section[secPos].tab
    }

    /**
     * Gives null instead of throwing when secPos is -1, no config is kept, navPos is at or past
     * the end, or secPos is past the sections; with three navigation entries, navPos 3 returns
     * null.
     */
    fun getSection(secPos: Int, navPos: Int): Section? {
        if (-1 != secPos && (mConfig?.navigation?.size ?: 0) > navPos) {
            return if (mConfig?.navigation!![navPos].section != null && mConfig!!.navigation[navPos].section.size > secPos
                && mConfig!!.navigation[navPos].section[secPos] != null
            ) {
                mConfig!!.navigation[navPos].section[secPos]
            } else null
        }
        return null
    }

    /**
     * Builds one LeftMenu per navigation entry and keeps its index in navigationPos, so a chosen
     * menu item maps back to getNavigation; without a config the list is empty.
     */
    fun getNavigationList(): List<LeftMenu> {
        val list = ArrayList<LeftMenu>()
        if (mConfig != null) {
            val navigation = mConfig!!.navigation
            if (navigation != null) {
                for (i in navigation.indices) {
                    val menu = LeftMenu()
                    menu.navigationPos = i
                    menu.title = navigation[i].title
                    menu.titleHi = navigation[i].title_hi
                    menu.icon = navigation[i].menuIcon
                    menu.iconSelected = navigation[i].icon_selected
                    menu.status = navigation[i].status
                    menu.type = navigation[i].type
                    // An empty or null group becomes "0", so every menu item carries a group
                    // value.
                    if (TextUtils.isEmpty(navigation[i].group))
                        menu.group = "0"
                    else
                        menu.group = navigation[i].group
                    list.add(menu)
                }
            }
        }
        return list
    }

    /**
     * First case-insensitive title match wins; with no match or no config the result is 0, the
     * same as a match on the first entry.
     */
    fun getNavIndexBasedOnTitle(title: String): Int {
        if (mConfig != null) {
            for (i in mConfig!!.navigation.indices) {
                val navigation = mConfig!!.navigation[i]
                if (navigation != null && navigation.title.equals(title, true)) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Same rule over the sections of entry navpos, returning 0 on a miss; navpos must be in range
     * because get(navpos) runs before any null test.
     */
    fun getSectionIndexBasedOnTitle(navpos: Int, title: String): Int {
        if (mConfig != null) {
            if (mConfig!!.navigation != null) {
                if (mConfig!!.navigation.get(navpos) != null) {
                    if (mConfig!!.navigation.get(navpos).section != null) {
                        val section = mConfig!!.navigation.get(navpos).section
                        for (i in section.indices) {
                            val sec = section[i]
                            if (sec != null && sec.title.equals(title, true)) {
                                return i
                            }
                        }
                    }
                }
            }
        }

        return 0
    }

    /**
     * The custom API getters share one pattern: find the entry by key and return one field, or a
     * default when it is absent: "" for strings, -1 for status, null for the object.
     */
    fun getCustomAPIURL(key: Int): String {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)!!.url

        return ""
    }

    /**
     * -1 stands for a missing entry or no config.
     */
    fun getCustomAPIStatus(key: Int): Int {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)!!.status

        return -1
    }

    fun getCustomAPIURLEn(key: Int): String? {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)!!.urlEn

        return ""
    }

    fun getCustomApiHoursForMatchDisplayDelayed(key: Int): String? {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)!!.hours

        return ""
    }

    fun getCustomAPIObject(key: Int): Api? {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)

        return null
    }

    fun getCustomAPIHeight(key: Int): String? {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)!!.height

        return ""
    }

    fun getCustomAPIIcon(key: Int): String? {
        if (mConfig != null)
            if (mConfig!!.customapis.get(key) != null)
                return mConfig!!.customapis.get(key)!!.icon

        return ""
    }

    /**
     * Reads the url of custom API entry 162 as a comma-separated list. "a.json,b.json," splits to
     * a, b and an empty tail, which is dropped, giving two items; "a.json" gives one item; an
     * empty url gives null.
     */
    fun getMatchFileForDisplayUntilMatches(): ArrayList<String>? {
        val url = getCustomAPIURL(162)
        if (TextUtils.isEmpty(url))
            return null

        if (!TextUtils.isEmpty(url) && url.contains(","))
            // dropLastWhile removes only trailing empty pieces; in "a,,b" the middle empty piece
            // stays.
            return ArrayList(mutableListOf(*url.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
        else {
            return ArrayList<String>()
                    .apply {
                        add(url)
                    }
        }
    }

    /**
     * The url field of entry 161 holds JSON text, which Gson parses straight into
     * SessionTextResponseModel; an empty value gives null, and text Gson cannot parse makes it
     * throw.
     */
    fun getMatchSessionText(): SessionTextResponseModel? {
        val api = getCustomAPIURL(161)
        if (!TextUtils.isEmpty(api))
            return Gson().fromJson(api, SessionTextResponseModel::class.java)
        else
            return null
    }

    /**
     * Returns null when no config is kept or navPos is at or past the end.
     */
    fun getNavigation(navPos: Int): Navigation? {
        val items = mConfig?.navigation
        if (items != null && navPos < items.size)
            return items[navPos]
        else
            return null
    }

    /**
     * Kept sections are delivered at once; an empty sectionLink yields an empty list; otherwise
     * sections are downloaded and delivered later. An unknown navPos produces no callback.
     */
    fun getSectionByNavPos(navPos: Int, onSectionAvailable: FetchListener<MutableList<Section>>) {
        val item = getNavigation(navPos)
        item?.let {
            if (item.section != null && !item.section.isEmpty()) {
                onSectionAvailable.onDataFetched(item.section)
            } else {
                if (TextUtils.isEmpty(item.sectionLink))
                    // With an empty link the download call returns without a request, so the
                    // listener hears only this empty list.
                    onSectionAvailable.onDataFetched(ArrayList())
                downloadAndSetSection(item, item.sectionLink, onSectionAvailable)
            }
        }
    }

    /**
     * Delivers a one-element list holding section secPos. It downloads only when the section list
     * is null; a non-null list, even an empty one, is used as it is, and an out-of-range secPos
     * delivers nothing.
     */
    fun getSectionByNavAndSecPos(
        navPos: Int,
        secPos: Int,
        onSectionAvailable: FetchListener<MutableList<Section>>
    ) {
        val item = getNavigation(navPos)
        item?.let {
            if (item.section != null) {
                if (!item.section.isEmpty()) {

                    if (secPos < item.section.size && item.section.get(secPos) != null)
                        onSectionAvailable.onDataFetched(mutableListOf(item.section.get(secPos)))
                }
            } else {
                // The wrapper picks secPos from the downloaded list; after a failed download the
                // empty list fails the size test, so no callback follows.
                downloadAndSetSection(item, item.sectionLink, object : FetchListener<MutableList<Section>> {
                    override fun onDataFetched(data: MutableList<Section>) {
                        if (secPos < data.size && data.get(secPos) != null)
                            onSectionAvailable.onDataFetched(mutableListOf(data.get(secPos)))
                    }
                })
            }
        }
    }

    /**
     * Visits every entry whose type equals id, so several matches give several onSectionAvaiable
     * calls, each made at once or after a download.
     */
    fun getSectionsByNavId(id: Int, onSectionDataAvailable: OnSectionDataAvailable) {
        if (mConfig?.navigation != null)
            for (item in mConfig!!.navigation) {
                if (item.type == id) {
                    val sections = item.section
                    if (item.section != null && !item.section.isEmpty())
                        onSectionDataAvailable.onSectionAvaiable(sections)
                    else
                        downloadAndSetSection(item, item.sectionLink, onSectionDataAvailable)
                }
            }

    }

    /**
     * Runs only when url is non-empty and ApiHelper reports ready; otherwise the listener is never
     * called.
     */
    @SuppressLint("CheckResult")
    private fun downloadAndSetSection(
        item: Navigation,
        url: String,
        onSectionAvailable: FetchListener<MutableList<Section>>
    ) {
        if (!TextUtils.isEmpty(url) && ApiHelper.isServiceReady()) {
            CompositeDisposable().apply {
                // retry(2) resubscribes up to two more times after an error, so there are three
                // attempts before the error handler runs.
                val disposable = ApiHelper.requestSpecificSections(url)
                    .retry(2)
                    .subscribe({ swdc ->
                        swdc?.let {
                            // Storing the list on the Navigation lets the next getSection call
                            // find it and skip the download.
                            item.section = swdc.list
                            item?.let {
                                onSectionAvailable.onDataFetched(item.section)
                            }
                        }
                    }) {
                        // On failure the listener still gets an empty list.
                        Log.d("DM", "Some error")
                        onSectionAvailable.onDataFetched(ArrayList())
                    }
                add(disposable)
            }

        }
    }

    /**
     * Returns the url of the first type-22 section under the first matching entry that has one, or
     * "" otherwise; only kept sections are searched, with no download.
     */
    fun getLiveMatchFeedUrl(navigationItemType: Int): String {

        if (mConfig?.navigation != null) {
            for (item in mConfig!!.navigation) {
                if (item.type == navigationItemType) {
                    if (item.section != null && !item.section.isEmpty()) {
                        val sections = item.section
                        for (sec in sections) {
                            if (sec.type == 22) {
                                return sec.url
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Index of the first entry with this type; 1 when none matches or no config is kept.
     */
    fun getNavPosByType(type: Int): Int {
        if (mConfig?.navigation != null) {
            for (i in mConfig!!.navigation.indices) {
                if (mConfig?.navigation!![i].type == type) {
                    return i
                }
            }
        }
        return 1
    }

    /**
     * Reads dfp_ad_site_id of entry navPos; needs a kept config and an in-range navPos, since the
     * !! and the index throw otherwise.
     */
    fun getBannerAdId(navPos: Int, secPos: Int): String? {
        mConfig?.navigation!!.apply {
            return mConfig?.navigation!![navPos].dfp_ad_site_id
        }
    }

    /**
     * Compares the entry's title, case-sensitively, with the names in custom API 171's items and
     * returns the matching index; -1 when the title matches none, 0 when navPos is unknown or the
     * title is empty.
     */
    fun getBottomNavPosByNavTitle(navPos: Int): Int {
        val navigation = getNavigation(navPos)
        if (navigation != null && !TextUtils.isEmpty(navigation.title)) {
            val customAPIObject = getCustomAPIObject(171)
            val bottomNav = customAPIObject?.items
            if (bottomNav != null && !bottomNav.isEmpty()) {
                for (i in bottomNav.indices) {
                    if (navigation.title.equals(bottomNav.get(i).name))
                        return i
                }
            }

            // Title not found among the bottom navigation items
            return -1
        }
        return 0
    }

    /**
     * On success caches the team-id-to-color map in mTeamColors, then passes it on. Errors are
     * only logged and the listener is not called; an empty url or a service that is not ready does
     * nothing.
     */
    public fun requestTeamColorNCache(url: String, onTeamColorAvailable: OnTeamColorAvailable) {
        if (!TextUtils.isEmpty(url) && ApiHelper.isServiceReady()) {

            ApiHelper.requestTeamColor(url)?.apply {

                val disposable = subscribe(
                    { teams ->
                        teams?.let {
                            mTeamColors = it
                            onTeamColorAvailable.onTeamsColorAvailable(it)
                        }
                    },
                    { Log.d("DM", "Some error") }
                )

                disposable?.let { CompositeDisposable().add(it) }
            }
        }
    }

    /**
     * Null before a successful requestTeamColorNCache and for ids not in the map.
     */
    public fun getColorCodeBasedOnTeamId(teamId: Int): TeamColorDataClass? {
        if (mTeamColors == null)
            return null

        return mTeamColors?.get(teamId)
    }

    /**
     * Both hooks are empty, so clear leaves mConfig and mTeamColors as they are.
     */
    override fun init(context: Context) {}
    override fun clear() {}

    /**
     * Called with the data once it is at hand, at once when it is already kept and after the
     * download otherwise.
     */
    interface FetchListener<T> {
        fun onDataFetched(data: T)
    }

    /**
     * Routes onDataFetched to onSectionAvaiable, so implementers write only that method and can
     * still be passed to downloadAndSetSection.
     */
    interface OnSectionDataAvailable : FetchListener<MutableList<Section>> {
        fun onSectionAvaiable(sections: List<Section>)

        override fun onDataFetched(data: MutableList<Section>) = onSectionAvaiable(data)
    }

    /**
     * Implemented in Java, hence the default method.
     */
    interface OnSectionByNavAndSecPos : FetchListener<MutableList<Section>> {
        /**
         * Routes onDataFetched to this method in the same way.
         */
        fun onNavAndSecPosRetrieved(sections: MutableList<Section>)

        @JvmDefault
        override fun onDataFetched(data: MutableList<Section>) = onNavAndSecPosRetrieved(data)
    }

    /**
     * Receives the same map that has just been kept in mTeamColors.
     */
    interface OnTeamColorAvailable {
        fun onTeamsColorAvailable(colors: HashMap<Int, TeamColorDataClass>)
    }

}

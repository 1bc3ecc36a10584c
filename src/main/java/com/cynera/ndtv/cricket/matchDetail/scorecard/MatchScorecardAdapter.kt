/*
 * Drives a RecyclerView that shows one innings of a cricket scorecard: a match header, batsmen
 * rows, bowler rows, an extras-and-total summary, fall-of-wicket rows, their section headers and a
 * Taboola content block. The row list is fixed at construction, and getItemViewType picks a holder
 * type from each row's class and its itemViewType tag. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands every BindData holder the row, the whole scorecard and the
 * selected innings. Match-level state also comes from the MatchesManager and DataManager
 * singletons, so the header and bowler rows read the selected match from there. updateData swaps
 * the scorecard and, when given, the match and innings, then redraws every row; one Taboola widget
 * is built lazily and reused for every Taboola row.
 */
package com.cynera.ndtv.cricket.matchDetail.scorecard

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.ContentConfigManager
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.dto.Api
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.UrlUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.matches.MatchesManager
import com.cynera.ndtv.cricket.matches.dto.BatsmenDTO
import com.cynera.ndtv.cricket.matches.dto.BowlersDTO
import com.cynera.ndtv.cricket.matches.dto.FallofWicketsDTO
import com.cynera.ndtv.cricket.matches.dto.InningsDTO
import com.cynera.ndtv.cricket.matches.dto.MatchItem
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard
import com.taboola.android.TaboolaWidget
import com.taboola.android.listeners.MediationEventListener
import com.taboola.android.listeners.TaboolaEventListener
import com.taboola.android.utils.SdkDetailsHelper

import java.text.MessageFormat
import java.util.HashMap

/**
 * Holds the row list and the current scorecard, match and innings. updateData replaces the last
 * three but never the row list passed in here.
 */
class MatchScorecardAdapter(val context: Activity, var mDataSource :List<BaseDataClass>, var mMatchScoreCardData: MatchesScoreCard, var selectedMatchData: MatchItem, var mSelectedIMatchData: InningsDTO) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared Taboola widget. It stays null until the first Taboola row is created, and after that
     * the same instance is wrapped by every ViewHolderTaboola.
     */
    private var mTaboolaWidgetBottom: TaboolaWidget?  = null
    /**
     * Stable ids let RecyclerView keep holders matched to rows across notifyDataSetChanged;
     * getItemId supplies each row's position as its id.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * A null match or innings keeps the current value, while the scorecard is always replaced.
     * notifyDataSetChanged then rebinds every visible row, including the header, which receives
     * selectedMatchData again in onBindViewHolder.
     */
    fun updateData(selectedIMatchData: MatchItem?, innningData: InningsDTO?, matchScorecard: MatchesScoreCard) {
        if (selectedIMatchData != null)
        this.selectedMatchData= selectedIMatchData

        if (innningData != null) {
            mSelectedIMatchData =innningData
        }

        mMatchScoreCardData =matchScorecard
        notifyDataSetChanged()
    }

    /**
     * The small values name holders for typed rows. getItemViewType matches 200, 300, 400 and 600
     * against a row's own itemViewType field, and 300 on an InningsDTO yields the summary type 4
     * rather than a separate header.
     */
    companion object {
        const val VIEW_TYPE_HEADER_BATSMEN = 1
        const val VIEW_TYPE_BATSMEN = 2
        const val VIEW_TYPE_BOWLER = 3
        const val VIEW_TYPE_SUMMARY = 4
        const val VIEW_TYPE_FALLOFWICKET = 5
        const val VIEW_TYPE_TABOOLA = 6
        const val VIEW_TYPE_HEADER_BOWLER = 200
        const val VIEW_TYPE_HEADER_SUMMARY = 300
        const val VIEW_TYPE_HEADER_FALLOFWICKET = 400
        const val VIEW_TYPE_SCORECARD_HEADER = 600
    }

    /**
     * Captured in onAttachedToRecyclerView, which RecyclerView calls before binding any holder;
     * because it is lateinit, reading it before that point throws.
     */
    private lateinit var mRecyclerView: RecyclerView

    /**
     * The three section header types share DummyVH because their layouts are static and need no
     * binding. An unknown viewType throws, so every value getItemViewType can return must have a
     * branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER_BATSMEN -> DummyVH(LayoutInflater.from(parent.context).inflate(R.layout.batsmen_header_scorecard_matches, parent, false))
            VIEW_TYPE_BATSMEN -> BatsmenVH(LayoutInflater.from(parent.context).inflate(R.layout.batsmen_score_card_row_layout, parent, false))
            VIEW_TYPE_BOWLER -> BowlerVH(LayoutInflater.from(parent.context).inflate(R.layout.bowler_score_card_row_layout, parent, false))
            VIEW_TYPE_HEADER_BOWLER -> DummyVH(LayoutInflater.from(parent.context).inflate(R.layout.bowler_header_scorecard_matches, parent, false))
            VIEW_TYPE_SUMMARY -> SummaryVH(LayoutInflater.from(parent.context).inflate(R.layout.scorecard_summary_row_layout, parent, false))
            VIEW_TYPE_FALLOFWICKET -> FallOfWicketVH(LayoutInflater.from(parent.context).inflate(R.layout.scorecard_fallofwickets_row_layout, parent, false))
            VIEW_TYPE_HEADER_FALLOFWICKET -> DummyVH(LayoutInflater.from(parent.context).inflate(R.layout.scorecard_fallofwickets_header_lay, parent, false))
            // The widget is created and configured only for the first Taboola holder. Later
            // Taboola holders wrap the same view instance, so its content is fetched once.
            VIEW_TYPE_TABOOLA -> {
                if (mTaboolaWidgetBottom == null) {
                    mTaboolaWidgetBottom = createTaboolaWidget(parent.context)
                    buildBelowArticleWidget(mTaboolaWidgetBottom)
                }
                ViewHolderTaboola(mTaboolaWidgetBottom as View)
            }
            VIEW_TYPE_SCORECARD_HEADER -> MatchScoreCardHeaderVH(LayoutInflater.from(parent.context).inflate(R.layout.rowview_recycler_matchscorecard_header, parent,false))
            else -> throw NullPointerException()
        }
    }

    override fun getItemCount(): Int = if (mDataSource == null) 0 else mDataSource.size

    /**
     * Class checks come before tag checks, so a BatsmenDTO, BowlersDTO or FallofWicketsDTO always
     * gets its own row type, whatever its itemViewType. For the other rows the tag decides: a row
     * tagged 200 becomes the bowler header, and an InningsDTO tagged 300 becomes the summary. A
     * row matching none of the tags becomes the Taboola row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataSource!![position] is BatsmenDTO -> VIEW_TYPE_BATSMEN
            mDataSource!![position] is BowlersDTO -> VIEW_TYPE_BOWLER
            mDataSource!![position] is FallofWicketsDTO -> VIEW_TYPE_FALLOFWICKET
            mDataSource!![position] is BaseDataClass  && VIEW_TYPE_HEADER_BATSMEN  == mDataSource!![position].itemViewType -> VIEW_TYPE_HEADER_BATSMEN
            mDataSource!![position] is BaseDataClass  && VIEW_TYPE_HEADER_BOWLER  == mDataSource!![position].itemViewType -> VIEW_TYPE_HEADER_BOWLER
            mDataSource!![position] is InningsDTO && VIEW_TYPE_HEADER_SUMMARY == mDataSource!![position].itemViewType -> VIEW_TYPE_SUMMARY
            mDataSource!![position] is BaseDataClass  && VIEW_TYPE_HEADER_FALLOFWICKET  == mDataSource!![position].itemViewType -> VIEW_TYPE_HEADER_FALLOFWICKET
            mDataSource!![position] is BaseDataClass  && VIEW_TYPE_SCORECARD_HEADER == mDataSource!![position].itemViewType -> VIEW_TYPE_SCORECARD_HEADER
            else -> VIEW_TYPE_TABOOLA
        }
    }

    /**
     * Only holders that implement BindData are bound. ViewHolderTaboola does not implement it, so
     * the shared widget keeps the setup from buildBelowArticleWidget.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, pos: Int) {
        val bdc = mDataSource!![pos]


        when (vh) {
            is BindData -> {
                // The header needs the selected match, which the BindData signature does not
                // carry, so it is set on the holder just before bindData.
                if (vh is MatchScoreCardHeaderVH){
                    vh.mSelectedMatchData =selectedMatchData
                }
                // For a TaboolaVH, the recycler gets a fresh RecycledViewPool, which drops any
                // holders pooled so far.
                if (vh is TaboolaVH){
                    mRecyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
                }
                vh.bindData(bdc,mMatchScoreCardData,mSelectedIMatchData)
            }
        }


    }

    /**
     * Common binding contract. Each holder receives the row, the full scorecard used for
     * player-name lookups, and the selected innings, which defaults to null when a caller omits
     * it.
     */
    interface BindData {
        fun bindData(data: BaseDataClass,  matchScorecard: MatchesScoreCard,selectedIMatchData: InningsDTO? = null)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView =recyclerView
    }

    /**
     * Match header row. It shows either an embedded web scorecard for live limited-overs matches
     * or a native header built by createMatchHeader.
     */
    class MatchScoreCardHeaderVH(val view: View) : RecyclerView.ViewHolder(view), BindData {
        /**
         * Set by onBindViewHolder before each bind. While it is null, bindData does nothing.
         */
        var mSelectedMatchData: MatchItem? =null
        /**
         * Team A score colors as inflated. createMatchHeader uses them to undo the live blue color
         * when this holder is reused for a match that is not live.
         */
        private val teamAScoreDefaultColors = view.findViewById<TextView>(com.velvino.crickethi.R.id.tv_score_one).textColors

        /**
         * There are three outcomes. A live match (state exactly "L", case-sensitive) that is not a
         * test match and has a usable URL from custom API entry 160 shows only the WebView. A live
         * non-test match without that URL falls back to the native header. Every other match shows
         * the native header.
         */
        override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {
            if (mSelectedMatchData != null) {
            val llParent : LinearLayout = view.findViewById(R.id.ll_parent)
            val webView : WebView = view.findViewById(R.id.scorecard_webview)
            if ("L".equals(mSelectedMatchData?.event_state, ignoreCase = false)
                    && !mSelectedMatchData?.event_format.equals("test", ignoreCase = true)) {
                llParent.visibility = View.GONE

                val frameLayout : FrameLayout = view.findViewById(R.id.frame)
                webView.visibility = View.VISIBLE
                frameLayout.setBackgroundColor(view.context.resources
                        .getColor(R.color.grey_color))
                // The web scorecard runs with JavaScript, so it is enabled before any URL is
                // loaded.
                webView.settings.javaScriptEnabled = true
                val customAPIObject = DataManager.getCustomAPIObject(160)
                if (customAPIObject != null && !TextUtils.isEmpty(customAPIObject.url)) {
                    // The initial zoom from the scale getter fits a page 350 units wide to the
                    // screen width.
                    webView.setInitialScale(scale)
                    // The "@matchfile" placeholder in the configured URL is replaced with the
                    // match's game_id.
                    var loadedUrl = customAPIObject.url.replace("@matchfile", mSelectedMatchData!!.game_id)
                    if (!TextUtils.isEmpty(loadedUrl)) {
                        webView.loadUrl(loadedUrl)
                        // When the entry carries a height, the WebView is sized to the full screen
                        // width and to that height, converted by Utility.convertPixToDp. Otherwise
                        // it keeps its layout size.
                        if (!TextUtils.isEmpty(customAPIObject.height) && view.context != null) {
                            val width = view.context.resources.displayMetrics.widthPixels
                            val height: Int = Utility.convertPixToDp(customAPIObject.height.toInt(), view.context)
                            webView.layoutParams = FrameLayout.LayoutParams(
                                    width, height)
                            return
                        }
                        return
                    }
                    return
                }
                // With no configured URL, the WebView ends up hidden and the native header is
                // drawn instead.
                webView.visibility = View.VISIBLE
                webView.visibility = View.GONE
                llParent.visibility = View.VISIBLE
                createMatchHeader(mSelectedMatchData, matchScorecard)
                return
            }

            llParent.visibility = View.VISIBLE
            webView.visibility = View.GONE
            createMatchHeader(mSelectedMatchData,matchScorecard)
            return
        }
        }

        /**
         * Zoom percentage for the WebView: the screen width divided by 350, times 100, truncated.
         * A display 1080 pixels wide gives 1080 / 350 * 100 = 308.57, so 308.
         */
        private val scale: Int
            get() {
                val wm = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val width = wm.defaultDisplay.width
                val scale = width.toDouble() / 350 * 100
                return scale.toInt()
            }

        /**
         * Builds the native header from MatchesManager's selected match and innings, not from its
         * parameters; only the final color check reads mSelectedMatchData. Nothing is drawn when
         * the manager has no selected match. participants[0] is shown as team A and
         * participants[1] as team B.
         */
        private fun createMatchHeader(mSelectedMatchData: MatchItem?, mMatchScoreCardData: MatchesScoreCard?){
            val teamAFlagIV: ImageView = view.findViewById(com.velvino.crickethi.R.id.iv_player_one)
            val teamBFlagIV: ImageView  = view.findViewById(com.velvino.crickethi.R.id.iv_player_two)
            val teamAShortnameTV: TextView = view.findViewById(com.velvino.crickethi.R.id.tv_player_one)
            val teamBShortnameTV: TextView  = view.findViewById(com.velvino.crickethi.R.id.tv_player_two)
            val crrTV: TextView = view.findViewById(R.id.tv_crr)
            val equationTV: TextView  = view.findViewById(R.id.tv_equation)
            val teamAScoreTV: TextView  = view.findViewById(com.velvino.crickethi.R.id.tv_score_one)
            val teamBScoreTV: TextView  = view.findViewById(com.velvino.crickethi.R.id.tv_score_two)
            val dayStatusTV: TextView  = view.findViewById(R.id.day_with_play_status)
            val seriesNameTV: TextView  = view.findViewById(com.velvino.crickethi.R.id.tv_series_name)
            val matchNameTV: TextView  = view.findViewById(R.id.tv_series_name_sub)
            val crrSepView: View  = view.findViewById(R.id.view_crr_sep)
            val mSelectedMatchItem = MatchesManager.getInstance().selectedMatchItem
            if (mSelectedMatchItem != null) {
                val TeamA = mSelectedMatchItem.participants[0]
                val TeamB = mSelectedMatchItem.participants[1]
                val mMatchInnings = MatchesManager.getInstance().matchInnings
                if (mSelectedMatchItem != null) {
                    seriesNameTV.text = mSelectedMatchItem.series_name
                    // The subtitle reads "<event name>: <A short name> VS <B short name>,
                    // (<venue>)", for example "1st ODI: AAA VS BBB, (Ground)".
                    matchNameTV.text = mSelectedMatchItem.event_name + ": " + TeamA.short_name + " VS " + TeamB.short_name + ", (" + mSelectedMatchItem.venue_name + ")"
                }

                // Before any innings exist, the header shows flags, plain names, the sub status
                // and the raw team values, then returns without a run rate or overs.
                if (mMatchInnings == null || mMatchInnings.isEmpty()) {
                    // Flags prefer the series-specific team details. Without those details, the
                    // generic cricket flag URL for the team and series is used.
                    val seasonFeedMap = ContentConfigManager.getInstance().getTeamDetailsBySeries(mSelectedMatchItem.series_id, TeamA.id.toString())
                    if (seasonFeedMap != null) {
                        Glide.with(teamAFlagIV.context)
                                .load(UrlUtility.getUrlForTeamFlags(seasonFeedMap.flag)).into(teamAFlagIV)
                    } else {
                        Glide.with(teamAFlagIV.context)
                                .load(UrlUtility.getUrlForCricketFlags(TeamA.id.toString(), mSelectedMatchItem.series_id)).into(teamAFlagIV)
                    }
                    val seasonFeedMap1 = ContentConfigManager.getInstance().getTeamDetailsBySeries(mSelectedMatchItem.series_id, TeamB.id.toString())
                    if (seasonFeedMap1 != null) {
                        Glide.with(teamBFlagIV.context)
                                .load(UrlUtility.getUrlForTeamFlags(seasonFeedMap1.flag)).into(teamBFlagIV)
                    } else {
                        Glide.with(teamBFlagIV.context)
                                .load(UrlUtility.getUrlForCricketFlags(TeamB.id.toString(), mSelectedMatchItem.series_id)).into(teamBFlagIV)
                    }


                    TextUtils.isEmpty(mSelectedMatchItem.event_sub_status)
                    if (mSelectedMatchItem.event_state.equals("R", ignoreCase = true)) {
                        teamAShortnameTV.text = TeamA.short_name
                        teamBShortnameTV.text = TeamB.short_name
                    } else {
                        teamAShortnameTV.text = TeamA.short_name
                        teamBShortnameTV.text = TeamB.short_name
                    }
                    // A non-empty sub status overwrites the equation text. An empty one leaves
                    // whatever text was already there.
                    if (!TextUtils.isEmpty(mSelectedMatchItem.event_sub_status)) {
                        equationTV.text = mSelectedMatchItem.event_sub_status

                    }
                    if (seasonFeedMap == null) Glide.with(teamAFlagIV.context)
                            .load(UrlUtility.getUrlForCricketFlags(TeamA.id.toString(), mSelectedMatchItem.series_id)).into(teamAFlagIV)
                    if (seasonFeedMap1 == null) Glide.with(teamBFlagIV.context)
                            .load(UrlUtility.getUrlForCricketFlags(TeamB.id.toString(), mSelectedMatchItem.series_id)).into(teamBFlagIV)

                    // Raw values get "fol" rewritten as "F/O". An empty value leaves the previous
                    // score text in place.
                    if (!TextUtils.isEmpty(TeamA.value)) {
                        teamAScoreTV.text = TeamA.value!!.replace("fol", "F/O")
                    }
                    if (!TextUtils.isEmpty(TeamB.value)) {
                        teamBScoreTV.text = TeamB.value!!.replace("fol", "F/O")
                    }

                    return
                }

                // The winning team's name is the part of the sub status before the "beat" text
                var SelectedTeamName = ""
                if (!TextUtils.isEmpty(mSelectedMatchItem.event_sub_status)) {
                    SelectedTeamName = mSelectedMatchItem.event_sub_status
                            .split(CricketApplication.getAppContext().getString(R.string.text_beat).toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                   }

                // With a result (state "R", any case), the winning team is bolded; it is found by
                // comparing its full name with SelectedTeamName. Otherwise the team whose now flag
                // is set is bolded.
                if (mSelectedMatchItem.event_state.equals("R", ignoreCase = true)) {
                    if (TeamA.name.equals(SelectedTeamName, ignoreCase = true)) {
                        teamAShortnameTV.text = Html.fromHtml("<b>" + TeamA.short_name + "</b>")
                    } else {
                        teamAShortnameTV.text = TeamA.short_name
                    }
                } else {
                    if (TeamA.now) {
                        teamAShortnameTV.text = Html.fromHtml("<b>" + TeamA.short_name + "</b>")
                    } else {
                        teamAShortnameTV.text = TeamA.short_name
                    }
                }
                if (mSelectedMatchItem.event_state.equals("R", ignoreCase = true)) {
                    if (TeamB.name.equals(SelectedTeamName, ignoreCase = true)) {
                        teamBShortnameTV.text = Html.fromHtml("<b>" + TeamB.short_name + "</b>")
                    } else {
                        teamBShortnameTV.text = TeamB.short_name
                    }
                } else {
                    if (TeamB.now) {
                        teamBShortnameTV.text = Html.fromHtml("<b>" + TeamB.short_name + "</b>")
                    } else {
                        teamBShortnameTV.text = TeamB.short_name
                    }
                }
                // Once innings exist, flags always use the generic cricket flag URL.
                Glide.with(teamAFlagIV.context)
                        .load(UrlUtility.getUrlForCricketFlags(TeamA.id.toString(), mSelectedMatchItem.series_id)).into(teamAFlagIV)
                Glide.with(teamBFlagIV.context)
                        .load(UrlUtility.getUrlForCricketFlags(TeamB.id.toString(), mSelectedMatchItem.series_id)).into(teamBFlagIV)
                // The run rate comes from the last innings in the manager's list. It is labelled
                // CRR only for state exactly "L"; results and every other state show RR.
                val size = mMatchInnings.size
                if (mSelectedMatchItem.event_state.equals("R", ignoreCase = true)) {
                    crrTV.text = MessageFormat.format("RR {0}", mMatchInnings[size - 1]!!.Runrate)
                } else if (mSelectedMatchItem.event_state.matches("L".toRegex())) {
                    crrTV.text = MessageFormat.format("CRR {0}", mMatchInnings[size - 1]!!.Runrate)
                } else {
                    crrTV.text = MessageFormat.format("RR {0}", mMatchInnings[size - 1]!!.Runrate)
                }

                // Scores pass through getScoreWithOverAppended, so "120/3 (30.1)" becomes "120/3
                // (30.1 Ov)". The winner's score (for a result) or the batting side's score
                // (otherwise) is shown in bold. For team A, the bolded text also turns "fol" into
                // "F/O".
                if (mSelectedMatchItem.event_state.equals("R", ignoreCase = true)) {
                    if (TeamA != null) {
                        if (TeamA.name.equals(SelectedTeamName, ignoreCase = true)) {
                            teamAScoreTV.text = Html.fromHtml("<b>" + (getScoreWithOverAppended(TeamA.value) ?: "").replace("fol", "F/O") + "</b>")
                        } else {
                            if (TeamA.value != null) {
                                teamAScoreTV.text = getScoreWithOverAppended(TeamA.value)
                            }
                        }
                    }
                } else {
                    if (TeamA != null && TeamA.now) {
                        teamAScoreTV.text = Html.fromHtml("<b>" + (getScoreWithOverAppended(TeamA.value) ?: "").replace("fol", "F/O") + "</b>")
                    } else if (TeamA != null) {
                        teamAScoreTV.text = getScoreWithOverAppended(TeamA.value)
                    }
                }

                if (mSelectedMatchItem.event_state.equals("R", ignoreCase = true)) {
                    if (TeamB.name.equals(SelectedTeamName, ignoreCase = true)) {
                        teamBScoreTV.text = Html.fromHtml("<b>" + getScoreWithOverAppended(TeamB.value) + "</b>")
                    } else {
                        if (TeamB != null) {
                            if (TeamB.value != null) {
                                teamBScoreTV.text = getScoreWithOverAppended(TeamB.value)
                            }
                        }
                    }
                } else {
                    if (TeamB != null && TeamB.now) {
                        teamBScoreTV.text = Html.fromHtml("<b>" + getScoreWithOverAppended(TeamB.value) + "</b>")
                    } else {
                        teamBScoreTV.text = getScoreWithOverAppended(TeamB.value)
                    }
                }


                // For a live test match with a sub status, the day line reads the label_day text
                // and the event day, then " | " and event_status if present. It then adds " | "
                // and the session text, unless the status equals the yet-to-begin, lunch, tea,
                // stumps or match-ended strings. Day 3 with status "In Progress" gives
                // "<label_day> 3 | In Progress | <session text>".
                if (mSelectedMatchItem.event_format.equals("test", ignoreCase = true) && !TextUtils.isEmpty(mSelectedMatchItem.event_sub_status)
                        && "L".equals(mSelectedMatchItem.event_state, ignoreCase = true)) {
                        val statusStringBuilder = SpannableStringBuilder()
                        dayStatusTV.visibility = View.VISIBLE

                        statusStringBuilder.append(Html.fromHtml("<b>" + CricketApplication.getAppContext().getString(R.string.label_day) + " " + mSelectedMatchItem.event_day + "</b>"))
                        if (TextUtils.isEmpty(mSelectedMatchItem.event_sub_status)) {
                            equationTV.visibility = View.GONE

                        } else {
                            equationTV.visibility = View.VISIBLE
                            equationTV.text = mSelectedMatchItem.event_sub_status
                        }
                        if (mSelectedMatchItem != null && !TextUtils.isEmpty(mSelectedMatchItem.event_status)) {
                            statusStringBuilder.append(" | ")
                            statusStringBuilder.append(mSelectedMatchItem.event_status)
                        }
                        if (mSelectedMatchItem != null && !TextUtils.isEmpty(mSelectedMatchItem.event_status) && !mSelectedMatchItem.event_status.equals(view.context.getString(R.string.text_yet_to_begin), ignoreCase = true) && !mSelectedMatchItem.event_status.equals(view.context.getString(R.string.text_lunch), ignoreCase = true) && !mSelectedMatchItem.event_status.equals(view.context.getString(R.string.text_tea), ignoreCase = true) && !mSelectedMatchItem.event_status.equals(view.context.getString(R.string.text_stumps), ignoreCase = true) && !mSelectedMatchItem.event_status.equals(view.context.getString(R.string.text_match_ended), ignoreCase = true)) {
                            statusStringBuilder.append(" | ")
                            statusStringBuilder.append(Utility.getSessionTextWithDay(mSelectedMatchItem))
                        }
                        dayStatusTV.text = statusStringBuilder
                        if (!TextUtils.isEmpty(mSelectedMatchItem.event_sub_status)) {
                            equationTV.visibility = View.VISIBLE
                            equationTV.text = mSelectedMatchItem.event_sub_status
                        } else {
                            equationTV.visibility = View.GONE
                            equationTV.text = ""
                        }
                } else {
                    // In the other cases, the equation shows MatchesManager's live equation or is
                    // cleared. event_status fills the day line only when it is non-empty.
                    if (!TextUtils.isEmpty(MatchesManager.getInstance().liveMatchEquation)) {
                        equationTV.text = MatchesManager.getInstance().liveMatchEquation
                    } else {
                        equationTV.text = ""
                    }

                    if (!TextUtils.isEmpty(mSelectedMatchItem.event_status)) {
                        dayStatusTV.text = mSelectedMatchItem.event_status
                    }
                }


                // Team A's score turns blue for a live match. Otherwise it returns to the colors
                // saved at construction, so a recycled holder does not keep the live color.
                if ("L".equals(mSelectedMatchData?.event_state, ignoreCase = true)){
                    teamAScoreTV.setTextColor(view.context.resources
                            .getColor(R.color.blue_title_color))
                } else {
                    teamAScoreTV.setTextColor(teamAScoreDefaultColors)
                }



            }
        }

        /**
         * Returns null for an empty score. The over figure runs from the first " (" to the first
         * ")", and every occurrence of that text in the part gets " Ov" appended. A score without
         * both markers comes back unchanged.
         */
        private fun getScoreWithOverAppended(scrore: String): String? {
            var scoreVal : String?
            if (TextUtils.isEmpty(scrore)) {
                return null
            }
            scoreVal = scrore
            // A " & " score is split and only the first two parts are examined. For example, "250
            // & 120/3 (30.1)" becomes "250 & 120/3 (30.1 Ov)". Each replace acts on its own part.
            if (scrore!!.contains(" & ")) {
                // The score is split on each " & ", and trailing empty pieces are dropped.
                val scoreSplitArray = scoreVal!!.split(" & ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
               if (scoreSplitArray[0].contains(" (") && scoreSplitArray[0].contains(")")) {
                    val startIndex = scoreSplitArray[0].indexOf(" (")
                    val endIndex = scoreSplitArray[0].indexOf(")")
                    val overVal = scoreSplitArray[0].substring(startIndex, endIndex)

                   // The first part's match includes the leading space, for example " (30.1". The
                   // second part and the single-score case start at the "(", for example "(30.1".
                   // Both end just before ")", so " Ov" always lands inside the brackets.
                   scoreSplitArray[0] = scoreSplitArray[0].replace(overVal,"${overVal} Ov")
                }
                if (scoreSplitArray[1].contains(" (") && scoreSplitArray[1].contains(")")) {
                    val startIndex = scoreSplitArray[1].indexOf(" (")
                    val endIndex = scoreSplitArray[1].indexOf(")")
                    val overVal = scoreSplitArray[1].substring(startIndex + 1, endIndex)
                    scoreSplitArray[1] = scoreSplitArray[1].replace(overVal,"${overVal} Ov")

                }
                // Any parts after the second are joined back unchanged.
                scoreVal = scoreSplitArray.joinToString(" & ")
            } else {
                if (scoreVal!!.contains(" (") && scoreVal.contains(")")) {
                    val startIndex = scoreVal.indexOf(" (")
                    val endIndex = scoreVal.indexOf(")")
                    val overval = scoreVal.substring(startIndex + 1, endIndex)
                    scoreVal = scoreVal.replace(overval, "${overval} Ov")
                }
            }
            return scoreVal
        }
    }

    /**
     * Batsman row. Current batsmen are shown in blue bold, with a trailing "*" for the striker;
     * everyone else is shown in black regular text.
     */
    class BatsmenVH(val view: View) : RecyclerView.ViewHolder(view), BindData {
        override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {
            val playerNameTV: TextView  = view.findViewById(R.id.batsman_name)
            val playerOutDescTV: TextView  = view.findViewById(R.id.batsman_out_description)
            val playerRunsTV: TextView  = view.findViewById(R.id.batsman_runs)
            val playerBallsTV: TextView  = view.findViewById(R.id.batsman_balls)
            val playerFoursTV: TextView  = view.findViewById(R.id.batsman_fours)
            val playerSixesTV: TextView  = view.findViewById(R.id.batsman_sixes)
            val playerStrikeRateTV: TextView  = view.findViewById(R.id.batsman_strike_rate)
            val duckIconIv: ImageView  = view.findViewById(R.id.iv_duck)

            if (data is BatsmenDTO) {
            // Names come from the scorecard's getplayerNameByIDScorecard lookup, while the bowler
            // and fall-of-wicket rows use getplayerNameByID.
            var batsman_name =matchScorecard.getplayerNameByIDScorecard(data.Batsman)

            if (data.Isbatting) {
                if (data.Isonstrike) {
                    playerNameTV.text = MessageFormat.format("{0}*", batsman_name)
                    playerNameTV.setTypeface(Typeface.DEFAULT)
                } else {
                    playerNameTV.text = batsman_name
                    playerNameTV.setTypeface(Typeface.DEFAULT)
                }
                playerNameTV.setTextColor(view.context.resources.getColor(R.color.blue_title_color))
                playerNameTV.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                playerNameTV.text = batsman_name
                playerNameTV.setTypeface(Typeface.DEFAULT)
                playerNameTV.setTextColor(view.context.resources.getColor(R.color.color_black))
            }

            if (TextUtils.isEmpty(data.Howout)) {
                Log.d("Null", "How to Out is null")
            }
            // The dismissal line is shown only when Howout has text. It is hidden otherwise, so a
            // reused row does not keep an old description.
            if (!TextUtils.isEmpty(data.Howout)) {
                playerOutDescTV.text = data.Howout
                playerOutDescTV.visibility = View.VISIBLE

            } else {
                playerOutDescTV.visibility = View.GONE
            }


            // Empty runs show a dash. Zero runs with a Dismissal other than "not out" shows the
            // duck icon in place of the number, while "0" when not out still shows 0.
            if(TextUtils.isEmpty(data.Runs)){
                duckIconIv.visibility =View.GONE
                playerRunsTV.visibility =View.VISIBLE
                playerRunsTV.text= view.context.getString(R.string.label_dash)

            }else{
                if (data.Runs.equals("0", ignoreCase = true) && !TextUtils.isEmpty(data.Dismissal) && !data.Dismissal.equals("not out", ignoreCase = true)) {
                    playerRunsTV.visibility = View.GONE
                    duckIconIv.visibility = View.VISIBLE
                } else {
                    duckIconIv.visibility = View.GONE
                    playerRunsTV.visibility = View.VISIBLE
                    playerRunsTV.text = data.Runs
                }
            }



            if (TextUtils.isEmpty(data.Balls) && !TextUtils.isEmpty(data.Balls)) {
                    playerBallsTV.text =view.context.getString(R.string.label_dash)
            }else{
                playerBallsTV.text = data.Balls

            }
            // A dash appears only when the count is empty but Balls is not. Otherwise the raw
            // value is shown, even if it is empty; the sixes column follows the same rule.
            if (TextUtils.isEmpty(data.Fours) && !TextUtils.isEmpty(data.Balls)){
                    playerFoursTV.text= view.context.getString(R.string.label_dash)
            }else{
                playerFoursTV.text = data.Fours

            }

            if (TextUtils.isEmpty(data.Sixes) && !TextUtils.isEmpty(data.Balls)){
                    playerSixesTV.text =view.context.getString(R.string.label_dash)
            }else{
                playerSixesTV.text = data.Sixes

            }

            // An empty or unparsable strike rate falls back to 0.0. It is shown with two decimals,
            // so "133.3333" becomes "133.33", and left blank when Balls is empty.
            var strikeRate = 0.0
            try {
                if (!TextUtils.isEmpty(data.Strikerate)) strikeRate = data.Strikerate.toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            if (!TextUtils.isEmpty(data.Balls)) {
                playerStrikeRateTV.text = String.format("%.2f", strikeRate)
            } else {
                playerStrikeRateTV.text = ""
            }
            // The popup gets the batting team of the selected innings and a one-based innings
            // number, so scorecardInningIndex 0 is passed as 1.
            view.setOnClickListener {
                Utility.showBatsmanPopUp(data, view.context, selectedIMatchData?.Battingteam, MatchesManager.getInstance().scorecardInningIndex + 1)
            }

        }
        }
    }

    /**
     * Bowler row. The current bowler gets a "*" and blue bold text, and the bowler in tandem gets
     * blue bold text without the star. Everyone else is shown in dark grey regular text.
     */
    class BowlerVH(val view: View) : RecyclerView.ViewHolder(view), BindData {
        override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {
            val playerNameTV: TextView  = view.findViewById(R.id.bowler_name)
            val playerOversTV: TextView  = view.findViewById(R.id.bowler_overs)
            val playerMaidenTV: TextView  = view.findViewById(R.id.bowler_maiden)
            val playerRunsTV: TextView  = view.findViewById(R.id.bowler_runs)
            val playerWicketsTV: TextView  = view.findViewById(R.id.bowler_wickets)
            val playerEconomyRateTV: TextView  = view.findViewById(R.id.bowler_economy_rate)

            if (data is BowlersDTO) {
                var bowler_name = matchScorecard.getplayerNameByID(data.Bowler)
                // The row's view carries its BowlersDTO as its tag.
                view.setTag(data)
                if (data.Isbowlingnow) {
                    playerNameTV.text = MessageFormat.format("{0}*", bowler_name)
                    playerNameTV.setTextColor(ContextCompat.getColor(view.context, R.color.blue_title_color))
                    playerNameTV.setTypeface(Typeface.DEFAULT_BOLD)
                } else if (data.Isbowlingtandem) {
                    playerNameTV.text = bowler_name
                    playerNameTV.setTextColor(ContextCompat.getColor(view.context, R.color.blue_title_color))
                    playerNameTV.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    playerNameTV.text = bowler_name
                    playerNameTV.setTypeface(Typeface.DEFAULT)
                    playerNameTV.setTextColor(ContextCompat.getColor(view.context, R.color.dark_grey_color))
                }

               playerOversTV.text = data.Overs
               playerMaidenTV.text = data.Maidens
               playerRunsTV.text = data.Runs
               playerWicketsTV.text = data.Wickets
               playerEconomyRateTV.text = data.Economyrate


                // The bowling side is the team that is not batting. If the innings' batting team
                // equals teama_Id, ignoring case, the popup gets teamb_Id; otherwise it gets
                // teama_Id.
                val battingteamdId : String?=selectedIMatchData?.Battingteam
                var teamId : String? = null
                if (battingteamdId.equals(MatchesManager.getInstance().selectedMatchItem!!.teama_Id, ignoreCase = true)) teamId = MatchesManager.getInstance().selectedMatchItem!!.teamb_Id else teamId = MatchesManager.getInstance().selectedMatchItem!!.teama_Id
                view.setOnClickListener { Utility.showBowlerPopUp(data, view.context, teamId, MatchesManager.getInstance().scorecardInningIndex + 1) }
            }
        }
    }

    /**
     * Innings summary row. Missing innings values become 0, so extras of b 1, lb 2, w 3, nb 0, p 0
     * show as "(b 1, lb 2, w 3, nb 0, p 0)". totalExtrasTV then shows their sum, 6, but only when
     * an innings is present.
     */
    class SummaryVH(val view: View) : RecyclerView.ViewHolder(view), BindData {
        override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {
            val extrasTV: TextView  = view.findViewById(R.id.extras_tv)
            val totalTV: TextView  = view.findViewById(R.id.total_tv)
            val yetToBatTV: TextView  = view.findViewById(R.id.yet_to_bat_tv)
            val totalExtrasTV: TextView  = view.findViewById(R.id.total_extras_tv)
            val argExtras = arrayOf(selectedIMatchData?.Byes?:0, selectedIMatchData?.Legbyes ?:  0, selectedIMatchData?.Wides?:0, selectedIMatchData?.Noballs?:0, selectedIMatchData?.Penalty?:0)
            extrasTV.text = MessageFormat.format("(b {0}, lb {1}, w {2}, nb {3}, p {4})", *argExtras)

            if(selectedIMatchData != null) {
                totalExtrasTV.text = (selectedIMatchData.Byes + selectedIMatchData.Legbyes + selectedIMatchData.Wides + selectedIMatchData.Noballs + selectedIMatchData.Penalty).toString()
            }

            // The total line has the form "<total>/<wickets>    <overs> OV    RR:<rate>", for
            // example "245/6    50 OV    RR:" followed by the rate. A null Runrate shows 0.
            val argTotal = arrayOf(selectedIMatchData?.Total?:0, selectedIMatchData?.Wickets?:0, selectedIMatchData?.Overs?:0, if(selectedIMatchData?.Runrate == null) 0 else selectedIMatchData?.Runrate)
            totalTV.text = MessageFormat.format("{0}/{1}    {2} OV    RR:{3}", *argTotal)

            // Collects the names of batsmen whose Balls is empty, joined with " , ". isFirst only
            // records that the first name has been placed.
            var yetToBatBuilder : String = ""
            var isFirst : Int = 0

            if (selectedIMatchData != null) {
                selectedIMatchData.Batsmen.forEach {
                    if ("".equals(it.Balls, ignoreCase = true)) {
                        if (isFirst==0) {
                            yetToBatBuilder = matchScorecard.getplayerNameByIDScorecard(it.Batsman)
                        } else {
                            yetToBatBuilder =yetToBatBuilder+ " , " + matchScorecard.getplayerNameByIDScorecard(it.Batsman)
                        }
                      if(isFirst==0)  isFirst++
                    }
                }
            }

            // The yet-to-bat row's parent container is hidden on every bind.
            val parent = yetToBatTV.parent as View
            parent.visibility = View.GONE
        }
    }

/**
 * Fall-of-wicket row. The name reads "<wicket number>. <name>", such as "3. <name>", and the score
 * reads "<score> ( <overs> ) ", such as "85 ( 20.3 ) ".
 */
class FallOfWicketVH(val view: View) : RecyclerView.ViewHolder(view), BindData {

    override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {
        val playerNameTV : TextView  = view.findViewById(R.id.batsmen_name_tv)
        val playerScoreTV : TextView =  view.findViewById(R.id.batsmen_score_tv)

        if (data is FallofWicketsDTO) {
            data.apply {
                playerNameTV.text= MessageFormat.format("{0}. {1}", wicketDownPos, matchScorecard.getplayerNameByID(Batsman))
                playerScoreTV.text =MessageFormat.format("{0} ( {1} ) ", Score,Overs)
                // The matching BatsmenDTO from the selected innings is stored as the row's tag, or
                // null when there is no match.
                val getBatsman: BatsmenDTO? =getBatsman(selectedIMatchData, Batsman)

                view.tag=getBatsman


            }
        }
    }

    var pos : Int =0
    /**
     * Returns the first batsman in the innings whose id equals the given one, ignoring case.
     * Returns null when the innings or its list is missing, or when no batsman matches.
     */
    private fun getBatsman(dto: InningsDTO?, batsman: String?): BatsmenDTO? {
        var mBatsman: BatsmenDTO? = null
        if (dto == null || dto.Batsmen == null) return mBatsman
        for (b in dto.Batsmen) {
            if (batsman.equals(b.Batsman, ignoreCase = true)) {
                mBatsman = b
                break
            }
        }
        return mBatsman
    }

}

    /**
     * Taboola holder that sets up its own TaboolaWidget from custom API entry 168 on each bind,
     * using a fixed page URL.
     */
    class TaboolaVH(val view: View) : RecyclerView.ViewHolder(view), BindData {
        override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {
            val customAPIObject = DataManager.getCustomAPIObject(168)
            loadTaboola(view.context, "sports.example/cricket", customAPIObject)
        }


        /**
         * Nothing happens without a network. A config whose status is not 1 stops before the
         * widget is shown. With no config at all, the widget is still set up, with null publisher,
         * mode, placement and page type.
         */
        fun loadTaboola(context: Context, taboolaContentUrl: String, taboolaCustomApiData: Api?) {
            if (NetUtility.isNetworkAvailable(view.context)) {
                val taboolaView: TaboolaWidget = view.findViewById(com.velvino.crickethi.R.id.taboola_view)
                val progressbar: ProgressBar = view.findViewById(com.velvino.crickethi.R.id.progress_bar)


                if (taboolaCustomApiData != null && 1 != taboolaCustomApiData.status) {
                    return
                }
                    taboolaView.visibility = View.VISIBLE
                    taboolaView.setPublisher(taboolaCustomApiData?.pubid)
                    taboolaView.setMode(taboolaCustomApiData?.url).setPlacement(taboolaCustomApiData?.taboolaplacement).setPageUrl(taboolaContentUrl).setPageType(taboolaCustomApiData?.pagetype)
                    taboolaView.setAutoResizeHeight(true)
                    taboolaView.setInterceptScroll(true)
                    taboolaView.setTaboolaEventListener(object : TaboolaEventListener {
                        override fun taboolaViewResizeHandler(taboolaWidget: TaboolaWidget, i: Int) {
                            Log.d("Resize", i.toString() + "")
                        }

                        // Clicks are reported to the app's event tracking, and also to the
                        // activity when the context is a BaseActivity.
                        override fun taboolaViewItemClickHandler(s: String, b: Boolean): Boolean {
                            Utility.trackEvents(CricketApplication.getAppContext(), " TaboolaBottom", " TaboolaBottomScorecard ","")
                            if (context is BaseActivity) {
                                (context as BaseActivity).onEventTriggered(" TaboolaBottom", " TaboolaBottomScorecard ","")
                            }
                            return true
                        }
                    })

                    // The init event is sent before fetching. The mediation listener below sends
                    // the matching success or failure event and hides the progress bar in either
                    // case.
                    Utility.sendAdCallInitEvent(CricketApplication.getAppContext()," TaboolaBottom", " TaboolaBottomScorecard ","")
                    if (context is BaseActivity)
                        (context as BaseActivity).pushAdCallInitScreenEvent(" TaboolaBottom", " TaboolaBottomScorecard ","")

                    taboolaView.mediationEventListener = object : MediationEventListener {
                        override fun onAdLoaded() {
                            Utility.sendAdCallSuccessedEvent(CricketApplication.getAppContext()," TaboolaBottom", " TaboolaBottomScorecard ","")
                            progressbar.visibility = View.GONE
                        }

                        override fun onAdFailedToLoad(s: String) {
                            Utility.sendAdCallFailEvent(CricketApplication.getAppContext()," TaboolaBottom", " TaboolaBottomScorecard ","")
                            progressbar.visibility = View.GONE
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdClosed() {
                        }

                        override fun onAdLeftApplication() {
                        }

                        override fun onAdOpened() {
                        }
                    }
                    taboolaView.fetchContent()
            }
        }




    }

    /**
     * Plain holder for the shared widget. It has no BindData, so onBindViewHolder leaves it
     * untouched.
     */
    class ViewHolderTaboola(view: View) : RecyclerView.ViewHolder(view) {
    }


    /**
     * Builds a widget as wide as its parent and twice the display height reported by
     * SdkDetailsHelper, for example 3840 pixels on a display 1920 pixels tall.
     */
    fun createTaboolaWidget(context: Context): TaboolaWidget {
        val widget = TaboolaWidget(context)
        val displayHeight = SdkDetailsHelper.getDisplayHeight(context)
        val widgetLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayHeight * 2)
        widget.layoutParams = widgetLayoutParams
        val extraProperties = HashMap<String, String>()
        return widget
    }


    /**
     * Setup runs only when entry 168 exists with status 1. It is deferred by 100 ms through a
     * Handler on the calling thread's looper, and re-reads the entry when it runs, so it uses
     * whatever the entry holds at that moment.
     */
    private fun buildBelowArticleWidget(mInfiniteTaboolaView: TaboolaWidget?) {
        if(DataManager.getCustomAPIObject(168) != null){
            val taboolaObject: Api? = DataManager.getCustomAPIObject(168)
            if (taboolaObject != null && 1 == taboolaObject.status) {
                Handler().postDelayed(object :java.lang.Runnable{
                    override fun run() {
                        val taboolaObject: Api? = DataManager.getCustomAPIObject(168)

                        // An empty placement is filled with a default, written back into the entry
                        // object.
                        if (TextUtils.isEmpty(taboolaObject?.taboolaplacement) && taboolaObject != null) {
                            taboolaObject.taboolaplacement = "App Below Gallery Thumbnails Android"
                        }

                        // The widget is set up and fetched only when the entry has a url, which is
                        // passed as the mode. The extra properties set "enableHorizontalScroll"
                        // and "useOnlineTemplate" to true.
                        if (taboolaObject != null && !TextUtils.isEmpty(taboolaObject.url) && mInfiniteTaboolaView != null) {
                            mInfiniteTaboolaView.setPublisher(taboolaObject.pubid)
                                    .setPageType(taboolaObject.pagetype)
                                    .setPageUrl("sports.example/cricket")
                                    .setPlacement(taboolaObject.taboolaplacement)
                                    .setMode(taboolaObject.url)
                                    .setTargetType("mix")
                                    .setInterceptScroll(true)
                            val extraProps: MutableMap<String, String> = java.util.HashMap()
                            extraProps["enableHorizontalScroll"] = "true"
                            extraProps["useOnlineTemplate"] = "true"
                            mInfiniteTaboolaView.setExtraProperties(extraProps)
                            mInfiniteTaboolaView.fetchContent()
                        }
                    }

                },100)
            }
        }

        // This listener is attached whatever the config holds, and it only logs load results.
        mTaboolaWidgetBottom?.mediationEventListener = object : MediationEventListener {
            override fun onAdFailedToLoad(s: String?) {
                Log.d("TABOOLA", "Failed...")
            }

            override fun onAdLoaded() {
                Log.d("TABOOLA", "Loaded...")
            }

            override fun onAdClicked() {

            }

            override fun onAdClosed() {

            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {

            }


        }
    }
    /**
     * The id is the position itself, so row 5 has id 5 whatever data it holds.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Holder for static section headers; binding does nothing.
     */
    class DummyVH(view: View) : RecyclerView.ViewHolder(view), BindData {
        override fun bindData(data: BaseDataClass, matchScorecard: MatchesScoreCard, selectedIMatchData: InningsDTO?) {}
    }
}

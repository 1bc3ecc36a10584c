/*
 * Binds one upcoming-match card from the first element of the data, which must be a
 * MatchItemDataClass with at least two participants. It fills in the series, the two teams, their
 * flags, the date and an optional sub-status, and shows a pin button only near the start time. A
 * tap on the card logs a tap event and opens the match through HomeActivity, passing a MatchItem
 * built from the card's data. A view event is logged on every bind, while tap events share the
 * mLastTaggedTime throttle across every bind of this holder.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.UrlUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.matches.dto.MatchItem
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO

class UpcomingMatchViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Epoch millis of the last tap event sent; starting at 0 makes the first tap always pass the
     * 10-second check.
     */
    private var mLastTaggedTime: Long = 0

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        if (dataSource.get(0) is MatchItemDataClass) {
            val data = dataSource.get(0) as MatchItemDataClass

            // Indices 0 and 1 are taken as the two sides, so participants must hold at least two
            // entries.
            val playerOne = data.participants[0]
            val playerTwo = data.participants[1]

            itemView.findViewById<TextView>(R.id.tv_series_name).text = data.customSeriesName
            itemView.findViewById<TextView>(R.id.tv_player_one).text = playerOne.shortName
            itemView.findViewById<TextView>(R.id.tv_player_two).text = playerTwo.shortName
            itemView.findViewById<TextView>(R.id.tv_date_time).text = data.formattedDateTime

            loadFlag(itemView.findViewById<ImageView>(R.id.iv_player_one), UrlUtility.getUrlForCricketFlags(playerOne.id.toString(), data.seriesId))
            loadFlag(itemView.findViewById<ImageView>(R.id.iv_player_two), UrlUtility.getUrlForCricketFlags(playerTwo.id.toString(), data.seriesId))


            // Exactly one of the sub-status text and the empty_view_date spacer is visible, and
            // both are reset on each bind because holders are recycled.
            if (!TextUtils.isEmpty(data.eventSubStatus)) {
                itemView.findViewById<TextView>(R.id.tv_game_sub_status).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_game_sub_status).text = data.eventSubStatus
                itemView.findViewById<View>(R.id.empty_view_date).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_game_sub_status).visibility = View.GONE
                itemView.findViewById<View>(R.id.empty_view_date).visibility = View.VISIBLE
            }
            // The listener captures this bind's data and pos, and a later bind replaces it;
            // opening the match needs the context to be a HomeActivity.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tagWidgetTapEvent(data, pos, "Matches", Constants.UPCOMING_Matches_WIDGET)
                    val gameId = data.gameId
                    (itemView.context as HomeActivity).onMatchesListItemClicked(false, 0, 0, gameId, getMatchInMatchItem(data))

                }
            })
            // Unlike taps, view events are not throttled and fire each time the card is bound.
            tagViewEvent(data, pos, "Matches", Constants.UPCOMING_Matches_WIDGET)
            if (!TextUtils.isEmpty(data?.startDate)) {
                // A start 20 minutes away gives about 1,200,000 ms, which is at most 1,800,000, so
                // the pin shows; a start 45 minutes away gives 2,700,000 and hides it; a start
                // already past gives a negative value and also shows it.
                val millisAvailableForStartOperation = Utility.getMatchStartDateInCalender(data?.startDate!!).timeInMillis - System.currentTimeMillis()
                // Pinning is offered once the match starts within 30 minutes
                if (30 * 60 * 1000 >= millisAvailableForStartOperation) {
                    itemView.findViewById<CardView>(R.id.cv_pin_to_home).visibility = View.VISIBLE
                    itemView.findViewById<CardView>(R.id.cv_pin_to_home).setOnClickListener(object: View.OnClickListener{
                        override fun onClick(view: View?) {
                            if (itemView.context is BaseActivity) {
                                (itemView.context as BaseActivity).checkPermissionAndOpenFloatingView(data.gameId, 0, data.startDate)
                            }
                        }
                    })
                }else{
                    // Hidden explicitly so a recycled card that once showed the pin does not keep
                    // it.
                    itemView.findViewById<CardView>(R.id.cv_pin_to_home).visibility = View.GONE
                }
            }else{
                itemView.findViewById<CardView>(R.id.cv_pin_to_home).visibility = View.GONE
            }
        }
    }

    /**
     * Copies the widget's fields by name into a new MatchItem, with the teams converted by
     * getParticipants, so the match screen receives the type it takes.
     */
    private fun getMatchInMatchItem(match: MatchItemDataClass): MatchItem {
        val item = MatchItem()
        item.end_date = match.endDate
        item.start_date = match.startDate
        item.game_id = match.gameId
        item.series_id = match.seriesId
        item.event_session = match.eventSession
        item.event_day = match.eventDay
        item.event_status = match.eventStatus
        item.event_sub_status = match.eventSubStatus
        item.event_day = match.eventDay
        item.venue_name = match.venueName
        item.venue_id = match.venueId
        item.event_name = match.eventName
        item.event_stage = match.eventStage
        item.event_session = match.eventSession
        item.participants = getParticipants(match)
        item.event_format = match.eventFormat
        item.event_is_daynight = match.eventIsDaynight
        item.event_priority = match.eventPriority
        item.series_name = match.seriesName
        item.event_state = match.eventState
        item.league_code = match.leagueCode
        return item
    }

    /**
     * Makes one PlayingTeamsDTO per participant, in the same order; no participants gives an empty
     * list.
     */
    private fun getParticipants(match: MatchItemDataClass): ArrayList<PlayingTeamsDTO> {
        val playingTeamsDTOList = ArrayList<PlayingTeamsDTO>()
        for (i in 0 until match.participants.size) {
            val dto = PlayingTeamsDTO()
            dto.firstup = match.participants[i].firstup
            dto.name = match.participants[i].name
            dto.short_name = match.participants[i].shortName
            dto.value = match.participants[i].value
            dto.now = match.participants[i].now
            dto.id = match.participants[i].id

            playingTeamsDTOList.add(dto)
        }
        return playingTeamsDTOList
    }

    /**
     * Builds the label "position - type - event - team A vs team B - gameId" with a 1-based
     * position, e.g. pos 0 and type "Matches" give "1 - Matches - …"; it is sent only when the
     * context is a BaseActivity.
     */
    protected fun tagViewEvent(item: MatchItemDataClass, pos: Int, type: String, widgetType: String) {
        val evName = StringBuilder()
        evName.append((pos + 1).toString())
        evName.append(" - ")
        evName.append(type)
        evName.append(" - ")
        // When participants is null the middle part is skipped, giving a label such as "1 -
        // Matches -  - " followed by the game id.
        if (item?.participants != null) {
            evName.append(item.eventName)
                    .append(" - ")
                    .append(item.participants[0].name)
                    .append(" vs ")
                    .append(item.participants[1].name)
        }
        evName.append(" - ").append(item.gameId)
        if (itemView.context is BaseActivity) {
            (itemView.context as BaseActivity).sendWidgetViewEvent(itemView.context, widgetType, evName.toString())
        }
    }

    /**
     * Uses the same label format as tagViewEvent; a null item or a tap within 10 s of the last
     * tagged one sends nothing.
     */
    protected fun tagWidgetTapEvent(item: MatchItemDataClass?, pos: Int, type: String, widgetType: String) {
        // Taps are tagged at most once every 10 seconds
        if (null != item && 10000 < System.currentTimeMillis() - mLastTaggedTime) {
            val evName = StringBuilder()
            evName.append((pos + 1).toString())
            evName.append(" - ")
            evName.append(type)
            evName.append(" - ")
            if (item?.participants != null) {
                evName.append(item.eventName)
                        .append(" - ")
                        .append(item.participants[0].name)
                        .append(" vs ")
                        .append(item.participants[1].name)
            }
            evName.append(" - ").append(item.gameId)
            if (itemView.context is BaseActivity) {
                (itemView.context as BaseActivity).sendWidgetTapEvent(itemView.context, widgetType, evName.toString())
            }
            // Taps that are skipped do not move this time. For example, with taps at 0 s, 4 s and
            // 11 s, the taps at 0 s and 11 s are tagged. The time is still updated when the
            // context is not a BaseActivity and no event was sent.
            mLastTaggedTime = System.currentTimeMillis()
        }
    }
}

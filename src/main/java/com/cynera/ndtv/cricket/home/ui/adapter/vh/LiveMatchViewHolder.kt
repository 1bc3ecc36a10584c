/*
 * Draws one live cricket match card: the series name, two participants with flag images and
 * scores, the status and an optional test-match period. Binding sets a tap handler that opens the
 * match through HomeActivity and sends a tap event. It also sends a view event, throttled by
 * mLastTaggedTime, and shows a pin-to-home button only when DataManager returns 1 for the status
 * key. Both event methods build the same label from the position, type, event name, participant
 * names and game id.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.CardView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.UrlUtility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.Participant

class LiveMatchViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Time in milliseconds of the last view event sent. It starts at 0, so the first bind of a
     * holder always sends one.
     */
    private var mLastTaggedTime: Long = 0


    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        if (dataSource.isEmpty() || dataSource[0] == null) {
            return
        }

        val match = dataSource[0] as MatchItemDataClass

        // This assumes at least two participants. The first fills the *_one views and the second
        // fills the *_two views.
        val participantOne = match.participants[0] as Participant
        val participantTwo = match.participants[1] as Participant

        itemView.findViewById<TextView>(R.id.tv_series_name).text = match.customSeriesName

        // Wrapping the text in b tags and parsing it as HTML bolds the name and score of whichever
        // participant has now set to true. The other side stays plain text.
        itemView.findViewById<TextView>(R.id.tv_player_one).text = if (participantOne.now)
            Html.fromHtml("<b>" + participantOne.shortName + "</b>")
        else
            participantOne.shortName

        itemView.findViewById<TextView>(R.id.tv_player_two).text = if (participantTwo.now)
            Html.fromHtml("<b>" + participantTwo.shortName + "</b>")
        else
            participantTwo.shortName

        itemView.findViewById<TextView>(R.id.tv_score_one).text = if (participantOne.now)
            Html.fromHtml("<b>" + participantOne.formattedRun + "</b>")
        else
            participantOne.formattedRun

        itemView.findViewById<TextView>(R.id.tv_score_two).text = if (participantTwo.now)
            Html.fromHtml("<b>" + participantTwo.formattedRun + "</b>")
        else
            participantTwo.formattedRun

        // The flag URL is built from the participant id and the match's series id, so the same
        // team can get a different flag URL in another series.
        val urlFlagOne = UrlUtility.getUrlForCricketFlags(participantOne.id.toString(), match.seriesId)
        loadFlag(itemView.findViewById<ImageView>(R.id.iv_player_one), urlFlagOne)

        val urlFlagTwo = UrlUtility.getUrlForCricketFlags(participantTwo.id.toString(), match.seriesId)
        loadFlag(itemView.findViewById<ImageView>(R.id.iv_player_two), urlFlagTwo)

        itemView.findViewById<TextView>(R.id.tv_status).text = match.eventSubStatus
        // INVISIBLE rather than GONE keeps the space of the period view, so the card layout stays
        // the same whether or not a period is shown.
        if (!TextUtils.isEmpty(match.testMatchPeriod)) {
            itemView.findViewById<TextView>(R.id.tv_match_period).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_match_period).text = Html.fromHtml(match.testMatchPeriod)
        } else {
            itemView.findViewById<TextView>(R.id.tv_match_period).visibility = View.INVISIBLE
        }

        // The listener is set again on each bind, so it holds the current match and pos. A tap
        // does nothing unless the view's context is a HomeActivity.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (itemView.context is HomeActivity) {
                    (itemView.context as HomeActivity).onMatchesListItemClicked(true, 0, 0, match.gameId, null)
                    tagWidgetTapEvent(match, pos, "Matches", Constants.LIVE_Matches_WIDGET)
                }
            }
        })
        // This runs on each bind, but tagViewEvent throttles it, so scrolling quickly past this
        // holder sends at most one view event per 10 seconds.
        tagViewEvent(match, pos, "Matches", Constants.LIVE_Matches_WIDGET)
        // 172 is the pin-to-home status key
        if (1 == DataManager.getCustomAPIStatus(172)) {
            // The pin button opens the floating view for this game through BaseActivity's
            // permission check. When the status is not 1, the button stays hidden but keeps its
            // space.
            itemView.findViewById<CardView>(R.id.cv_pin_to_home).visibility = View.VISIBLE
            itemView.findViewById<CardView>(R.id.cv_pin_to_home).setOnClickListener {
                if (itemView.context is BaseActivity) {
                    (itemView.context as BaseActivity).checkPermissionAndOpenFloatingView(match.gameId, 1, null)
                }
            }
        } else {
            itemView.findViewById<CardView>(R.id.cv_pin_to_home).visibility = View.INVISIBLE
        }
    }

    /**
     * With pos 2 and type Matches, the label starts "3 - Matches - ". It then adds the event name
     * and "A vs B" when participants is not null, and ends with " - " and the game id.
     */
    protected fun tagViewEvent(item: MatchItemDataClass, pos: Int, type: String, widgetType: String) {
        // Throttle view events to one per 10 seconds
        if (10000 < System.currentTimeMillis() - mLastTaggedTime) {
            val widgetEventBuilder = StringBuilder()
            widgetEventBuilder.append((pos + 1).toString()).append(" - ").append(type).append(" - ")
            if (item.participants != null) {
                widgetEventBuilder.append(item.eventName + " - " + (item.participants[0] as Participant).name + " vs " + (item.participants[1] as Participant).name)
            }
            widgetEventBuilder.append(" - ").append(item.gameId)
            // The event is dropped with no error when the context is not a BaseActivity.
            if (itemView.context is BaseActivity) {
                (itemView.context as BaseActivity).sendWidgetViewEvent(itemView.context, widgetType, widgetEventBuilder.toString())
            }
            // The timestamp changes only after an event is sent, so the 10-second window counts
            // from the last event sent, not the last bind.
            mLastTaggedTime = System.currentTimeMillis()
        }
    }

    /**
     * Builds the same label as tagViewEvent but sends it as a tap event with no throttling. A null
     * item sends nothing.
     */
    protected fun tagWidgetTapEvent(item: MatchItemDataClass?, pos: Int, type: String, widgetType: String) {
        if (item != null) {
            val widgetEventBuilder = StringBuilder()
            widgetEventBuilder.append((pos + 1).toString()).append(" - ").append(type).append(" - ")
            if (item!!.participants != null) {
                widgetEventBuilder.append(item.eventName + " - " + (item.participants[0] as Participant).name + " vs " + (item.participants[1] as Participant).name)
            }
            widgetEventBuilder.append(" - ").append(item.gameId)
            if (itemView.context is BaseActivity) {
                (itemView.context as BaseActivity).sendWidgetTapEvent(itemView.context, widgetType, widgetEventBuilder.toString())
            }
        }
    }
}

/*
 * Binds one finished match into a row of the home list: series name, both teams' short names,
 * scores and flags, and the result text, with the winner in bold. The winner is the part of the
 * result text before the localized "beat" word, compared with each participant's full name. Each
 * bind sets a click listener that passes the game id to HomeActivity and logs a tap event. It also
 * logs a view event through tagViewEvent, which the per-holder mLastTaggedTime limits to one every
 * ten seconds. Both event labels are built the same way and are sent only when the row's context
 * is a BaseActivity.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.UrlUtility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.Participant

class RecentMatchViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Time of the last view event from this holder, in epoch milliseconds; starting at 0 means the
     * first bind always sends one.
     */
    private var mLastTaggedTime:Long = 0

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        // Only the first element of dataSource is used, and it must be a MatchItemDataClass; an
        // empty list leaves the row as it was.
        if (dataSource.isNotEmpty() && dataSource[0] != null) {
            val item: MatchItemDataClass = dataSource[0] as MatchItemDataClass
            // Expects at least two participants: the first fills the left slots and the second the
            // right.
            val participant1: Participant = item.participants[0] as Participant
            val participant2: Participant = item.participants[1]  as Participant
            itemView.findViewById<TextView>(R.id.tv_series_name).text = item.customSeriesName
            // Stays empty when there is no sub status; if the status has no beat word, split
            // returns one piece, so this becomes the whole trimmed status.
            var winningTeam = ""
            if(!TextUtils.isEmpty(item.eventSubStatus)){
                val eventStatus : String = item.eventSubStatus
                // the team named before the "beat" word is the winner
                winningTeam = eventStatus.split(CricketApplication.getAppContext().getString(R.string.text_beat)).first().trim()
            }
            // The name match ignores case; the winner's short name and score go through
            // Html.fromHtml with bold tags, and the other team's are set as plain text.
            itemView.findViewById<TextView>(R.id.tv_player_one).text = if(participant1.name.equals(winningTeam,true)) Html.fromHtml("<b>" + participant1.shortName + "<b>") else participant1.shortName
            itemView.findViewById<TextView>(R.id.tv_player_two).text = if(participant2.name.equals(winningTeam,true)) Html.fromHtml("<b>" + participant2.shortName + "<b>") else participant2.shortName
            itemView.findViewById<TextView>(R.id.tv_score_one).text = if(participant1.name.equals(winningTeam,true)) Html.fromHtml("<b>" + participant1.formattedRun + "</b>") else participant1.formattedRun
            itemView.findViewById<TextView>(R.id.tv_score_two).text = if(participant2.name.equals(winningTeam,true)) Html.fromHtml("<b>" + participant2.formattedRun + "</b>") else participant2.formattedRun
            var imageUrl = UrlUtility.getUrlForCricketFlags(participant1.id.toString(), item.seriesId)
            loadFlag(itemView.findViewById(R.id.iv_player_one),imageUrl)
            imageUrl = UrlUtility.getUrlForCricketFlags(participant2.id.toString(), item.seriesId)
            loadFlag(itemView.findViewById(R.id.iv_player_two),imageUrl)
            itemView.findViewById<TextView>(R.id.tv_status).text = item.eventSubStatus
            // Set again on every bind, so the captured item and pos belong to the match now shown
            // in this row.
            itemView.setOnClickListener {
                if (itemView.context is HomeActivity) {
                    val gameID = item.gameId
                    (itemView.context as HomeActivity).onMatchesListItemClicked(
                            false,0,0,gameID,null)
                    tagWidgetTapEvent(item,pos,"Matches",Constants.RECENT_Matches_WIDGET)
                }
            }
            tagViewEvent(item,pos,"Matches",Constants.RECENT_Matches_WIDGET)
        }
    }

    /**
     * Label is position+1, type, event name, both team names and game id, e.g. pos 0 gives "1 -
     * Matches - <event> - A vs B - <gameId>"; with null participants the event and team part is
     * left out.
     */
    protected fun tagViewEvent(item: MatchItemDataClass,pos:Int,type:String,widgetType:String){
        // tag the view event at most once every 10 seconds
        if (10000  < (System.currentTimeMillis() - mLastTaggedTime)) {
            val builder = StringBuilder()
            builder.append((pos+1).toString())
            builder.append(" - ")
            builder.append(type)
            builder.append(" - ")
            item.participants?.let {
                builder.append(item.eventName).append(" - ")
                        .append((it[0] as Participant).name).append(" vs ")
                        .append(( it[1] as Participant).name)
            }
            builder.append(" - ")
            builder.append(item.gameId)
            if(itemView.context is BaseActivity) {
                (itemView.context as BaseActivity).sendWidgetViewEvent(itemView.context, widgetType,builder.toString())
            }
            // Reset even when the context is not a BaseActivity, so the ten-second window starts
            // whether or not an event was sent.
            mLastTaggedTime = System.currentTimeMillis()
        }
    }
    /**
     * Builds the same label as tagViewEvent but has no throttle, so every tap is logged; a null
     * item sends nothing.
     */
    protected fun tagWidgetTapEvent(item: MatchItemDataClass?,pos:Int,type:String,widgetType:String){
        if(item == null)
            return
        val builder = StringBuilder()
        builder.append((pos+1).toString())
        builder.append(" - ")
        builder.append(type)
        builder.append(" - ")
        item.participants?.let {
            builder.append(item.eventName).append(" - ")
                    .append((it[0] as Participant).name).append(" vs ")
                    .append(( it[1] as Participant).name)
        }
        builder.append(" - ")
        builder.append(item.gameId)
        if(itemView.context is BaseActivity) {
            (itemView.context as BaseActivity).sendWidgetTapEvent(itemView.context, widgetType,builder.toString())
        }
    }

}

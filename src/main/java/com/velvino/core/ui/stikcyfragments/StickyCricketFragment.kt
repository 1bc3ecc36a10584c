/*
 * Shows a one-line live cricket score card built from a MatchItem and an icon URL, which
 * newInstance stores in plain fields before the fragment is shown. Once the view exists, initview
 * binds the widgets, draws the current participants and registers for server push on the game's
 * channel. onResume registers again and onPause unregisters, with mListenerRegistration tracking
 * whether a registration is held. Push updates reach onPushCricketDataAvailble, which rewrites the
 * participants' value and now fields and then redraws through loadDataIntoView. Tapping the card
 * sets the cube visibility preference and asks the host BaseActivity to launch the cube.
 */
package com.velvino.core.ui.stikcyfragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.google.firebase.firestore.ListenerRegistration
import com.velvino.crickethi.R
import com.cynera.ndtv.cricket.common.api.ServerPushReceiverImpl
import com.cynera.ndtv.cricket.common.dto.TeamColorDataClass
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.BaseFragment
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper
import com.cynera.ndtv.cricket.matches.dto.MatchItem

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StickyCricketFragment : BaseFragment(),ServerPushReceiverImpl {



    companion object {
        /**
         * The model and icon URL are assigned straight to fields, so they must be set through this
         * factory before the view is created, because initview reads them at once.
         */
        fun newInstance(matchItemModel: MatchItem, iconUrl: String?): StickyCricketFragment {
            val stickyCricketFragment = StickyCricketFragment()
            stickyCricketFragment.mMatchItemModel = matchItemModel
            stickyCricketFragment.iconUrl = iconUrl
            return stickyCricketFragment
        }
    }
    private var iconUrl: String? = null
    lateinit var mView: View
    private var mMatchItemModel: MatchItem? = null
    private var ivBatting: AppCompatImageView? = null
    private var tvBatting: AppCompatTextView? = null
    private var tvBowling: AppCompatTextView? = null
    private var stickyCricket: FrameLayout? = null
    val LOCAL_TAG = StickyCricketFragment::class.java.name
    /**
     * A non-null value means a push registration is held: registerSSEevents registers only while
     * this is null, and onPause clears it so the next onResume can register again.
     */
    internal var mListenerRegistration: ListenerRegistration? = null
    private var tvOvs: AppCompatTextView? = null
    private var tvScore: AppCompatTextView? = null


    override fun onPushDataAvailable(type:String,data:String) {


    }

    /**
     * Only inning drives the update, and matchDetails is only logged. Each innings object's
     * Battingteam is compared case-insensitively with every participant id. When the matching
     * innings has Total, Overs and Wickets, the participant's value is rebuilt, e.g. Total "245",
     * Wickets "6", Overs "42.3" gives "245/6 (42.3)", and the participant is marked now=true. The
     * first innings that yields such a match ends the outer loop.
     */
    @SuppressLint("LongLogTag")
    override fun onPushCricketDataAvailble(matchDetails: String, inning: String) {
        Log.d(LOCAL_TAG+"ServerResponse",matchDetails)
        try {
            val jsonArray = JSONArray(inning)
            lateinit var jsonObject: JSONObject
            var foundProperCaseFlag = false
            for (i in 0 until jsonArray.length()) {
                jsonObject = jsonArray.getJSONObject(i)
                val id = jsonObject.optString("Battingteam")
                // A null model or null participants throws here, which the catch below absorbs, so
                // the push changes nothing.
                for (dto in mMatchItemModel?.participants ?:throw NullPointerException()) {//loop teams now/not now
                    if (id.equals(dto.id.toString(), ignoreCase = true)) {
                        if (jsonObject.has("Total") && jsonObject.has("Overs") && jsonObject.has("Wickets")) {
                            val total = jsonObject.optString("Total")
                            val overs = jsonObject.optString("Overs")
                            val wickets = jsonObject.optString("Wickets")
                            val text = StringBuilder()
                            text.append(total)
                            // An empty wicket count, or "10" (all out), leaves only the total,
                            // e.g. "312 (50)".
                            if (!TextUtils.isEmpty(wickets) && wickets != "10") {
                                text.append("/").append(wickets)
                            }
                            text.append(" ").append("(").append(overs).append(")")
                            dto.value = text.toString()

                            dto.now=true
                            foundProperCaseFlag = true
                            Log.d(LOCAL_TAG,dto.short_name+" "+dto.value)
                        }

                        // The scan goes on past the matching team, so every other team in the list
                        // is cleared to now=false.
                        continue
                    }else{
                        dto.now=false
                    }
                }
                // Innings later in the array are not examined once one has produced a score.
                if (foundProperCaseFlag) {
                    break
                }

            }
            // The view is redrawn only if some participant's score was actually rewritten.
            if (foundProperCaseFlag){
                loadDataIntoView(mMatchItemModel ?: throw NullPointerException())
            }

        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }

    override fun onPushDataError() {

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.layout_sticky_cricket, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initview(view)

    }

    fun initview(view: View) {
        tvBatting = view.findViewById(R.id.team_batting)
        tvBowling = view.findViewById(R.id.team_bowling)
        ivBatting = view.findViewById(R.id.iv_batting)
        stickyCricket = view.findViewById(R.id.sticky_cricket)
        tvScore = view.findViewById(R.id.tv_score)
        tvOvs = view.findViewById(R.id.tv_over)
        loadDataIntoView(mMatchItemModel)
        // Registration is skipped when the game id is null or empty.
        if(mMatchItemModel?.game_id?.isEmpty()==false){
            registerSSEevents(mMatchItemModel?.game_id ?: throw NullPointerException())
        }
        stickyCricket?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click does nothing unless the fragment is attached to a BaseActivity.
                if (activity != null && activity is BaseActivity){
                    PreferenceHelper.getInstance(activity as Context).setCubeVisibility(true)
                    (activity as BaseActivity).launchCube()
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()

        if(mMatchItemModel?.game_id?.isEmpty()==false){
            registerSSEevents(mMatchItemModel?.game_id ?: throw NullPointerException())
        }
    }

    /**
     * The registration is wrapped in a list for unRegiserForServerPush, and any exception from
     * unregistering is swallowed. The field is cleared either way, so a later onResume can
     * register anew.
     */
    override fun onPause() {
        super.onPause()
        try {
            val listItems = ArrayList<ListenerRegistration>()
            if (mListenerRegistration != null) {
                listItems.add(mListenerRegistration!!)
            }
            unRegiserForServerPush(listItems)
            mListenerRegistration = null
        } catch (e: Exception) {

        }
    }

    private fun registerSSEevents(gameId: String){
        val api = DataManager.getCustomAPIObject(176)
        // Registers only when custom API entry 176 exists, its status is 1 and no registration is
        // held; the channel key is the game id with "_mini" added, e.g. "1234_mini".
        if (api != null && api.status == 1 && mListenerRegistration == null) {
            mListenerRegistration = regiserForServerPush(api.url,"${gameId}_mini")
        }
    }

    /**
     * If a fragment tagged "sticky_container" is present, its auto update is switched on first.
     * Each participant is then drawn by its now flag: a team with now=true fills the batting name,
     * score, overs and icon, and any other team fills the bowling name as " VS " plus its short
     * name. With several teams of one kind, the last one in the list sets the view.
     */
    private fun loadDataIntoView(mMatchItemModel: MatchItem?) {
        if (fragmentManager != null) {
            if (fragmentManager?.findFragmentByTag("sticky_container") != null) {
                (fragmentManager?.findFragmentByTag("sticky_container") as StickyContainerFragments).enableAutoUpdate()
            }
        }
        try {

            for (dto in mMatchItemModel?.participants ?: throw NullPointerException()) {
                val dataClass = dto

                if(dataClass.now){
                    tvBatting?.text=dataClass.short_name+":"
                    if(dataClass.value.contains("(")){
                        // For a value such as "245/6 (42.3)", splitting on "(" gives "245/6 " as
                        // the score and "42.3)", and splitting that on ")" gives "42.3", shown as
                        // "(42.3 ovs)".
                        var splittedScore = dataClass.value.split("\\(".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if(splittedScore.isNotEmpty()){
                            tvScore?.text=splittedScore[0]
                            if(splittedScore[1].contains(")")){
                                splittedScore = splittedScore[1].split("\\)".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                tvOvs?.text="("+splittedScore[0]+" ovs)"
                            }
                        }

                    }
                    // When team colour data with a non-empty colour exists, the batting name,
                    // score and icon tint all use that parsed colour. Otherwise the texts are
                    // black and the icon ends with the fixed #737373 tint.
                    if(getTeam(""+dto.id.toString())!=null){
                        if (!TextUtils.isEmpty((getTeam(""+dto.id.toString()) ?: throw NullPointerException())
                                .color)
                        ) {
                            if (tvBatting!=null){
                                tvBatting?.setTextColor(Color.parseColor(
                                    (getTeam(dto.id.toString()) ?: throw NullPointerException())
                                        .color))
                            }
                            if (tvScore!=null){
                                tvScore?.setTextColor(Color.parseColor(
                                    (getTeam(dto.id.toString()) ?: throw NullPointerException())
                                        .color))
                            }
                            val colr = Color.parseColor((getTeam(dto.id.toString()) ?: throw NullPointerException())
                                .color)
                            // Glide is started only while the fragment is attached and added,
                            // since it is bound to the activity.
                            if (activity != null && this.isAdded) {
                                val imgUrl = iconUrl;

                                Glide.with(activity!!)
                                    .load(imgUrl)
                                    .into(ivBatting ?: throw NullPointerException())
                            }

                            ivBatting?.setColorFilter(colr, PorterDuff.Mode.SRC_IN)
                        }else{
                            // The black filter set just below is overwritten by the #737373 tint
                            // after the Glide load is started, so that tint is the one that stays.
                            tvBatting?.setTextColor(Color.parseColor("#000000"))
                            val colr = Color.parseColor("#000000")
                            tvScore?.setTextColor(colr)
                            ivBatting?.setColorFilter(colr, PorterDuff.Mode.SRC_IN)
                            if (activity != null && this.isAdded) {
                                val imgUrl = iconUrl;
                                Glide.with(activity!!)
                                    .load(imgUrl)
                                    .into(ivBatting ?: throw NullPointerException())
                            }
                            ivBatting?.setColorFilter(Color.parseColor("#737373"), PorterDuff.Mode.SRC_IN)
                        }
                    }else{
                        tvBatting?.setTextColor(Color.parseColor("#000000"))
                        val colr = Color.parseColor("#000000")
                        tvScore?.setTextColor(colr)
                        ivBatting?.setColorFilter(colr, PorterDuff.Mode.SRC_IN)
                        if (activity != null && this.isAdded) {
                            val imgUrl = iconUrl;
                            Glide.with(activity!!)
                                .load(imgUrl)
                                .into(ivBatting ?: throw NullPointerException())
                        }
                        ivBatting?.setColorFilter(Color.parseColor("#737373"), PorterDuff.Mode.SRC_IN)
                    }
                }else{
                    // The bowling side's text and colour come from the same team colour lookup,
                    // with black used when no colour is available.
                    tvBowling?.text=" VS " +dataClass.short_name

                    if(getTeam(""+dto.id.toString())!=null){
                        if (!TextUtils.isEmpty((getTeam(""+dto.id.toString()) ?: throw NullPointerException())
                                .color)
                        ) {
                            if (tvBowling!=null){
                                tvBowling?.setTextColor(Color.parseColor(
                                    (getTeam(dto.id.toString()) ?: throw NullPointerException())
                                        .color))
                            }

                        }else{
                            tvBowling?.setTextColor(Color.parseColor("#000000"))

                        }
                    }else{
                        tvBowling?.setTextColor(Color.parseColor("#000000"))

                    }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a team id string to its colour data. A non-numeric id makes toInt throw, and any
     * exception here is caught and turned into null, which callers treat the same as a team with
     * no colour data.
     */
    private fun getTeam(id:String): TeamColorDataClass? {
        try {
            return DataManager.getColorCodeBasedOnTeamId(id.toInt())
        }catch ( e:Exception){
            e.printStackTrace()
        }
        return null
    }
}

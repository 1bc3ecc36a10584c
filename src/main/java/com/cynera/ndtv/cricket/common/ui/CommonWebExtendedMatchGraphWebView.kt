/*
 * Shows a match graph web page whose URL template is filled in from the currently selected match.
 * The factory stores the navigation and section positions and the template in the fragment
 * arguments. onViewCreated reads the template, takes the selected match from MatchesManager and
 * loads the finished URL through the inherited loadUrl.
 */
package com.cynera.ndtv.cricket.common.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cynera.ndtv.cricket.matches.MatchesManager

open class CommonWebExtendedMatchGraphWebView : CommonWebFragment(){
    companion object {
        @JvmStatic
        fun getInstance( navPos:Int,secPos:Int,feedUrl:String): CommonWebExtendedMatchGraphWebView {
            var instance:CommonWebExtendedMatchGraphWebView =CommonWebExtendedMatchGraphWebView();
            val bundle = Bundle()
            bundle.putInt("navigation_position", navPos)
            bundle.putInt("section_position", secPos)
            bundle.putString("url", feedUrl)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(null!=arguments){
            val feedUrl :String? = arguments?.getString("url")
            val selectedMatchItem =MatchesManager.getInstance().getSelectedMatchItem()
            // A missing selected match, or one without an id or a format, loads an empty URL
            // instead.
            if(null !=selectedMatchItem && ! TextUtils.isEmpty(selectedMatchItem.game_id) &&
                !TextUtils.isEmpty(selectedMatchItem.event_format) ){
                // Substitute the selected match's id and format into the url template
                if(!feedUrl.isNullOrEmpty() && feedUrl!!.contains("@matchid") && feedUrl!!.contains(
                        "@matchtype")){
                    val finalUrl = feedUrl!!.replace("@matchid",selectedMatchItem.game_id).replace("@matchtype",selectedMatchItem.event_format)
                    loadUrl(finalUrl)
                }
            }else{
                loadUrl("")
                //No selected match item / id /type.
            }
        }
    }

    fun refreshData(s: String){
    }
}

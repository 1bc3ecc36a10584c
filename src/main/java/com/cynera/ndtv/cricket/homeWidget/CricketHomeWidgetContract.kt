/*
 * Extends the home screen's presenter and view contracts for the widget. The presenter handles
 * next/previous taps and match-type choices, and the view receives filtered data and next/previous
 * availability.
 */
package com.cynera.ndtv.cricket.homeWidget

import android.util.SparseArray

import com.cynera.ndtv.cricket.home.cp.CricketHomeContract
import com.cynera.ndtv.cricket.home.dto.BaseDataClass

class CricketHomeWidgetContract : CricketHomeContract()
{

    interface CricketHomeWidgetPresenter : CricketHomeContract.CricketHomePresenter
    {

        fun onPrevItemClick()
        fun onNextItemClick()
        fun onNewMatchTypeSelection(matchType:Int,getFreshData:Boolean)
        fun getFilteredDataForWidget()
        fun checkForNextPrevView(matchType:Int)

        fun getMatchUrlFromWidgetConfig(url:String)

    }

    interface CricketHomeWidgetView : CricketHomeContract.CricketHomeView
    {
        // Data arrives keyed by int in a SparseArray, each entry a list of BaseDataClass.
        fun onFilteredDataAvaibleForWidget(data: SparseArray<List<BaseDataClass>>)
        fun updateNextPrevViewStatus(isLiveMatchAvailable:Boolean,isNextAvail:Boolean,isPrevAvail:Boolean)

        fun onHomeWidgetMatchUrlAvailable(matchUrl:String?)
    }
}

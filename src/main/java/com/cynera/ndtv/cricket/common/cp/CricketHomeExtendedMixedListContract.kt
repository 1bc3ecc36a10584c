package com.cynera.ndtv.cricket.common.cp

import com.cynera.ndtv.cricket.home.cp.CricketHomeContract

/**
 * Contract for the home screen showing a list in which items can be extended
 */

class CricketHomeExtendedMixedListContract :  CricketHomeContract(){

    /**
     * Declares no members of its own, so a view of this screen meets it by meeting
     * CricketHomeView; the presenter interface below likewise only renames the type.
     */
    interface HomeViewExtendedMixedListView : CricketHomeContract.CricketHomeView

    interface HomePresenterExtendedMixedListPresenter: CricketHomeContract.CricketHomePresenter
}

/*
 * Declares the two sides of a section-list screen. The presenter requests section data for a URL,
 * and the view receives either the list of sections or an error message.
 */
package com.cynera.ndtv.cricket.common.singleFragmentWithList

import com.cynera.ndtv.cricket.base.BaseMvpPresenter
import com.cynera.ndtv.cricket.base.BaseMvpView
import com.cynera.ndtv.cricket.common.dto.Section
import com.cynera.ndtv.cricket.notificationhub.contract.BaseContract

class SingleFragmentWithListContract:BaseContract(){

    interface SettingsView: BaseMvpView{
        fun onSettingsDataAvailable(settingsData: List<Section>)

        fun onError(error: String)
    }

    interface SettingsPresnter : BaseMvpPresenter<SettingsView>{
        fun requestSettingsData(url: String)
    }
}

/*
 * Loads sections from a URL through ApiHelper and passes the result to the view that is currently
 * attached. attachView must come before requestSettingsData, because the ApiHelper setup takes its
 * context from the view. Once detachView clears mView, any result that arrives later is silently
 * dropped.
 */
package com.cynera.ndtv.cricket.common.singleFragmentWithList

import android.annotation.SuppressLint

import com.cynera.ndtv.cricket.common.dto.SectionWrapperDataClass
import com.cynera.ndtv.cricket.common.manager.ApiHelper

import io.reactivex.functions.Consumer

class SingleFragmentWithListPresenter : SingleFragmentWithListContract.SettingsPresnter {

    var mView: SingleFragmentWithListContract.SettingsView? = null

    /**
     * The lint warning is suppressed because the value returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    override fun requestSettingsData(url: String) {
        // ApiHelper is initialized lazily, only on a request made while it reports that it is not
        // ready.
        if(!ApiHelper.isServiceReady()){
            ApiHelper.init(mView?.context!!)
        }
        ApiHelper.requestSpecificSections(url)
                .subscribe(
                        (Consumer<SectionWrapperDataClass> { swdc ->
                            if (swdc != null && swdc.list != null) {
                                mView?.onSettingsDataAvailable(swdc.list!!)
                            } else {
                                mView?.onError("Some error occured, try again")
                            }
                        }),
                        (Consumer<Throwable> { e -> mView?.onError("Some error occured, try again") })
                )
    }

    override fun attachView(view: SingleFragmentWithListContract.SettingsView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun cleanUp() {

    }
}

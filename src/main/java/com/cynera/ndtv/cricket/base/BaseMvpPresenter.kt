package com.cynera.ndtv.cricket.base

/**
 * Every presenter in the app must implement this interface
 * indicating the MvpView type that wants to be attached with.
 */
interface BaseMvpPresenter<in V : BaseMvpView> {

    /**
     * Because V is contravariant, a presenter for a wider view type also serves narrower ones.
     */
    fun attachView(view: V)

    fun detachView()

    fun cleanUp()
}

/*
 * Declares the shared MVP view contract (a progress toggle and error messages) and an empty
 * presenter.
 */
package com.cynera.ndtv.cricket.base

open class BaseContract {
    interface View : BaseMvpView {
        fun showProgress(isLoading: Boolean)

        fun showErrorMessage(message: String)
    }

    interface Presenter {

    }
}

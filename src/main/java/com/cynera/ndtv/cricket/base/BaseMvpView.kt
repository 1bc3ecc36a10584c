package com.cynera.ndtv.cricket.base

import android.content.Context

interface BaseMvpView {
    /**
     * Exposes the Context presenters need, such as for reading resources.
     */
    val context: Context
}

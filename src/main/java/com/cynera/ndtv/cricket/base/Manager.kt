package com.cynera.ndtv.cricket.base

import android.content.Context

/**
 * This interface must be implemented by all the managers used in the app.
 */
interface Manager {

    /**
     * Paired with clear(); a manager is set up with a Context here.
     */
    fun init(context: Context)

    fun clear()
}

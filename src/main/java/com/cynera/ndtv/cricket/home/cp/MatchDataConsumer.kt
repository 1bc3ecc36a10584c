/*
 * Rx Consumer that accepts any value and does nothing with it.
 */
package com.cynera.ndtv.cricket.home.cp

import io.reactivex.functions.Consumer

internal object MatchDataConsumer : Consumer<Any> by Consumer({ })

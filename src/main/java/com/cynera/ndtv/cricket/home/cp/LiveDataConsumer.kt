/*
 * Rx Consumer of Boolean that ignores every value it receives.
 */
package com.cynera.ndtv.cricket.home.cp

import io.reactivex.functions.Consumer

internal object LiveDataConsumer : Consumer<Boolean> by Consumer({ })

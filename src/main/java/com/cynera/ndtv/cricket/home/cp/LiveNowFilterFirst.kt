/*
 * Predicate that keeps a Participant exactly when its now flag is true.
 */
package com.cynera.ndtv.cricket.home.cp

import com.cynera.ndtv.cricket.home.dto.Participant

internal object LiveNowFilterFirst : (Participant) -> Boolean by { it.now }

/*
 * Keeps TeamColorDataClass entries in a mutable java.util.HashMap keyed by Int.
 */
package com.cynera.ndtv.cricket.common.dto

import java.util.HashMap

data class TeamColorParentDataClass(val teamsWithColor: HashMap<Int,TeamColorDataClass>)

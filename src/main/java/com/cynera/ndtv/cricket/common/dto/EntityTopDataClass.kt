/*
 * Holds one EntityDataClass, read from the object's entity key.
 */
package com.cynera.ndtv.cricket.common.dto

data class EntityTopDataClass(
    val entity: EntityDataClass
)

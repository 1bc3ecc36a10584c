/*
 * Callback contract through which a list reports a Section interaction.
 */
package com.cynera.ndtv.cricket.common.singleFragmentWithList

import com.cynera.ndtv.cricket.common.dto.Section

interface OnListFragmentInteractionListener {
        /**
         * Implementers must handle a null item.
         */
        fun onListFragmentInteraction(item: Section?)
}

/*
 * Holds an item view type and title text, defaulting to 0 and empty.
 */
package com.cynera.ndtv.cricket.home.dto

open class BaseDataClass(var a:Int) {

    var itemViewType = 0
    var titleText:String = ""

    /**
     * This constructor always passes 1 as a, then stores the given view type and title.
     */
    constructor(viewType:Int, title:String):this(1){
        itemViewType = viewType
        titleText = title
    }

}

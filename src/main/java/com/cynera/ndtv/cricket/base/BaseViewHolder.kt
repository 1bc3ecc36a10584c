/*
 * Base RecyclerView holder whose subclasses bind one position of a shared BaseDataClass list and
 * can load flag images with Glide.
 */
package com.cynera.ndtv.cricket.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.home.dto.BaseDataClass

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun onBind(dataSource: List<BaseDataClass>, pos: Int)

    /**
     * Shows the flag placeholder until Glide finishes loading the URL into the image view.
     */
    protected fun loadFlag(imageView: ImageView, url: String) {
        Glide.with(imageView.context).load(url).placeholder(R.drawable.flag_place_holder).into(imageView)
    }

}

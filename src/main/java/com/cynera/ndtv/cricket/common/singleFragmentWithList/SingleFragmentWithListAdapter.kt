/*
 * Shows a list of Section items in a RecyclerView, one row per item, with the title as text and
 * the icon loaded by Glide. Rows come from the settings item layout. Each bind stores the row's
 * Section in the view tag. A single click listener, shared by every row, reads that tag and passes
 * the tapped Section to the interaction listener, if there is one.
 */
package com.cynera.ndtv.cricket.common.singleFragmentWithList

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.dto.Section

class SingleFragmentWithListAdapter(private val mValues: List<Section>?, private val mListener: OnListFragmentInteractionListener?)
    : RecyclerView.Adapter<SingleFragmentWithListAdapter.ViewHolder>() {

    /**
     * One listener instance serves every row; it can only identify the tapped item through the tag
     * set in onBindViewHolder.
     */
    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Section
            mListener?.onListFragmentInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_settings, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = mValues!![position]
        holder.title.setText(section.title)
        Glide.with(holder.image.context)
                .load(mValues[position].icon)
                .into(holder.image)
        // The tag is reset on every bind because holders are recycled; a reused row would
        // otherwise report the Section it showed before.
        holder.mView.tag = section
        holder.mView.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int {
        return mValues!!.size
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val title: TextView
        val image: ImageView

        init {
            image = mView.findViewById(R.id.iv_item_img)
            title = mView.findViewById(R.id.tv_title)
        }
    }
}

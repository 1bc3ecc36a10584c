/*
 * Shows a match's squads as one scrolling list of section headers and player rows, all backed by a
 * single mutable list of SquadItem entries. Each entry's viewType picks the row layout and view
 * holder. On bind, the adapter wraps the entry at that position in a one-element list, and both
 * holders read index 0 of it.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.matches.dto.SquadItem

/**
 * Every entry must be a SquadItem, since getItemViewType and both holders cast it.
 */
class MatchSquadsAdapter(val items :  MutableList<BaseDataClass>) :  RecyclerView.Adapter<BaseViewHolder>()
{
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
       // A fresh one-element list is passed each time, so the holders never see neighbouring
       // entries.
       holder.onBind(mutableListOf(items[position]),position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than 0 or 1 falls through to this player row.
        var baseObj : BaseViewHolder = SquadsVH(inflater.inflate(R.layout.squad_list_item,parent,false))

       // 0 is a section header, 1 is a player row
       when(viewType){
            0 -> {
                baseObj = SquadsHeaderVH(inflater.inflate(R.layout.item_header_view_squads,parent,false))
                        }
            1 -> {
                baseObj = SquadsVH(inflater.inflate(R.layout.squad_list_item,parent,false))
                    }
       }
        return baseObj
    }

    override fun getItemViewType(position :Int) : Int
    {
        // A non-SquadItem entry throws ClassCastException here.
        return (items[position] as SquadItem).viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun clearDataAndNotify()
    {
        // An empty list skips the redraw.
        if (!items.isEmpty()) {
            items.clear()
            notifyDataSetChanged()
        }
    }


    class SquadsVH(itemView: View) :  BaseViewHolder(itemView)
    {
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            val item = dataSource[0] as SquadItem

            // The URL is the base string resource plus imageUrl, so "p.jpg" becomes base +
            // "p.jpg".
            val playerImageUrl =  itemView.findViewById<ImageView>(R.id.player_image).context.resources.getString(R.string.image_base_url_append) + item.imageUrl
            Glide.with(itemView.findViewById<ImageView>(R.id.player_image).context)
                    .load(playerImageUrl)
                    .placeholder(R.drawable.img_ph_player)
                    .into(itemView.findViewById(R.id.player_image))

            itemView.findViewById<TextView>(R.id.player_name).text = item.playerName
            itemView.findViewById<TextView>(R.id.player_type).text = item.playerType

        }
    }

    class SquadsHeaderVH(itemView: View) :  BaseViewHolder(itemView)
        {
            override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
                // Header rows keep their section title in the playerName field.
                itemView.findViewById<TextView>(R.id.tv_header).text = (dataSource[0] as SquadItem).playerName
            }
    }
}

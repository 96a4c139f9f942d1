/*
 * Shows each item of datas as an icon-and-name row inflated from layoutId, and a tap runs the
 * item's playAction. datas is public and mutable, and a change to it shows only after the adapter
 * is notified.
 */
package com.brivitro.zbox.monitor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.zbox.monitor.R
import com.brivitro.zbox.monitor.bean.ZBoxPlayMenuInfo

/** The screen's menu: icon and name per item; a clickable item runs its ability. */
class ZBoxPlayMenuAdapter(
    private val context: Context,
    private val layoutId: Int,
    val datas: MutableList<ZBoxPlayMenuInfo>
) : RecyclerView.Adapter<ZBoxPlayMenuAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * layoutId must contain iv_menu_icon and tv_menu_name; if either is missing, creating the
         * holder throws.
         */
        val icon: ImageView = view.findViewById(R.id.iv_menu_icon)!!
        val name: TextView = view.findViewById(R.id.tv_menu_name)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = datas[position]
        holder.name.setText(info.name)
        // Disabled items show unSelectImageResource instead of imageResource.
        holder.icon.setImageResource(if (info.clickEnable) info.imageResource else info.unSelectImageResource)
        holder.itemView.isEnabled = info.clickEnable
        holder.itemView.setOnClickListener {
            // clickEnable is checked again on the tap; a null playAction does nothing.
            if (info.clickEnable) info.playAction?.onStart()
        }
    }
}

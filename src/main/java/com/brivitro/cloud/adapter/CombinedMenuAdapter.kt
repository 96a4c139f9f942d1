/*
 * Fills each grid cell from one cooperation-app entry. The name goes into the cell's text view.
 * The icon URL is loaded by Glide into the image view, with a placeholder drawable shown while it
 * loads. A null or empty icon skips Glide and shows the placeholder at once.
 */
package com.brivitro.cloud.adapter

import android.content.Context
import android.widget.ImageView
import com.brivitro.cloud.R
import com.brivitro.cloud.model.CooperationAppConfig
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The cloud home's menu grid of cooperation apps: each cell its icon and name.
 */
class CombinedMenuAdapter(private val ctx: Context?, data: MutableList<CooperationAppConfig>) :
    BaseQuickAdapter<CooperationAppConfig, BaseViewHolder>(R.layout.cloud_item_combined_menu, data) {

    override fun convert(holder: BaseViewHolder, item: CooperationAppConfig) {
        holder.setText(R.id.tvMenuName, item.name)
        val icon = holder.getView<ImageView>(R.id.ivMenuIcon)
        if (item.icon.isNullOrEmpty()) {
            icon.setImageResource(R.drawable.cloud_menu_icon_placeholder)
        } else {
            // When ctx is null, Glide is tied to the adapter's own context instead.
            Glide.with(ctx ?: context).load(item.icon).placeholder(R.drawable.cloud_menu_icon_placeholder).into(icon)
        }
    }
}

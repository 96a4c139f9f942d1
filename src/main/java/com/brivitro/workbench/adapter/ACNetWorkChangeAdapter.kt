/*
 * Binds each ACPortalNetInfo to a network-switch card. convert hands the holder and item to
 * bindNetInfo, which fills the name, user and portal-tag views, marks the current entry with the
 * check icon and a highlighted card colour, toggles the certify icon from isVerifyRequired, and
 * passes avatar and nodeName to AvatarLoader.
 */
package com.brivitro.workbench.adapter

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.brivitro.workbench.R
import com.brivitro.workbench.bean.ACPortalNetInfo
import com.brivitro.workbench.utils.AvatarLoader
import androidx.core.content.ContextCompat
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder

/**
 * @describe   网络切换适配器
 */
class ACNetWorkChangeAdapter(val mobile: String) :
    BaseBindAdapter<ACPortalNetInfo>(R.layout.ac_item_network_change_layout,
        mutableListOf<ACPortalNetInfo>()
    ) {
    override fun convert(holder: BaseBindHolder, item: ACPortalNetInfo?) {
        bindNetInfo(holder, item)
    }

    fun bindNetInfo(helper: BaseBindHolder, item: ACPortalNetInfo?) {
        // A null item returns without touching the views, so the holder keeps whatever it last
        // showed.
        item?.run {
            // The work-name flag needs both userName and userCode non-empty: with userName "A" and
            // userCode "" it is false, though the text is still set to "A ()". The tag background
            // tests portalType == 1, so a null portalType gets the plain tag background.
            helper.setText(R.id.tv_name, nodeName)
                .setGone(R.id.tv_work_name, userName.isNotEmpty() && userCode.isNotEmpty())
                .setText(R.id.tv_work_name, "$userName ($userCode)")
                .setText(R.id.tv_work_tag, simplePortalName)
                .setGone(R.id.tv_work_tag, simplePortalName.isNotEmpty())
                .setBackgroundResource(
                    R.id.tv_work_tag,
                    if (portalType == 1) R.drawable.ac_network_type_tag_bg else R.drawable.ac_network_tag_bg
                )
            val cdNetworkChange = helper.getView<CardView>(R.id.cd_network_change)
            // isCurrentUser is compared as text: only "true" marks the current entry, and anything
            // else, null included, resets the check icon and card colour.
            when (isCurrentUser) {
                "true" -> {
                    helper.setGone(R.id.iv_check, true)
                    // Both branches set a colour, so a recycled card never keeps the previous
                    // item's highlight.
                    cdNetworkChange.setCardBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.C_E0EFFF
                        )
                    )
                }
                else -> {
                    helper.setGone(R.id.iv_check, false)
                    cdNetworkChange.setCardBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.C_EEF0F6
                        )
                    )
                }
            }
            val vAuthentication = isVerifyRequired
            helper.setGone(R.id.iv_certify, vAuthentication)
            AvatarLoader.load(
                helper.itemView.context,
                avatar,
                nodeName,
                helper.getView<ImageView>(R.id.image)
            )
        }
    }
}

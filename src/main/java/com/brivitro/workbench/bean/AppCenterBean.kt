package com.brivitro.workbench.bean

import androidx.annotation.Keep
import java.io.Serializable
import java.util.UUID
import kotlin.math.absoluteValue

@Keep
data class AppCenterBean(
    var id: Int? = null,
    var appId: String? = null,
    var itemId: String? = null,
    var itemName: String? = null,
    var description: String? = null,
    var categoryCode: String? = null,
    var bboxIcon: String? = null,
    //是否热门应用
    var sceneCode: Boolean? = null,
    var sort: Int? = null,
    var isAuth: Boolean? = null,
    //应用类型
    var bboxAppType: String? = null,
    //应用地址
    var bboxRoutingAddress: String? = "",
    //应用是否在线
    var isOnline: Boolean? = null,
    //是否公共应用，默认为false
    var isDefault: Boolean? = false,
    //表示应用标识为新
    var isNew: Boolean? =false,
    //表示应用历史使用状态
    var isHistory : Boolean? = false,
    //导航标识
    var bizParentId: String? = null,
    var sourceBizId: String? = null,
    var hasChildren: Boolean? = null,
    //是否收藏
    var isCollect: Boolean? = false,
    var isRecommend: Boolean? = false,
    var collectionId: Int? = null,
    var tag: String? = null,
    var children: List<AppCenterBean>? = null,
    //客户端借屏显示标题，编辑模式使用，添加时判断是否为借屏卡片
    var cardItemName: String? = "",
    //客户端借屏显示高度
    var cardHeight: Int = 200,
    //客户端借屏显示应用地址，添加时判断是否为借屏卡片
    var cardRoutingAddress: String? = "",
    //客户端借屏类型
    var cardAppType: String? = "",
    //客户端工作台是否显示
    var hidden: Boolean = false,
    //判断鹰眼点位是否已加载
    var loaded: Boolean = false,
    //判断鹰眼点位所需
    var viewId: Int = UUID.randomUUID().hashCode().absoluteValue,
    //是否在编辑模式下置顶
    var isTop: Boolean = false,
    //是否按排序展示
    var isPosition: Boolean? = false,
    //客户端是否显示更多图标
    var isHasMore: Boolean = false,
    var isOpened:Boolean=false,
    //标记应用是否可编辑
    var editable: Boolean = false,
    //菜单排序
    var menuOrder: Int = 0,
    //客户端自定义order，导航页内编辑排序使用
    var customMenuOrder: Int = 0,
    //角标显示-是否显示-保持角标显示状态
    var badge:Int = 0
) : Serializable {
    // 只按 itemId 判断是否相等
    override fun equals(other: Any?): Boolean {
        // Only itemId is compared, so two beans with the same itemId are equal even when every
        // other field differs.
        return other is AppCenterBean && other.itemId == this.itemId
    }

    /**
     * Only itemId decides the returned hash, matching equals. Changing itemId of a
     * bean held in a HashSet or used as a HashMap key changes its hash.
     */
    override fun hashCode(): Int {
        return itemId?.hashCode() ?: 0
    }

}

/*
 * Binds each shortcut entry's wrapped cloud file into the shared file-item row layout. convert
 * casts the holder and hands off to bindFileItem. That method picks a folder icon or one resolved
 * from the file name, then builds the operator/time info line. Visibility of the action button
 * comes from the main view model's showFileAction.
 */
package com.brivitro.cloud.adapter

import android.text.TextUtils
import com.brivitro.cloud.R
import com.brivitro.cloud.bean.ShortcutListResp
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.cloud.main.CloudFileMainVM
import fileicon.FileIconHelper
import util.toDate

class QuickVisitFileAdapter(
    fileList: MutableList<ShortcutListResp>?,
    val mainViewModel: CloudFileMainVM
) :
    BaseBindAdapter<ShortcutListResp>(R.layout.item_file_layout, fileList) {

    override fun convert(helper: BaseBindHolder?, item: ShortcutListResp?) {
        bindFileItem(helper as BaseBindHolder, item)
    }


    fun bindFileItem(helper: BaseBindHolder, item: ShortcutListResp?) {
        val cloudFile = item?.resource
        //图标
        val fileIcon =
            if (true == cloudFile?.isFolder) R.drawable.icon_type_folder else FileIconHelper.getIconRes(
                cloudFile?.name ?: ""
            )
        helper.setImageResource(R.id.iv_file_icon, fileIcon)
        //操作人与更新时间
        val operatorName = cloudFile?.operator
        // With operator "ops" the text is "ops " plus the formatted time; an empty operator leaves
        // only the time, and a null time is formatted as 0L.
        val updateDate =
            "${if (TextUtils.isEmpty(operatorName)) "" else "$operatorName "}${(cloudFile?.updatedTime ?: 0L).toDate()}"

        // The info row's setGone flag is true only when the operator is non-empty and updatedTime
        // is non-null.
        helper.setText(R.id.tv_file_name, cloudFile?.name) // 文件名称
            .setText(R.id.tv_file_info, updateDate)
            .setGone(
                R.id.tv_file_info,
                !TextUtils.isEmpty(operatorName) && null != cloudFile?.updatedTime
            ) //文件属性信息
            .addOnClickListener(R.id.iv_file_action)
            .setGone(
                R.id.iv_file_action, mainViewModel.showFileAction()
            )  // 操作按钮
    }
}

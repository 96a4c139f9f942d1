/*
 * Screen that either creates a new folder or renames an existing cloud file or folder, depending
 * on whether a serialized bean arrives in the intent extras. initParams must run before initView,
 * because initView reads fileBean to choose the title, label, icon and hint. On submit, the
 * trimmed name and parentId go to the view model's createOrRename, and the observed result bean is
 * returned to the caller before the screen closes.
 */
package com.brivitro.cloud.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.cloud.R
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.databinding.ActivityCloudFileCreatRenameLayoutBinding
import com.brivitro.base.ui.BaseActivity
import com.brivitro.cloud.foundation.ToastUtils
import fileicon.FileIconHelper

/**
* desc   : 创建/重命名
*/
@Route(path = "/mycloud/CloudFileCreateRenameActivity")
class CloudFileCreateRenameActivity : BaseActivity<ActivityCloudFileCreatRenameLayoutBinding, CloudFileCreateRenameVM>() {

    /**
    * 所在文件夹ID，重命名时为被重命名文件的ID
    */
    var parentId: Long = 0

    /**
    * 重命名的文件
    */
    var  fileBean: CloudFileBean? = null

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.activity_cloud_file_creat_rename_layout

    override fun initVariableId() = 0

    override fun initParams() {
        super.initParams()
        intent.extras?.let {
            // With a bean present the screen is in rename mode and parentId holds the bean's own
            // id; without one, parentId is the target folder id.
            fileBean = it.getSerializable("CLOUD_FILE_RENAME_BEAN") as CloudFileBean?
            fileBean?.let { bean ->
                parentId = bean.id
                viewModel.setCreate(false)
                viewModel.setFolder(bean.isFolder)
            } ?: run {
                // A missing key falls back to 0.
                parentId = it.getLong("CLOUD_FILE_CREATE_ID", 0)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        if (fileBean == null) {
            binding.titleBar.setTitle(getString(R.string.folder_newly_build))
            binding.tvLabel.text = Html.fromHtml(getString(R.string.edit_folder_name))
        } else {
            binding.titleBar.setTitle(getString(R.string.folder_update))
            binding.tvLabel.text = Html.fromHtml(getString(R.string.edit_file_name))
            val rename = fileBean!!
            var name: String? = rename.name
            if (!rename.isFolder) {
                //contentType 不为空  文件重命名后缀名保留  若为空则不需要
                if (!TextUtils.isEmpty(rename.contentType)) {
                    // Strips the extension plus its dot, for example "report.pdf" with contentType
                    // "pdf" gives 10 - 3 - 1 = 6, so the hint is "report".
                    name = name?.substring(0, name.length - rename.contentType?.length!! - 1)
                }
                binding.ivIcon.setImageResource(FileIconHelper.getIconRes(rename.name!!))
            }
            // The current name appears only as a hint, so the field starts empty and must be typed
            // into before submitting.
            binding.etName.hint = name
        }

        // 提交名字
        binding.titleBar.setRightTextClickListener(View.OnClickListener {
            val name = binding.etName.text.toString().trim()
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(getString(R.string.new_folder_input_empty))
                return@OnClickListener
            }
            // The extension is re-appended only for a non-folder rename with a non-empty
            // contentType, so "notes" becomes "notes.pdf".
            viewModel.createOrRename(
                    parentId,
                    if (viewModel.isCreate() || viewModel.isFolder() || TextUtils.isEmpty(fileBean?.contentType)) name else "$name." + fileBean?.contentType
            ).observe(this) { bean ->
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("CLOUD_FILE_BEAN", bean)
                intent.putExtras(bundle)
                // The caller reads the result bean under "CLOUD_FILE_BEAN" with result code 1002.
                setResult(1002, intent)
                finish()
            }
        })
    }

    override fun finish() {
        super.finish()
        // Because finish is overridden, the slide-out animation also runs on every other path that
        // closes the screen.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }
}

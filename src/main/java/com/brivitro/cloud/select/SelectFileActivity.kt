/*
 * Runs a file picker over FilePickerViewModel, which holds the open folder, the stack of earlier
 * folders and the checked files. The page observes the folder LiveData to set its title and rows.
 * Each tap updates both a row's isSelected flag and the view model's selection, keeping the two in
 * step. The result is returned through the shared ZBoxCloudSDK.paths list, not in an intent.
 */
package com.brivitro.cloud.select

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.cloud.R
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.framework.filepicker.FilePickerAdapter
import com.brivitro.framework.filepicker.FilePickerConfig
import com.brivitro.framework.filepicker.FilePickerFileInfo
import com.brivitro.framework.filepicker.FilePickerViewModel
import com.vinpin.adapter.MultiItemTypeAdapter

/**
 * The cloud's select-file page (the window API ZMPickFileSelector opens it): the phone's files from the storage
 * root, folders first. A folder opens, back returns to the one before; a file is checked or unchecked (one, or up
 * to selectMaxLimit when file_is_multi). The right button (rightTitle) hands the checked files' paths back in
 * ZBoxCloudSDK.paths with result code 45572.
 */
@Route(path = "/mycloud/SelectFileActivity")
class SelectFileActivity : AppCompatActivity() {

    /**
     * Supplies the root folder's title, the right button's text when no rightTitle is given, and
     * the over-limit toast text.
     */
    private val config = FilePickerConfig()
    private lateinit var viewModel: FilePickerViewModel
    private lateinit var adapter: FilePickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_select_file)
        // With no extras, multiple choice is on and the limit is 30.
        val multi = intent.getBooleanExtra("file_is_multi", true)
        val maxLimit = intent.getIntExtra("selectMaxLimit", 30)
        viewModel = ViewModelProvider(this).get(FilePickerViewModel::class.java)
        // Starts with no rows; they arrive from the folder observer below.
        adapter = FilePickerAdapter(this, emptyList()).apply { showCheckBox = true }
        val titleBar = findViewById<TitleBarLayout>(R.id.titleBar)!!
        titleBar.setLeftClickListener { onBackPressed() }
        titleBar.setRightText(intent.getStringExtra("rightTitle") ?: config.closeText)
        titleBar.setRightTextClickListener {
            // The list is cleared first so paths from an earlier pick don't remain; then each
            // checked file's path is added with updatePath(path, true).
            ZBoxCloudSDK.paths.clear()
            viewModel.getSelectedFiles().forEach { ZBoxCloudSDK.updatePath(it.path, true) }
            // No data intent is sent; the caller reads ZBoxCloudSDK.paths after seeing this code.
            setResult(45572)
            finish()
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            // position indexes adapter.datas, which holds the open folder's rows.
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) =
                onRowClick(adapter.datas[position], multi, maxLimit)

            // Returning false leaves a long press unconsumed.
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int) = false
        })
        findViewById<RecyclerView>(R.id.rvSelectFile)!!.apply {
            layoutManager = LinearLayoutManager(this@SelectFileActivity)
            adapter = this@SelectFileActivity.adapter
        }
        // Every folder load or back step replaces the title and all rows.
        viewModel.getFolderLiveData().observe(this) {
            titleBar.setTitle(it.name)
            adapter.replaceData(it.files)
        }
        // The first folder shown is the storage root, titled config.title.
        viewModel.loadFolder(config.title, viewModel.getStoragePath(this))
    }

    /** A folder opens; a file is checked, or unchecked when it was (single choice: the others unchecked). */
    private fun onRowClick(info: FilePickerFileInfo, multi: Boolean, maxLimit: Int) {
        if (info.isDirectory) {
            viewModel.loadFolder(info.name, info.path)
            return
        }
        // Unchecking is tested first, so a checked file can still be unchecked when the limit has
        // been reached.
        if (info.isSelected) {
            info.isSelected = false
            viewModel.removeFile(info)
        } else if (multi && viewModel.getFileCount() >= maxLimit) {
            Toast.makeText(this, config.exceedMaxSelectCountAlertText, Toast.LENGTH_SHORT).show()
        } else {
            if (!multi) {
                // In single choice, the earlier selection and the flags on this folder's rows are
                // cleared before the new file is checked.
                viewModel.getSelectedFiles().forEach { viewModel.removeFile(it) }
                adapter.datas.forEach { it.isSelected = false }
            }
            info.isSelected = true
            viewModel.addFile(info)
        }
        // Redraws the whole list, because single choice can uncheck several rows at once.
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // When restoreLastFolder returns false, meaning there is no earlier folder, back closes
        // the page.
        if (!viewModel.restoreLastFolder()) super.onBackPressed()
    }
}

/*
 * Shows the upload tasks held by ZBoxCloudSDK.helper in a RecyclerView and keeps that list in step
 * with upload events. onCreate inflates the binding and then calls initAdapter, which loads the
 * current tasks into UploadFileListAdapter, wires the refresh and clear-all buttons, and registers
 * an InitAdapterCallback. onDestroy clears that registration by passing null. The callback
 * rebuilds the list on create, remove and cancel events, and only redraws rows on progress, pause,
 * resume, complete and failure. The buttons on each row call back into the helper to pause, resume
 * or remove a task.
 */
package com.brivitro.cloud.upload

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vinpin.adapter.CommonAdapter
import com.vinpin.adapter.base.ViewHolder
import com.brivitro.cloud.R
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.databinding.ZboxUploadFileListActivityBinding
import com.brivitro.cloud.foundation.ToastUtils
import com.brivitro.router.annotation.Router
import helper.ImageLoadHelper
import fileicon.FileIconHelper
import statusbar.StatusBarHelper
import logging.LogUtil

@Router(path = "https://h5.cloud.example/cloud/upload/file.html")
class ZBoxUploadFileListActivity : AppCompatActivity() {

    /**
     * Set in onCreate before initAdapter runs. Every later access uses a safe call, so UI updates
     * are skipped while it is null.
     */
    private var mViewBinding: ZboxUploadFileListActivityBinding? = null
    /**
     * Created in initAdapter. The callback reaches it through the activity and does nothing while
     * it is null.
     */
    private var mAdapter: UploadFileListAdapter? = null

    /**
     * Maps each upload event from the helper to an adapter refresh. Events that change the list
     * length copy the helper's full list into the adapter; status events only redraw rows.
     */
    private class InitAdapterCallback(
        private var mActivity: ZBoxUploadFileListActivity?
    ) : ZBoxUploadCallback {
        /**
         * A new task changes the list length, so the rows are replaced from the helper and the
         * count label and empty view are refreshed.
         */
        override fun onCreate(info: ZBoxUploadFileInfo) {
            mActivity?.mAdapter?.submitData(ZBoxCloudSDK.helper.getUploadFiles().toList())
            mActivity?.updateUploadCount(ZBoxCloudSDK.helper.getUploadFiles().size)
            mActivity?.updateEmptyUi()
        }

        /**
         * Complete, progress and failure share one check. If any row with total above 1 has a path
         * that starts with the event's path, the whole list is redrawn and the method returns at
         * once. Example: an event for "/a" meets row "/a/b" with total 3, so notifyDataSetChanged
         * runs once and the loop stops.
         */
        override fun onComplete(info: ZBoxUploadFileInfo) {
            mActivity?.updateUploadCount(ZBoxCloudSDK.helper.getUploadFiles().size)
            mActivity?.mAdapter?.datas?.forEach {
                if (it.total > 1) {
                    if (it.path.startsWith(info.path)) {
                        mActivity?.mAdapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
            mActivity?.mAdapter?.notifyDataSetChanged()
        }

        override fun onProgress(info: ZBoxUploadFileInfo) {
            mActivity?.mAdapter?.datas?.forEach {
                if (it.total > 1) {
                    if (it.path.startsWith(info.path)) {
                        mActivity?.mAdapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
            // If no grouped row matched, only the row with the same id is redrawn. When no row
            // matches, indexOfFirst gives -1 and the full list is redrawn; the ?: -1 also covers a
            // null activity or adapter.
            val index = mActivity?.mAdapter?.datas?.indexOfFirst { file ->
                file.id == info.id
            } ?: -1
            if (index >= 0) {
                mActivity?.mAdapter?.notifyItemChanged(index)
            } else {
                mActivity?.mAdapter?.notifyDataSetChanged()
            }
        }

        override fun onFailure(info: ZBoxUploadFileInfo, code: String, message: String?) {
            mActivity?.mAdapter?.datas?.forEach {
                if (it.total > 1) {
                    if (it.path.startsWith(info.path)) {
                        mActivity?.mAdapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
            // Either path redraws every row, so convert picks up the failure message and flags.
            mActivity?.mAdapter?.notifyDataSetChanged()
        }

        /**
         * Removal shrinks the list, so the count, the rows and the empty view are all refreshed
         * from the helper's current tasks. onCanceled follows the same steps.
         */
        override fun onRemove(info: ZBoxUploadFileInfo) {
            mActivity?.updateUploadCount(ZBoxCloudSDK.helper.getUploadFiles().size)
            mActivity?.mAdapter?.submitData(ZBoxCloudSDK.helper.getUploadFiles().toList())
            mActivity?.updateEmptyUi()
        }

        override fun onCanceled(info: ZBoxUploadFileInfo) {
            mActivity?.updateUploadCount(ZBoxCloudSDK.helper.getUploadFiles().size)
            mActivity?.mAdapter?.submitData(ZBoxCloudSDK.helper.getUploadFiles().toList())
            mActivity?.mAdapter?.notifyDataSetChanged()
            mActivity?.updateEmptyUi()
        }

        /**
         * Pause and resume redraw only the row with the matching id, and fall back to a full
         * redraw when that id is not in the list.
         */
        override fun onResume(info: ZBoxUploadFileInfo) {
            val index = mActivity?.mAdapter?.datas?.indexOfFirst { file ->
                file.id == info.id
            } ?: -1
            if (index >= 0) {
                mActivity?.mAdapter?.notifyItemChanged(index)
            } else {
                mActivity?.mAdapter?.notifyDataSetChanged()
            }
        }

        override fun onPause(info: ZBoxUploadFileInfo) {
            val index = mActivity?.mAdapter?.datas?.indexOfFirst { file ->
                file.id == info.id
            } ?: -1
            if (index >= 0) {
                mActivity?.mAdapter?.notifyItemChanged(index)
            } else {
                mActivity?.mAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * A filtered file only produces a toast naming it; the list is left unchanged.
         */
        override fun onFilterFile(source: ZBoxUploadFileInfo) {
            ToastUtils.show("文件[${source.name}]大小不合规")
        }

    }

    /**
     * Must run after mViewBinding is set. It reads the helper's tasks once and registers the
     * callback last, so the callback's handlers find the adapter already in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        val infos = ZBoxCloudSDK.helper.getUploadFiles()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        mViewBinding?.rvUploadList?.let {
            it.layoutManager = linearLayoutManager
            val defaultItemAnimator = DefaultItemAnimator()
            // With change animations off, the frequent notifyItemChanged calls from progress
            // events redraw rows in place.
            defaultItemAnimator.supportsChangeAnimations = false
            it.itemAnimator = defaultItemAnimator
        }

        // The adapter starts empty. submitData then receives a toList snapshot of the helper's
        // tasks, so the adapter works on its own list.
        mAdapter = UploadFileListAdapter(
            this, R.layout.zbox_item_file_upload_layout, ArrayList()
        )
        mViewBinding?.rvUploadList?.adapter = mAdapter
        mAdapter?.submitData(infos.toList())
        updateUploadCount(infos.size)

        mViewBinding?.btnRefresh?.setOnClickListener {
            ZBoxCloudSDK.helper.refresh()
        }
        // 点击全部取消
        mViewBinding?.btnClearAll?.setOnClickListener {
            // Clears the adapter's rows first, then asks the helper to drop completed tasks and
            // cancel the rest, and finally redraws and shows the empty view.
            mAdapter?.datas?.clear()
            ZBoxCloudSDK.helper.removeCompleted()
            ZBoxCloudSDK.helper.cancelAll()
            mAdapter?.notifyDataSetChanged()
            updateEmptyUi()
        }
        updateEmptyUi()
        ZBoxCloudSDK.helper.setUploadCallback(InitAdapterCallback(this))
    }

    /**
     * Binds each ZBoxUploadFileInfo to a row and turns the row's buttons into helper calls. Rows
     * keep references to the info objects, so onControlUpload changes their flags directly.
     */
    class UploadFileListAdapter(
        val context: ZBoxUploadFileListActivity,
        layoutId: Int,
        list: List<ZBoxUploadFileInfo>
    ) : CommonAdapter<ZBoxUploadFileInfo>(
        context,
        layoutId,
        list
    ) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, info: ZBoxUploadFileInfo, position: Int) {
            holder.getView<TextView>(R.id.tv_file_name).text = info.name
            // Folders get the folder drawable. Names ending in lowercase ".jpg" or ".png" load a
            // preview from info.path, and all others use FileIconHelper by name. Because endsWith
            // is case-sensitive, "a.PNG" falls to FileIconHelper.
            if (info.isFolder) {
                holder.setImageResource(R.id.iv_file_icon, R.drawable.icon_type_folder)
            } else if (info.name.endsWith(".jpg") || info.name.endsWith(".png")) {
                ImageLoadHelper.loadImage(
                    mContext, info.path, holder.getView<ImageView>(R.id.iv_file_icon)
                )
            } else {
                holder.setImageResource(R.id.iv_file_icon, FileIconHelper.getIconRes(info.name))
            }
            val tvStatus = holder.getView<TextView>(R.id.tv_status)
            // A non-empty failure message wins. Otherwise a task with total above 1 shows a state
            // word plus count/total: count 2 and total 5 end in "2/5". A single file shows
            // nothing.
            if (info.failedMessage.isNotEmpty()) {
                tvStatus.text = info.failedMessage
            } else if (info.total > 1) {
                tvStatus.text = "${if (info.uploading) "正在上传" else "等待上传"}${info.count}/${info.total}"
            } else {
                tvStatus.text = ""
            }
            holder.getView<ProgressBar>(R.id.pv_upload_progress).progress = info.progress
            // The control button shows for folders, with an icon from getUploadStatusImage, and
            // for failed files, with the continue icon. For other files it is hidden, though its
            // click listener is still attached below.
            when {
                info.isFolder -> {
                    holder.getView<AppCompatImageButton>(R.id.ib_upload_suspend)
                        .setImageResource(getUploadStatusImage(info))
                    holder.getView<AppCompatImageButton>(R.id.ib_upload_suspend)
                        .visibility = View.VISIBLE
                }

                info.isFailed -> {
                    holder.getView<AppCompatImageButton>(R.id.ib_upload_suspend)
                        .setImageResource(R.drawable.icon_continue_download)
                    holder.getView<AppCompatImageButton>(R.id.ib_upload_suspend)
                        .visibility = View.VISIBLE
                }

                else -> {
                    holder.getView<AppCompatImageButton>(R.id.ib_upload_suspend)
                        .visibility = View.GONE
                }
            }
            holder.getView<AppCompatImageButton>(R.id.ib_upload_suspend)
                .setOnClickListener { onControlUpload(info) }
            holder.getView<AppCompatImageButton>(R.id.ib_delete)
                .setOnClickListener {
                    // A file that is uploading cannot be removed, while folders can be removed at
                    // any time. Removal goes through the helper, whose onRemove callback refreshes
                    // the list.
                    if (!info.isFolder && info.uploading) {
                        ToastUtils.show("正在上传的文件不能取消")
                        return@setOnClickListener
                    }
                    if (info.isSourceCloud) {
                        ZBoxCloudSDK.helper.removeFile(info)
                    } else {
                        ZBoxCloudSDK.helper.removeFile(info)
                    }
                }
        }

        /**
         * Failure is checked before uploading, so a failed task shows the continue icon even if
         * its uploading flag is still set.
         */
        private fun getUploadStatusImage(info: ZBoxUploadFileInfo): Int {
            return if (info.isFailed) {
                R.drawable.icon_continue_download
            } else if (info.uploading) {
                R.drawable.zbox_play_file_icon
            } else {
                R.drawable.zbox_pause_file_icon
            }
        }

        /**
         * Chooses by current flags: failed resumes, uploading pauses, and anything else resumes.
         * The last two branches set pause, uploading and isFailed before calling the helper, so
         * the next redraw shows the new state. The last branch sets uploading before the lookup,
         * so when no earlier row is uploading, getRunningUploadFile can return info itself.
         */
        private fun onControlUpload(info: ZBoxUploadFileInfo) {
            when {
                info.isFailed -> {
                    LogUtil.d("onControlUpload resume name :${info.name}")
                    ZBoxCloudSDK.helper.resumeUpload(info, getRunningUploadFile())
                }

                info.uploading -> {
                    LogUtil.d("onControlUpload pause name :${info.name}")
                    info.pause = true
                    info.uploading = false
                    info.isFailed = false
                    ZBoxCloudSDK.helper.pauseUpload(info)
                }

                else -> {
                    LogUtil.d("onControlUpload resume name :${info.name}")
                    info.pause = false
                    info.uploading = true
                    info.isFailed = false
                    ZBoxCloudSDK.helper.resumeUpload(info, getRunningUploadFile())
                }
            }
        }

        /**
         * Replaces the adapter's list contents in place and redraws every row. Elements are copied
         * from the given list, so later changes to that list do not reach the adapter.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun submitData(list: List<ZBoxUploadFileInfo>) {
            datas.clear()
            datas.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Scans the rows in order and returns the first one whose uploading flag is set, or null
         * when none is.
         */
        private fun getRunningUploadFile(): ZBoxUploadFileInfo? {
            return datas?.find {
                it.uploading
            }
        }

    }

    private fun updateEmptyUi() {
        // A null adapter or list counts as not empty, so the content layout stays visible. The
        // refresh button is shown only while helper.isUploadAllowed returns true.
        val hasDataEmpty = mAdapter?.datas?.isEmpty() ?: false
        if (hasDataEmpty) {
            mViewBinding?.layoutEmpty?.visibility = View.VISIBLE
            mViewBinding?.layoutContent?.visibility = View.GONE
        } else {
            mViewBinding?.layoutEmpty?.visibility = View.GONE
            mViewBinding?.layoutContent?.visibility = View.VISIBLE
        }
        val isEnablePath = ZBoxCloudSDK.helper.isUploadAllowed()
        mViewBinding?.btnRefresh?.visibility = if (isEnablePath) View.VISIBLE else View.GONE
    }

    private fun updateUploadCount(count: Int) {
        mViewBinding?.tvUploadCount?.text = "上传任务${count}项"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ZboxUploadFileListActivityBinding.inflate(layoutInflater)
        StatusBarHelper.setTranslucent(this)
        StatusBarHelper.setLightMode(this)
        setContentView(mViewBinding!!.root)
        initAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback stops upload events from reaching this destroyed activity's views.
        ZBoxCloudSDK.helper.setUploadCallback(null)
    }
}

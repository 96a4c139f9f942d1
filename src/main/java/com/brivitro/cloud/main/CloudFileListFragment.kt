package com.brivitro.cloud.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.cloud.R
import com.brivitro.cloud.adapter.QuickVisitFileAdapter
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.bean.ShortcutListResp
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.brivitro.cloud.foundation.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * A list of cloud files: the files in a space or folder its caller hands over (argument "CLOUD_FILE_BEAN", e.g. a
 * tapped group space), else the files of a kind of space (argument "spaceType"), or, in its subclasses, the user's
 * quick-visit shortcuts and recent files. reload() and refresh() fetch the list again.
 */
@Route(path = "/mycloud/CloudFileListFragment")
open class CloudFileListFragment : Fragment() {

    private var adapter: QuickVisitFileAdapter? = null
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cloud_fragment_file_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainVM = ViewModelProvider(requireActivity()).get(CloudFileMainVM::class.java)
        adapter = QuickVisitFileAdapter(mutableListOf(), mainVM)
        emptyView = view.findViewById(R.id.tvFileListEmpty)
        view.findViewById<RecyclerView>(R.id.rvFileList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CloudFileListFragment.adapter
        }
        reload()
    }

    fun reload() {
        if (view == null) return
        val (path, params) = listRequest()
        ZboxCloudApiService.get(path, params, onSuccess = { show(parse(it)) }, onError = { ToastUtils.show(it.msg) })
    }

    fun refresh() = reload()

    /** The path and query of the list. */
    protected open fun listRequest(): Pair<String, Map<String, Any?>> {
        val folder = arguments?.getSerializable("CLOUD_FILE_BEAN") as? CloudFileBean
        return "file/list" to if (folder != null) mapOf("parent_id" to folder.id)
        else mapOf("parent_id" to 0L, "space_type" to arguments?.getString("spaceType"))
    }

    /** The entries of a reply: files, each as an entry of the list. */
    protected open fun parse(data: String): List<ShortcutListResp> {
        val records = JSONObject(data).optJSONArray("records")?.toString() ?: "[]"
        val files: List<CloudFileBean> = Gson().fromJson(records, object : TypeToken<List<CloudFileBean>>() {}.type)
        return files.map { ShortcutListResp(it.id.toString(), false, it) }
    }

    private fun show(list: List<ShortcutListResp>) {
        activity?.runOnUiThread {
            adapter?.setList(list)
            emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}

/** The user's quick-visit shortcuts. */
@Route(path = "/mycloud/QuickVisitFragment")
class QuickVisitFragment : CloudFileListFragment() {
    override fun listRequest(): Pair<String, Map<String, Any?>> = "file/shortcut" to emptyMap()

    override fun parse(data: String): List<ShortcutListResp> {
        val records = JSONObject(data).optJSONArray("records")?.toString() ?: "[]"
        return Gson().fromJson(records, object : TypeToken<List<ShortcutListResp>>() {}.type)
    }
}

/** The files the user worked on last. */
@Route(path = "/mycloud/RecentsFragment")
class RecentsFragment : CloudFileListFragment() {
    override fun listRequest(): Pair<String, Map<String, Any?>> = "file/recent" to emptyMap()
}

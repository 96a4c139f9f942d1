/*
 * Shows a searchable, refreshable list of group spaces loaded by GroupSpaceVM. Each CloudFileBean
 * row shows an avatar, the operator and update time, an optional label, and either an action icon
 * or an arrow, chosen by the mode of the activity-scoped CloudFileMainVM. initParams reads the
 * arguments, initView builds the adapter and the list, and initViewObservable subscribes to the
 * list, error and item-change LiveData and then starts the first load. A row tap passes
 * CloudFileMainVM.openFile a callback that records the selection and swaps in the routed file-list
 * fragment.
 */
package com.brivitro.cloud.main.group

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.cloud.CloudTexts
import com.brivitro.cloud.R
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.databinding.FragmentGroupSpaceLayoutBinding
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.BaseFragment
import com.brivitro.cloud.main.CloudFileCopyMoveVM
import com.brivitro.cloud.main.CloudFileMainVM
import com.brivitro.cloud.main.CloudFileSaveVM
import com.brivitro.cloud.utils.ConvertUtil
import com.brivitro.cloud.widget.LabelView
import com.brivitro.cloud.widget.RefreshListView
import com.brivitro.cloud.widget.SearchView
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration
import helper.ImageLoadHelper
import helper.CloudTimeFormat
import popup.GroupActionPopup

/**
 * ARouter builds this fragment from this path. methodName is handed on to the child list under
 * ROUTER_CALL_BACK_METHODS_KEY.
 */
@Route(path = "/mycloud/GroupSpaceFragment")
class GroupSpaceFragment @JvmOverloads constructor(
    var methodName: String? = null
) : BaseFragment<FragmentGroupSpaceLayoutBinding, GroupSpaceVM>() {

    private var chatId: String? = null
    private var chatType: String? = null
    private var isSystemGroup: Boolean = false
    private var isManager: Boolean = false
    /**
     * Set to true in initParams when chatId or chatType is null or empty.
     */
    private var isParamsError = false

    private lateinit var adapter: BaseBindAdapter<CloudFileBean>
    /**
     * Scoped to the activity, so this state is shared with other fragments of the same activity.
     * The lazy delegate means requireActivity runs only on first use, after attach.
     */
    private val cloudFileMainVM: CloudFileMainVM by lazy {
        ViewModelProvider(requireActivity()).get(CloudFileMainVM::class.java)
    }
    private val cloudFileCopyMoveVM: CloudFileCopyMoveVM by lazy {
        ViewModelProvider(requireActivity()).get(CloudFileCopyMoveVM::class.java)
    }
    private val cloudFileSaveVM: CloudFileSaveVM by lazy {
        ViewModelProvider(requireActivity()).get(CloudFileSaveVM::class.java)
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_group_space_layout
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initParams() {
        chatId = arguments?.getString("chatId")
        chatType = arguments?.getString("chatType")
        // getBoolean already gives false for a missing key. The elvis operator covers the case
        // where there are no arguments at all.
        isManager = arguments?.getBoolean("isManager") ?: false
        isSystemGroup = arguments?.getBoolean("isSystemGroup") ?: false
        if (chatId.isNullOrEmpty() || chatType.isNullOrEmpty()) {
            isParamsError = true
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SearchView>(R.id.searchView)!!.setCancelVisible(false)
        adapter = object : BaseBindAdapter<CloudFileBean>(R.layout.item_group_space_layout, mutableListOf()) {
            override fun convert(helper: BaseBindHolder, item: CloudFileBean?) {
                if (item != null) {
                    ImageLoadHelper.loadImage(
                        mContext,
                        item.metadata?.avatar,
                        helper.getView(R.id.iv_group_icon),
                        R.mipmap.group_space
                    )
                    // The operator is followed by a tab. If the operator is empty, the text is
                    // just the formatted time plus "更新".
                    val name = if (TextUtils.isEmpty(item.operator)) "" else item.operator + "\t"
                    val fileInfo =
                        "${name}${CloudTimeFormat.formatTime(item.updatedTime)}更新"

                    // In normal mode the action icon is visible only when
                    // permissions.secLevelManage is true; missing permissions hide it. In any
                    // other mode the same view shows an arrow, and its visibility is not touched.
                    val actionIcon = if (cloudFileMainVM.isNormalMode()) {
                        helper.setGone(
                            R.id.ivGroupAction,
                            item.permissions?.secLevelManage ?: false
                        ).addOnClickListener(R.id.ivGroupAction)
                        R.mipmap.mycloud_file_action
                    } else {
                        R.drawable.arrow_right
                    }
                    helper.setText(R.id.tv_group_name, item.metadata?.nickname)
                        .setText(R.id.tv_file_info, fileInfo)
                        .setImageResource(R.id.ivGroupAction, actionIcon)
                    // A teamType shows the label through LabelView.setLabel(teamType.toInt()).
                    // Without one, the label is hidden.
                    item.metadata?.teamType?.let {
                        helper.setGone(R.id.tv_group_label, true)
                            .getView<LabelView>(R.id.tv_group_label).setLabel(it.toInt())
                    } ?: helper.setGone(R.id.tv_group_label, false)
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
        // Inflated with no parent, so the adapter's empty layout supplies the parent. The hint
        // text is then set through emptyLayout, which this line must create first.
        adapter.setEmptyView(
            LayoutInflater.from(getContext()).inflate(R.layout.zbox_cloud_view_empty, null))
        adapter.emptyLayout!!.findViewById<TextView>(R.id.txt_empty_hint)!!
            .setText(CloudTexts.getEmptyHint(getActivity()))

        val footerView = View(getContext())
        // The footer is a full-width view with a height of 0 dp.
        footerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ConvertUtil.dp2px(getContext(),0f)
        )

        adapter.addFooterView(footerView)
        val listView = requireView().findViewById<RefreshListView>(R.id.refreshListView)!!
        // Asking for more data reloads the whole group-space list. handleFileList then replaces
        // the data rather than appending to it.
        listView.setOnLoadListener {
            viewModel.loadGroupSpaces()
        }
        listView.setAdapter(adapter)
        requireView().findViewById<RefreshListView>(R.id.refreshListView)!!
            .addItemDecoration(SimplePaddingDecoration(activity).setPadding(14))
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        viewModel.getGroupSpaceList().observe(this, {
            handleFileList(it)
        })
        viewModel.getErrorMessage().observe(this, {
            handleLoadError(it)
        })
        // Another fragment in the same activity can publish a changed row position here to redraw
        // that row.
        cloudFileMainVM.getItemChangedPosition().observe(this, {
            handleItemChanged(it)
        })
        requireView().findViewById<SearchView>(R.id.searchView)!!.setOnSearchListener(object : SearchView.OnSearchListener {
            override fun onSearch(keyword: String, isEmpty: Boolean) {
               viewModel.searchGroupSpaces(keyword)
            }
        })
        // Runs after the observers are registered, so the first result and any error reach
        // handleFileList and handleLoadError.
        viewModel.loadGroupSpaces()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Reads this fragment's adapter, not the lambda parameter. The position indexes its data
        // directly.
        val groupSpace = this.adapter.data[position]
        cloudFileMainVM.openFile(groupSpace) { handleFileSelection(groupSpace) }
    }

    private fun handleItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.ivGroupAction -> {
                // Before the popup opens, the item is tagged with this fragment's isManager and
                // isSystemGroup flags. The popup gets the item and an ItemActionCallback that
                // holds the item, the fragment and the position.
                val item = adapter.data[position] as CloudFileBean?
                item?.let {
                    item.isManager = isManager
                    item.isSystemGroup = isSystemGroup
                    GroupActionPopup(activity)
                        .setOnActionListener(
                            ItemActionCallback(
                                item,
                                this@GroupSpaceFragment,
                                position
                            )
                        )
                        .show(
                            requireView().findViewById<RefreshListView>(R.id.refreshListView)!!.recyclerView,
                            item
                        )
                }
            }
            else -> {}
        }
    }

    private fun handleFileList(list: List<CloudFileBean>?) {
        // The refresh indicator stops before the data is replaced. A null list makes the !! throw.
        requireView().findViewById<RefreshListView>(R.id.refreshListView)!!.stopRefresh()
        adapter.replaceData(list!!)
    }

    private fun handleLoadError(errorMsg: String?) {
        requireView().findViewById<RefreshListView>(R.id.refreshListView)!!.showError(errorMsg)
    }

    private fun handleItemChanged(position: Int) {
        // Positions past the end are ignored. For example, with 3 items, position 3 is skipped.
        if(adapter.data.size > position) adapter.notifyItemChanged(position)
    }

    private fun handleFileSelection(fileBean: CloudFileBean) {
        // Copy/move mode and save mode each record the chosen group space in their own view model.
        // In other modes neither is called, but navigation still happens.
        if (cloudFileMainVM.isCopyMoveMode()){
            cloudFileCopyMoveVM.setGroupSpace(fileBean)
        }else if(cloudFileMainVM.isSaveMode()){
            cloudFileSaveVM.setGroupSpace(fileBean)
        }
        val bundle = Bundle()
        bundle.putSerializable("CLOUD_FILE_BEAN", fileBean)
        bundle.putString(
            "ROUTER_CALL_BACK_METHODS_KEY",
            methodName
        )
        // The child always gets chatType "1". Its chatId is userId_metadataId_1; for example, user
        // u1 and id 42 give "u1_42_1", and null metadata puts "null" in the middle.
        bundle.putString("chatType", "1")
        bundle.putString("chatId", "${ZBoxCloudSDK.adapter.userId()}_${fileBean.metadata?.id}_1")
        val fragment = ARouter.getInstance()
            .build("/mycloud/CloudFileListFragment")
            .with(bundle)
            .navigation() as Fragment
        val supportFragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The fragment in frameLayout is replaced and the change goes on the back stack, so Back
        // returns to this list. commitAllowingStateLoss lets the commit go through after the state
        // has been saved, even though the transaction can then be lost.
        fragmentTransaction.replace(R.id.frameLayout, fragment).addToBackStack(null)
            .commitAllowingStateLoss()
    }
}

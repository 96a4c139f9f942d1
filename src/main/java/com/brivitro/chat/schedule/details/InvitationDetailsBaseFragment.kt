/*
 * Abstract screen that lists the members tied to one work plan. It reads the plan id from the
 * fragment arguments, asks its view model to load, and renders the result in a quick adapter.
 * Subclasses supply the row binding, the mapping from response to members and the row-to-user
 * lookup. Each load, whether it succeeds or fails, is rebroadcast on RxBus, and tapping a row or
 * its avatar opens a user page through ZRouter.
 */
package com.brivitro.chat.schedule.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitro.base.ui.BaseFragment
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration
import com.brivitro.chat.R
import com.brivitro.chat.databinding.FragmentScheduleInvitationDetailsLayoutBinding
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.MemberDto
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp
import bus.RxBus

abstract class InvitationDetailsBaseFragment<V : FragmentScheduleInvitationDetailsLayoutBinding,
        VM : InvitationDetailsVM> : BaseFragment<V, VM>() {

    lateinit var adapter: BaseQuickAdapter<MemberDto, BaseViewHolder>

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int = R.layout.fragment_schedule_invitation_details_layout

    override fun initVariableId(): Int {
        return 0;
    }

    override fun initParams() {
        super.initParams()
        // A missing workPlanId argument is passed on as an empty string rather than null.
        viewModel.setWorkPlanId(arguments?.getString("workPlanId") ?: "")
    }

    override fun initData() {
        super.initData()
        viewModel.loadData()
    }

    override fun initView() {
        super.initView()
        val list = ArrayList<MemberDto>()
        // 列表项的绑定交给子类实现
        adapter = object : BaseQuickAdapter<MemberDto, BaseViewHolder>(R.layout.item_member_layout, list) {
            override fun convert(helper: BaseViewHolder, item: MemberDto) {
                convertMember(helper, item)
            }
        }
        adapter.setOnItemClickListener(::handleItemClick)
        adapter.setOnItemChildClickListener(::handleItemChildClick)
        // The adapter delivers child clicks only for registered view ids, so without this line
        // handleItemChildClick would never fire for the avatar.
        adapter.addChildClickViewIds(R.id.ivAvatar)
        // Pulling to load reruns the same full load, and handleDataLoaded then replaces the whole
        // list with the result.
        binding.rlvInvitationDetails.setOnLoadListener { handleRefresh() }
        // The adapter shows this view whenever its list is empty, including after a load that maps
        // to no members.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty, null))
        binding.rlvInvitationDetails.addItemDecoration(SimplePaddingDecoration(requireContext()).setPadding(68))
        binding.rlvInvitationDetails.setAdapter(adapter)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.errorLiveData().observe(this, { data ->
            handleLoadError(data)
        })
        viewModel.answerDataLiveData().observe(this, { data ->
            handleDataLoaded(data)
        })
    }

    abstract fun convertMember(holder: BaseViewHolder, item: MemberDto?)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun toMemberList(data: QueryAnswerDataResp): MutableList<MemberDto>
    abstract fun getUserIdAt(position: Int): String?

    private fun handleItemClick(_adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        openUserPage(_adapter, view, i)
    }

    private fun handleLoadError(message: String?) {
        handleLoadErrorShow(message)
    }

    private fun handleLoadErrorShow(message: String?) {
        // 加载失败
        binding.rlvInvitationDetails.showMessage(message)
        // A failed load still posts a response, one built with all three fields null,
        // as the success path passes the loaded data.
        RxBus.get().post(QueryAnswerDataResp(null, null, null))
    }

    private fun handleItemChildClick(_adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        openAvatarUserPage(_adapter, view, i)
    }

    private fun openUserPage(_adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Row clicks resolve the user through the subclass's getUserIdAt, while avatar clicks read
        // answerEmpZtId from the adapter row directly. A null id is written into the URL as the
        // text null.
        val userIdAt = getUserIdAt(i)
        ZRouter.open("https://h5.m.corp.example/user/index.htm?userId=$userIdAt")
    }

    private fun handleDataLoaded(data: QueryAnswerDataResp?) {
        // 加载成功
        binding.rlvInvitationDetails.stopLoading()
        // setList swaps the whole list, so a refresh replaces rows rather than appending. A
        // null emission throws here.
        adapter.setList(toMemberList(data!!))
        // The broadcast carries the same response object the list was just built from.
        RxBus.get().post(data)
    }

    private fun handleRefresh() {
        // 触发刷新
        viewModel.loadData()
    }

    private fun openAvatarUserPage(_adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The child listener can fire for any registered child id, so only the avatar id leads to
        // navigation.
        if (view.id == R.id.ivAvatar) {
            val dto = adapter.data.get(i)
            val userId = dto.answerEmpZtId
            ZRouter.open("https://h5.m.corp.example/user/index.htm?userId=$userId")
        }
    }
}

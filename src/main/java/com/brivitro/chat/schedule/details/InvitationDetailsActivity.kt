package com.brivitro.chat.schedule.details

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.base.ui.BaseActivity
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityScheduleInvitationDetailsLayoutBinding
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp

import bus.RxBus

@Route(path = "/chat/InvitationDetailsActivity")
class InvitationDetailsActivity :
    BaseActivity<ActivityScheduleInvitationDetailsLayoutBinding, InvitationDetailsVM>() {

    override fun initContentView(savedInstanceState: Bundle?) =
        R.layout.activity_schedule_invitation_details_layout

    override fun initVariableId() = 0

    override fun initView() {
        super.initView()

        val acceptFragment = InvitationDetailsAcceptFragment()
        val refuseFragment = InvitationDetailsRefuseFragment()
        val unCheckFragment = InvitationDetailsUnCheckFragment()

        // All three fragments share this one Bundle instance, copied from the intent extras.
        intent?.extras?.let {
            Bundle().also { b ->
                b.putAll(intent.extras)

                acceptFragment.arguments = b
                refuseFragment.arguments = b
                unCheckFragment.arguments = b
            }
        }

        listOf(acceptFragment, refuseFragment, unCheckFragment).also {
            // A limit equal to the page count keeps every fragment alive, so switching tabs never
            // rebuilds a list.
            binding.viewpager2.offscreenPageLimit = it.size
            binding.viewpager2.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = it[position]

                override fun getCount() = it.size
            }
        }
        // Tab order must match the fragment order in the list above, because the count update
        // addresses tabs by index 0, 1 and 2.
        binding.tlTab.addTab(binding.tlTab.newTab().setText("已接受"))
        binding.tlTab.addTab(binding.tlTab.newTab().setText("已拒绝"))
        binding.tlTab.addTab(binding.tlTab.newTab().setText("未响应"))
        binding.tlTab.setupWithViewPager(binding.viewpager2)
        binding.tlTab.addOnTabSelectedListener(InvitationDetailsTabListener(this))
    }

    /**
     * The subscription's Disposable is not kept, so the unused-result warning is silenced.
     */
    @SuppressLint("CheckResult")
    override fun initViewObservable() {
        super.initViewObservable()

        // Show the number of members per answer state in the tab titles
        RxBus.get().toObservable(this, QueryAnswerDataResp::class.java)
            .subscribe {
                // The count is appended only when it is above zero, e.g. two accepted gives
                // "已接受(2)" and none gives "已接受".
                binding.tlTab.getTabAt(0)?.text =
                    "已接受${if ((it?.acceptDatas?.count() ?: 0) > 0) "(${it?.acceptDatas?.count()})" else ""}"
                binding.tlTab.getTabAt(1)?.text =
                    "已拒绝${if ((it?.refuseDatas?.count() ?: 0) > 0) "(${it?.refuseDatas?.count()})" else ""}"
                binding.tlTab.getTabAt(2)?.text =
                    "未响应${if ((it?.unAnsweredDatas?.count() ?: 0) > 0) "(${it?.unAnsweredDatas?.count()})" else ""}"
            }
    }


}

package com.brivitro.chat.schedule.details

import com.brivitro.chat.R
import com.brivitro.chat.databinding.FragmentScheduleInvitationDetailsLayoutBinding
import com.brivitro.workbench.utils.AvatarLoader
import com.brivitro.zbox.sso.bean.MemberDto
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp
import com.chad.library.adapter.base.BaseViewHolder

/** A page of the invitation details: the members of one answer, each with avatar and name. */
abstract class InvitationDetailsMemberFragment :
    InvitationDetailsBaseFragment<FragmentScheduleInvitationDetailsLayoutBinding, InvitationDetailsVM>() {

    override fun convertMember(holder: BaseViewHolder, item: MemberDto?) {
        holder.setText(R.id.tvName, item?.answerEmpName ?: item?.name)
        AvatarLoader.loadAvatar(context, item?.answerEmpAvatar ?: item?.avatar, item?.answerEmpName ?: item?.name, holder.getView(R.id.ivAvatar))
    }

    override fun getUserIdAt(position: Int): String? = adapter.data[position].answerEmpZtId
}

/** The members who accepted. */
class InvitationDetailsAcceptFragment : InvitationDetailsMemberFragment() {
    override fun toMemberList(data: QueryAnswerDataResp): MutableList<MemberDto> = data.acceptDatas.orEmpty().toMutableList()
}

/** The members who refused. */
class InvitationDetailsRefuseFragment : InvitationDetailsMemberFragment() {
    override fun toMemberList(data: QueryAnswerDataResp): MutableList<MemberDto> = data.refuseDatas.orEmpty().toMutableList()
}

/** The members who have not answered. */
class InvitationDetailsUnCheckFragment : InvitationDetailsMemberFragment() {
    override fun toMemberList(data: QueryAnswerDataResp): MutableList<MemberDto> = data.unAnsweredDatas.orEmpty().toMutableList()
}

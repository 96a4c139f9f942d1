/*
 * Builds a personal card from a user record: the constructor inflates a data-bound layout into
 * this view, and setModel fills in the avatar, name, duty, organisation, phone and email labels.
 * The lower section depends on whether the record has a card image. If it does, that image is
 * loaded and the card tip is shown; if not, a bundled default QR image is shown with the
 * service-account title and description. Both images go to Glide targets that are given this view,
 * so they can arrive after setModel has returned.
 */
package com.brivitro.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.brivitro.im.db.entry.UserInfoEntry
import com.brivitro.main.R
import com.brivitro.main.databinding.ActivityMineQrcodeBinding
import com.brivitro.zbox.sso.sdk.SSOSdk
import kf.LegoJSBundleManager

class UserQRCodeView : RelativeLayout {
    private val binding: ActivityMineQrcodeBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Because attachToRoot is true, the layout's views become children of this RelativeLayout,
        // and binding is assigned exactly once here.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.activity_mine_qrcode, this, true)
    }

    fun setModel(model: UserInfoEntry) {
        Glide.with(context).asBitmap().load(model.avatar).into(
            AvatarTarget(this)
        )
        binding.tvName.text = model.trueName
        binding.tvDuty.text = model.duty
        val parentDepts = model.parentDepts
        // The company comes from the first parent department and the department label from the
        // last one. With a single entry both labels show the same name, and with none both are
        // blank.
        val company: String = if (!parentDepts.isNullOrEmpty()) {
            parentDepts[0].name
        } else {
            ""
        }
        binding.tvCompany.text = "公司：$company"
        binding.tvDepartment.text = "部门：${if (!parentDepts.isNullOrEmpty()) LegoJSBundleManager.lastItem(parentDepts).name else ""}"
        // The phone number comes from the SSO SDK, not from model, so it does not change with the
        // record passed in.
        binding.tvPhone.text = "手机：" + SSOSdk.getInstance().getMobile()

        val email = model.email
        binding.tvEmail.text = "邮箱：${if (!email.isNullOrEmpty()) email else ""}"
        val card = model.card
        // Both branches set all three tip views, so calling setModel again with a different record
        // leaves no stale visibility behind.
        if (!card.isNullOrEmpty()) {
            // 个人名片
            Glide.with(context).asBitmap().load(model.card).into(
                CardTarget(this)
            )
            binding.tvQrcodeTitle.text = "名片二维码"
            binding.cardTip.visibility = View.VISIBLE
            binding.serviceAccountTip.visibility = View.GONE
            binding.serviceAccountDesc.visibility = View.GONE
        } else {
            // 服务号
            binding.ivQrcode.setImageResource(R.mipmap.icon_qrcode_def)
            binding.tvQrcodeTitle.text = "远航物流官方服务号"
            binding.cardTip.visibility = View.GONE
            binding.serviceAccountTip.visibility = View.VISIBLE
            binding.serviceAccountDesc.visibility = View.VISIBLE
        }
    }
}

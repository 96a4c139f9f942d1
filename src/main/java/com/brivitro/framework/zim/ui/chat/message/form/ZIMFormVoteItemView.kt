/*
 * A ConstraintLayout row that shows one form vote option in two modes. bindOption shows a
 * selectable option with a check icon and forwards row taps to mVoteItemClickListener.
 * bindVoteRecords shows results instead: it marks the current user's choice and adds a vote count,
 * a percentage and a progress bar, and it turns row taps off. Both methods store the option in
 * optionInfo, which the row click reports. Both also load the option's image and put its path in a
 * view tag, which the avatar listener reads to open a preview. Each bind sets the visibility of
 * the checkbox, image, count and progress views, so a reused row shows no leftovers from its
 * earlier mode.
 */
package com.brivitro.framework.zim.ui.chat.message.form

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormInfo
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormItemOptionInfo
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.util.ClickThrottle
import com.brivitro.framework.zim.ui.util.ImageLoader
import com.brivitro.router.ZRouter
import java.math.BigDecimal
import java.math.RoundingMode
import extension.getColorCompat
import listener.VoteItemClickListener

class ZIMFormVoteItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These views are found once in init, right after inflation, so both bind methods rely on
     * these ids being present in zim_ui_layout_vote_item_view.
     */
    private lateinit var checkBox: ImageView
    private lateinit var contentText: TextView
    private lateinit var avatarImage: ImageView
    private lateinit var countText: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Reads the image path from the tapped view's tag, not from optionInfo, so it previews
     * whatever image the last bind stored.
     */
    private val avatarClickListener = View.OnClickListener { openAvatarPreview(it) }
    /**
     * Holds the option from the most recent bind. It stays null until the first bind, and a tap
     * before then reports null.
     */
    private var optionInfo: ZIMFormItemOptionInfo? = null
    /**
     * Gets the bound option on row taps. It can only fire after bindOption, because
     * bindVoteRecords clears the row's click listener.
     */
    var mVoteItemClickListener: VoteItemClickListener? = null
    private val rootClickListener = View.OnClickListener { notifyVoteItemClick(it) }

    init {
        View.inflate(context, R.layout.zim_ui_layout_vote_item_view, this)

        checkBox = this@ZIMFormVoteItemView.findViewById(R.id.cb_vote)
        contentText = this@ZIMFormVoteItemView.findViewById(R.id.txt_vote_content)
        avatarImage = this@ZIMFormVoteItemView.findViewById(R.id.img_vote_avatar)
        countText = this@ZIMFormVoteItemView.findViewById(R.id.txt_vote_count)
        progressBar = this@ZIMFormVoteItemView.findViewById(R.id.pb_vote_status)
    }

    fun bindOption(formInfo: ZIMFormInfo, formItemOptionInfo: ZIMFormItemOptionInfo) {
        this@ZIMFormVoteItemView.optionInfo = formItemOptionInfo

        // RootView的点击事件
        this@ZIMFormVoteItemView.setOnClickListener(rootClickListener)

        // 是否是单选或多选
        this.checkBox.visibility = View.VISIBLE
        // An unselected option always gets the uncheck icon. A selected option gets the
        // multi-choice or single-choice checked icon, and a missing config counts as single
        // choice.
        this.checkBox.setImageResource(
            if (!formItemOptionInfo.isSelected()) {     // 选项未选中, 是未选择的图标
                R.drawable.zim_ui_ic_message_list_item_uncheck
            } else {                            // 选项选中, 是单选或多选的图标
                if (formInfo.getConfig()?.isMultipleChoice() == true) {
                    R.drawable.zim_ui_ic_message_list_item_checked
                } else {
                    R.drawable.zim_ui_ic_message_list_item_checked_single
                }
            }
        )

        // ContentText
        this.contentText.textSize = 16F
        this.contentText.text = formItemOptionInfo.getContent()?.getText()
        this.contentText.setTextColor(
            this.contentText.context.getColorCompat(R.color.zim_ui_font_title)
        )

        // AvatarImage
        this.avatarImage.visibility =
            if ((formItemOptionInfo.getContent()?.getImage() ?: "").isEmpty()) View.GONE else View.VISIBLE
        // Visibility was set just above, so this branch runs only when the option has a non-empty
        // image path.
        if (this.avatarImage.visibility == View.VISIBLE) {
            ImageLoader.load(
                this.avatarImage.context,
                formItemOptionInfo.getContent()?.getImage() ?: "",
                imageView = this.avatarImage
            )
            // Stores the path for openAvatarPreview. An empty path is never tagged here, because
            // this branch needs a non-empty image.
            this.avatarImage.setTag(R.id.zim_tag_view_key, formItemOptionInfo.getContent()?.getImage() ?: "")
            this.avatarImage.setOnClickListener(avatarClickListener)
        }

        // CountText
        this.countText.visibility = View.GONE

        // ProgressBar
        this.progressBar.visibility = View.GONE
    }

    /**
     * Results mode: no checkbox, smaller text, and the vote share of this option out of all
     * records in the form.
     */
    @SuppressLint("SetTextI18n")
    fun bindVoteRecords(formInfo: ZIMFormInfo, formItemOptionInfo: ZIMFormItemOptionInfo) {
        this.optionInfo = formItemOptionInfo

        // Keeps only the records for this option; a null record list is treated as having no
        // votes.
        val records = formInfo.getFormRecords()?.filter { it.getFormItemOptionId() == formItemOptionInfo.getId() }
            ?: emptyList()
        // True when one of this option's records belongs to the user the SDK reports as signed in.
        val isChecked = records.any { it.getUserId() == ZIMSDK.userId() }

        // RootView的点击事件
        this@ZIMFormVoteItemView.setOnClickListener(null)

        // 是否是单选或多选
        this.checkBox.visibility = View.GONE

        // ContentText
        this.contentText.textSize = 14F
        // Adds a "selected" marker before the option text when the current user voted for it, and
        // the same flag picks the highlight color.
        this.contentText.text = "${if (isChecked) "[已选]" else ""}${formItemOptionInfo.getContent()?.getText() ?: ""}"
        val contentTextColor =
            if (isChecked) R.color.zim_ui_font_message_list_form_vote_title else R.color.zim_ui_font_title
        this.contentText.setTextColor(
            this.contentText.context.getColorCompat(contentTextColor)
        )

        // AvatarImage
        this.avatarImage.visibility =
            if ((formItemOptionInfo.getContent()?.getImage() ?: "").isEmpty()) View.GONE else View.VISIBLE
        if (this.avatarImage.visibility == View.VISIBLE) {
            ImageLoader.load(
                this.avatarImage.context,
                formItemOptionInfo.getContent()?.getImage() ?: "",
                imageView = this.avatarImage
            )
            this.avatarImage.setTag(R.id.zim_tag_view_key, formItemOptionInfo.getContent()?.getImage() ?: "")
            this.avatarImage.setOnClickListener(avatarClickListener)
        }

        // CountText
        this.countText.visibility = View.VISIBLE
        // For example, 3 of 4 total records gives "3票", two tabs, then "75%".
        this.countText.text = "${records.count()}票\t\t${
            calculateVotePercent(
                records.count(),
                formInfo.getFormRecords()?.count() ?: 0
            )
        }%"
        this.countText.setTextColor(
            this.countText.context.getColorCompat(contentTextColor)
        )

        // ProgressBar
        this.progressBar.visibility = View.VISIBLE
        // Max is the number of records in the whole form and progress is this option's count; with
        // no records both are 0 and the bar shows empty.
        this.progressBar.max = formInfo.getFormRecords()?.count() ?: 0
        this.progressBar.progress = records.count()
    }

    private fun notifyVoteItemClick(view: View) {
        this.mVoteItemClickListener?.onVoteItemClick(this.optionInfo)
    }

    private fun openAvatarPreview(view: View) {
        // Returns without action when the tag is missing or is not a String.
        val avatar = view.getTag(R.id.zim_tag_view_key) as? String
            ?: return
        when {
            // Opens the preview only when ClickThrottle says this tap is not a fast repeat; the
            // image path is placed in a one-image list opened at index 0.
            !ClickThrottle.isFastClick() -> {
                ZRouter.open("https://h5.imageviewer.example/openPreview.html?currentIndex=0&images=[\"${avatar}\"]")
            }
        }
    }

    /**
     * Divides to two decimals with HALF_UP, multiplies by 100, then drops the fraction. For
     * example, 2 of 3 gives 0.67 and then 67, and 1 of 8 gives 0.13 and then 13. A zero total
     * returns 0 before the division runs.
     */
    fun calculateVotePercent(hasVoteCount: Int, totalCount: Int): BigDecimal {
        if (totalCount == 0) {
            return totalCount.toBigDecimal()
        }

        return hasVoteCount.toBigDecimal().divide(totalCount.toBigDecimal(), 2, RoundingMode.HALF_UP)
            .multiply(BigDecimal(100)).setScale(0, RoundingMode.DOWN)
    }
}

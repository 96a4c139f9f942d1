/*
 * Shows a bar of filter controls for message search and holds the chosen senders, chat and
 * send-time range. Clicking a control opens a picker that is handed this view. The picker reports
 * back through onSenderSelected, onChatSelected or onTimeRangeSelected, which store the value and
 * then notify the FilterChangeListener. Each stored value is written through a setter or updater
 * that restyles its control and recomputes whether c is shown, so state and looks change together.
 * The view's context must be a FragmentActivity for the sender and chat pickers and an Activity
 * for the time picker.
 */
package com.brivitro.chat.search.optimize.group.message.filter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import dateutil.DateFormatUtil

import com.brivitro.chat.R
import com.brivitro.chat.databinding.ZboxSearchViewMessageFliterLayoutBinding

import java.util.Calendar

import filterbar.FilterChangeListener
import filterbar.FilterHost

import chatselect.ChatInfo
import chatselect.ChatPicker
import chatselect.ChatSelectListener

import senderselect.SenderInfo
import senderselect.SenderPicker
import senderselect.SenderSelectListener

import timeselect.TimePicker
import timeselect.TimeRangeHost

/**
 * The overridden properties make the current filter values readable through the host interfaces,
 * and the listener methods receive picker results.
 */
class FilerView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet),
    SenderSelectListener, ChatSelectListener, TimeRangeHost, FilterHost{
    /**
     * Stays null until set. Changes made before then are stored but notify nobody.
     */
    private var filterChangeListener: FilterChangeListener? = null

    /**
     * Inflated with no parent and attached in init, so the layout root becomes this FrameLayout's
     * only added child.
     */
    private val binding =
        DataBindingUtil.inflate<ZboxSearchViewMessageFliterLayoutBinding>(
            LayoutInflater.from(context),
            R.layout.zbox_search_view_message_fliter_layout,
            null,
            false
        )

    override fun setOnFilterChangeListener(listener: FilterChangeListener) {
        this.filterChangeListener = listener
    }

    /**
     * This block runs after binding is initialized because property initializers and init blocks
     * execute in declaration order. Moving it above binding would make it touch an uninitialized
     * property.
     */
    init {
        addView(binding.root)
        initListeners()
    }

    /**
     * A non-null list switches e to the selected background and arrow and shows the first sender;
     * for example, [Ann, Bo, Cy] gives "Ann等3人". Null restores the unselected look and empty text.
     * onSenderSelected turns an empty list into null before it reaches here.
     */
    @set:SuppressLint("UseCompatLoadingForDrawables")
    override var senderList: List<SenderInfo>? = null
        set(value) {
            field = value
            if (field != null) {
                binding.e.background =
                    context.getDrawable(R.drawable.zbox_search_bg_message_filter_selected)
                binding.e.setDrawableEnd(R.mipmap.zbox_search_message_filter_pull_selected)
                binding.e.text = if (field!!.size == 1) {
                    "${field!![0].name}"
                } else {
                    "${field!![0].name}等${field!!.size}人"
                }
            } else {
                binding.e.background =
                    context.getDrawable(R.drawable.zbox_search_bg_message_filter_unselect)
                binding.e.setDrawableEnd(R.mipmap.zbox_search_message_filter_pull_unselect)
                binding.e.text = ""
            }
            refreshResetVisibility()
        }

    /**
     * Follows the same pattern as senderList, applied to view b and showing the chat's name.
     */
    @set:SuppressLint("UseCompatLoadingForDrawables")
    override var chatInfo: ChatInfo? = null
        set(value) {
            field = value
            if (field != null) {
                binding.b.background =
                    context.getDrawable(R.drawable.zbox_search_bg_message_filter_selected)
                binding.b.setDrawableEnd(R.mipmap.zbox_search_message_filter_pull_selected)
                binding.b.text = "${field!!.name}"
            } else {
                binding.b.background =
                    context.getDrawable(R.drawable.zbox_search_bg_message_filter_unselect)
                binding.b.setDrawableEnd(R.mipmap.zbox_search_message_filter_pull_unselect)
                binding.b.text = ""
            }
            refreshResetVisibility()
        }

    /**
     * Written only by updateTimeRange, so the stored times and d's text change together.
     */
    override var sendStartTime: Long? = null
        private set

    override var sendEndTime: Long? = null
        private set

    /**
     *  监听器
     */
    override fun onSenderSelected(list: List<SenderInfo>) {
        // An empty selection means no sender filter and is stored as null.
        this.senderList = if (list.isEmpty()) null else list
        filterChangeListener?.onFilterChanged()
    }

    override fun onChatSelected(info: ChatInfo) {
        this.chatInfo = info
        filterChangeListener?.onFilterChanged()
    }

    /**
     * Stores both ends without notifying the listener; onTimeRangeSelected adds the notification.
     * The label appears only when both ends are non-null. A single non-null end is still stored
     * and keeps c visible, but d shows the unselected look with empty text.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun updateTimeRange(startTime: Long?, endTime: Long?) {
        sendStartTime = startTime
        sendEndTime = endTime
        binding.d.text = if (startTime != null && endTime != null) {
            val sdc = Calendar.getInstance()
            sdc.timeInMillis = startTime
            val edc = Calendar.getInstance()
            edc.timeInMillis = endTime
            // When both ends fall in the same calendar year the pattern drops the year (MM/dd);
            // ranges spanning years use yyyy/MM/dd. Years come from Calendar instances in the
            // device's default time zone.
            val form = if (sdc.get(Calendar.YEAR) == edc.get(Calendar.YEAR)) {
                "MM/dd"
            } else {
                "yyyy/MM/dd"
            }
            binding.d.background =
                context.getDrawable(R.drawable.zbox_search_bg_message_filter_selected)
            binding.d.setDrawableEnd(R.mipmap.zbox_search_message_filter_pull_selected)
            "${
                DateFormatUtil.format(
                    startTime,
                    form
                )
            }-${
                DateFormatUtil.format(
                    endTime,
                    form
                )
            }"
        } else {
            binding.d.background =
                context.getDrawable(R.drawable.zbox_search_bg_message_filter_unselect)
            binding.d.setDrawableEnd(R.mipmap.zbox_search_message_filter_pull_unselect)
            ""
        }
        refreshResetVisibility()
    }

    override fun onTimeRangeSelected(startTime: Long?, endTime: Long?) {
        updateTimeRange(startTime, endTime)
        filterChangeListener?.onFilterChanged()
    }

    /**
     * Each control's click goes through a one-line handler, either to its picker or to
     * resetFilters.
     */
    private fun initListeners() {
        binding.e.setOnClickListener(::onSenderClick)
        binding.b.setOnClickListener(::onChatClick)
        binding.d.setOnClickListener(::onTimeClick)
        binding.c.setOnClickListener(::onResetClick)

    }

    /**
     * c is hidden only when all four values are null. Any single set value, including one end of
     * the time range, shows it.
     */
    private fun refreshResetVisibility() {
        binding.c.visibility = if (chatInfo == null && senderList == null && sendStartTime == null && sendEndTime == null) GONE else VISIBLE
    }

    /**
     * setCompoundDrawables draws only with bounds set, so the bounds use the drawable's minimum
     * size. If the resource yields null, run still executes with null and the end drawable is
     * cleared.
     */
    private fun TextView.setDrawableEnd(@DrawableRes endId: Int) {
        ContextCompat.getDrawable(this@FilerView.context, endId)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }.run {
            setCompoundDrawables(
                null, null,
                this, null
            )
        }
    }

    private fun onSenderClick(view: View) {
        pickSender()
    }


    private fun onTimeClick(view: View) {
        pickTime()
    }

    private fun onChatClick(view: View) {
        pickChat()
    }

    private fun onResetClick(view: View) {
        resetFilters()
    }

    /**
     * The cast throws ClassCastException when the view's context is not a FragmentActivity.
     * Passing this lets the picker call back into onSenderSelected.
     */
    private fun pickSender() {
        SenderPicker.create(context as FragmentActivity)
            .show(this)
    }

    private fun pickTime() {
        TimePicker.create(context as Activity)
            .show(this)
    }

    private fun pickChat() {
        ChatPicker.create(context as FragmentActivity)
            .show(this)
    }

    private fun resetFilters() {
        // Each filter is cleared only if set, and the time when either end is set. The
        // listener is notified once at the end, even if nothing changed.
        if (this.senderList != null)
            // Assigning through the setters restyles the controls and refreshes c as a side
            // effect.
            this.senderList = null
        if (this.chatInfo != null)
            this.chatInfo = null
        if (this.sendStartTime != null || this.sendEndTime != null)
            this.updateTimeRange(null, null)
        this.filterChangeListener?.onFilterChanged()
    }
}

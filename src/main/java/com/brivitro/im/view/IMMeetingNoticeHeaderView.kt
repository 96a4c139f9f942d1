/*
 * Shows a meeting-notice strip with a name label and a remove icon, and turns taps on them into
 * router calls to the meeting-notice handler. Callers set the name, the remove icon's visibility
 * and the Ongoing payload separately. setOngoing has to run before a tap on the strip can open
 * anything, because the strip's click does nothing while ongoing is null. Both clickable views
 * share one throttle timestamp, so a tap on either one within a second of the last accepted tap is
 * dropped.
 */
package com.brivitro.im.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.brivitro.framework.R
import com.brivitro.framework.rtc.bean.Ongoing
import com.brivitro.router.ZRouter
import java.util.Calendar
import kf.BundleUrlHelper

/**
 * The view is its own listener for both children, and onClick tells them apart by view id.
 */
class IMMeetingNoticeHeaderView : LinearLayout, View.OnClickListener {

    /**
     * Every constructor inflates the layout itself, so the children are bound whichever
     * constructor is used.
     */
    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    /**
     * With no primary constructor, these initializers run before each secondary constructor's
     * body, so the nulls do not overwrite what initViews assigns.
     */
    private var noticeLayout: LinearLayout? = null
    private var meetingNameView: TextView? = null
    private var removeMeetingView: ImageView? = null
    private var ongoing: Ongoing? = null

    private fun initViews() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.im_header_meeting_notice_layout, this)
        // These fields stay nullable and every later use goes through ?., so a null binding turns
        // those calls into no-ops.
        noticeLayout = BundleUrlHelper.bindView(view, R.id.ll_meeting_notice)
        meetingNameView = BundleUrlHelper.bindView(view, R.id.tv_meeting_name)
        removeMeetingView = BundleUrlHelper.bindView(view, R.id.tv_remove_meeting)
        noticeLayout?.setOnClickListener(this)
        removeMeetingView?.setOnClickListener(this)
    }

    fun setRemoveVisible(visible: Boolean) {
        removeMeetingView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMeetingName(meetingName: String?) {
        // A null or empty name hides the whole strip instead of showing a blank label, and the
        // previous text stays in meetingNameView while it is hidden.
        if (TextUtils.isEmpty(meetingName)) {
            noticeLayout?.visibility = View.GONE
        } else {
            noticeLayout?.visibility = View.VISIBLE
            meetingNameView?.text = meetingName
        }
    }

    /**
     * Starting at 0 means the first tap always passes the one-second check.
     */
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        val timeMillis = Calendar.getInstance().timeInMillis
        // For example, after a tap accepted at 10000 ms, a tap at 10800 gives 800 and is ignored
        // without moving lastClickTime, while a tap at 11000 gives 1000 and goes through.
        if ((timeMillis - lastClickTime) < 1000) {
            return
        }
        lastClickTime = timeMillis
        if (v.id == R.id.ll_meeting_notice) {
            if (ongoing != null) {
                // Ongoing is serialised to JSON and URI-encoded so that its quotes and braces
                // travel as one query value with action=1, while the remove icon sends action=3
                // with no payload.
                ZRouter.open("https://com.brivitro.chat.handler.MeetingNoticeHandler?action=1&gson=" + Uri.encode(Gson().toJson(ongoing)))
            }
        } else if (v.id == R.id.tv_remove_meeting) {
            ZRouter.open("https://com.brivitro.chat.handler.MeetingNoticeHandler?action=3")
        }
    }

    fun setOngoing(ongoing: Ongoing?) {
        this.ongoing = ongoing
    }
}

package com.brivitro.cloud.widget

import android.content.Context
import android.util.AttributeSet
import com.brivitro.chat.widget.PullLayout

/** The cloud pages' pull-to-reload list: the app's PullLayout under the names the cloud pages use. */
class RefreshListView(context: Context, attrs: AttributeSet?) : PullLayout(context, attrs) {

    fun stopRefresh() = stopLoading()

    fun showError(message: String?) = showMessage(message)
}

package com.brivitro.base.ui

import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The pull-to-refresh look of the app's lists. */
fun initRefreshView(view: SwipeRefreshLayout) {
    view.setColorSchemeColors(Color.parseColor("#1E6FFF"))
}

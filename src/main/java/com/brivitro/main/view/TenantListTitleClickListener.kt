package com.brivitro.main.view

import android.view.View

/** The tenant list's back button: closes the screen. */
class TenantListTitleClickListener(private val tenantListUi: TenantListUi) : View.OnClickListener {
    override fun onClick(v: View?) {
        tenantListUi.finish()
    }
}

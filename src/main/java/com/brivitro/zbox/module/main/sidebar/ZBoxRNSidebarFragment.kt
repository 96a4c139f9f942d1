package com.brivitro.zbox.module.main.sidebar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitro.zbox.module.main.R
import com.brivitro.zbox.sso.sdk.SSOSdk

/** The side drawer: the signed-in user. */
class ZBoxRNSidebarFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zbox_sidebar_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val user = SSOSdk.getUserManager().getUserEntry()
        view.findViewById<TextView>(R.id.sidebar_user)!!.text = user?.fullName?.takeIf { it.isNotEmpty() } ?: SSOSdk.getUserId()
    }
}

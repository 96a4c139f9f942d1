package com.brivitro.zbox.module.main.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brivitro.zbox.module.main.R

/** The message tab. The IM conversation list it would hold is not in the tree; it shows its empty state. */
class ZBoxChatListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zbox_chat_list_fragment, container, false)
}

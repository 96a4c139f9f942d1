/*
 * Fills the side drawer once its view exists. The header shows the signed-in user's full name, or
 * the user id when that name is null or empty. A multiple-choice list shows the chat accounts the
 * view model loads. The view model's list is also copied into a local list in the adapter's order,
 * so a tapped row index finds its account. Errors arrive as short toasts.
 */
package com.brivitro.zbox.module.main.sidebar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brivitro.zbox.module.main.R
import com.brivitro.zbox.module.main.home.sidebar.UserCommonChatInfo
import com.brivitro.zbox.module.main.home.sidebar.ZBoxCommonChatListViewModel
import com.brivitro.zbox.sso.sdk.SSOSdk

/** The side drawer: the signed-in user, and the user's chat accounts, ticked when commonly used (a tap switches it). */
class ZBoxRNSidebarFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zbox_sidebar_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val user = SSOSdk.getUserManager().getUserEntry()
        view.findViewById<TextView>(R.id.sidebar_user)!!.text = user?.fullName?.takeIf { it.isNotEmpty() } ?: SSOSdk.getUserId()

        val chats = view.findViewById<ListView>(R.id.sidebar_common_chats)!!
        val accounts = ArrayList<UserCommonChatInfo>()
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_multiple_choice)
        chats.adapter = adapter
        val viewModel = ViewModelProvider(this)[ZBoxCommonChatListViewModel::class.java]
        viewModel.commonChatList.observe(viewLifecycleOwner) { list ->
            accounts.clear()
            accounts.addAll(list)
            adapter.clear()
            // Each row shows the first non-null of real name, nickname, username and user id, else
            // an empty string.
            adapter.addAll(list.map { it.realName ?: it.nickname ?: it.username ?: it.userId ?: "" })
            list.forEachIndexed { i, account -> chats.setItemChecked(i, account.usedFlag) }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        chats.setOnItemClickListener { _, _, position, _ ->
            val account = accounts.getOrNull(position) ?: return@setOnItemClickListener
            // Sends 0 to clear a used account and 1 to mark an unused one, so each tap flips the
            // account's state.
            viewModel.setCommonChatAccount(account.userId ?: "", if (account.usedFlag) 0 else 1)
        }
        // Called last, once both observers and the click listener are in place.
        viewModel.loadCommonChatList()
    }
}

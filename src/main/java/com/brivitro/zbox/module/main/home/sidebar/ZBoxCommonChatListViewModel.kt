/*
 * Loads the user's common chat accounts and changes one account's used flag through ZIMNetwork.
 * Each URL is built from the IM API base, and each request gets a callback object constructed with
 * this view model.
 */
package com.brivitro.zbox.module.main.home.sidebar

import androidx.lifecycle.MutableLiveData

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.zbox.lib.common.base.ZBoxBaseViewModel

class ZBoxCommonChatListViewModel : ZBoxBaseViewModel() {

    val commonChatList = MutableLiveData<List<UserCommonChatInfo>>()
    val errorMessage = MutableLiveData<String>()

    fun loadCommonChatList() {
        // The URL already contains the IM API base, which is why isAbsoluteUrl is set to true.
        val url = ZIMNetwork.getImApiUrl() + "userBaseInfo/account/getAll"
        ZIMNetwork.get(
            url,
            HashMap<String, Any>(),
            isAbsoluteUrl = true,
            callback = LoadCommonChatListCallback(this)
        )
    }

    fun setCommonChatAccount(userId: String, status: Int) {
        val url = ZIMNetwork.getImApiUrl() + "userBaseInfo/usedFlag/modify"
        // The status is sent unchanged as usedFlag, and no range check is done here.
        val params = HashMap<String, Any>().apply {
            put("userId", userId)
            put("usedFlag", status)
        }
        ZIMNetwork.request(
            url,
            "POST",
            params,
            isAbsoluteUrl = true,
            callback = SetCommonChatAccountCallback(this)
        )
    }
}

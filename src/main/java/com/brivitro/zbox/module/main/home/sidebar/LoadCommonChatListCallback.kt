package com.brivitro.zbox.module.main.home.sidebar

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The answer of the chat-account list: the accounts to the view model's list, or the error's message. */
class LoadCommonChatListCallback(private val viewModel: ZBoxCommonChatListViewModel) :
        (String?, ZIMApiException?) -> Unit {
    override fun invoke(result: String?, exception: ZIMApiException?) {
        if (exception != null) {
            viewModel.errorMessage.postValue(exception.msg)
            return
        }
        val list: List<UserCommonChatInfo>? = try {
            Gson().fromJson(result, object : TypeToken<List<UserCommonChatInfo>>() {}.type)
        } catch (e: RuntimeException) {
            null
        }
        viewModel.commonChatList.postValue(list ?: emptyList())
    }
}

package com.brivitro.zbox.module.main.home.sidebar

import com.brivitro.framework.zim.network.core.ZIMApiException

/** The answer of marking an account: the list is loaded again, or the error's message shown. */
class SetCommonChatAccountCallback(private val viewModel: ZBoxCommonChatListViewModel) :
        (String?, ZIMApiException?) -> Unit {
    override fun invoke(result: String?, exception: ZIMApiException?) {
        if (exception != null) {
            viewModel.errorMessage.postValue(exception.msg)
            return
        }
        viewModel.loadCommonChatList()
    }
}

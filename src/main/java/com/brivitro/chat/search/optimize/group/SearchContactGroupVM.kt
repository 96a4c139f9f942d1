package com.brivitro.chat.search.optimize.group

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean

/** State of the contact search pages: the group results of the two team modes (my groups, open groups). */
class SearchContactGroupVM : BaseViewModel() {

    /** What the all-results page found besides chat records (empty when the keyword is empty). */
    val searchResult = MutableLiveData<List<ChatSearchGroupItemBean>>()

    /** The error text of a failed search. */
    val errorMessage = MutableLiveData<String>()

    private val teamResult = MutableLiveData<List<ChatSearchGroupItemBean>>()

    private val openTeamResult = MutableLiveData<List<ChatSearchGroupItemBean>>()

    fun getTeamResult(): MutableLiveData<List<ChatSearchGroupItemBean>> = teamResult

    fun getOpenTeamResult(): MutableLiveData<List<ChatSearchGroupItemBean>> = openTeamResult
}

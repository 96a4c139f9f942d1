package com.brivitro.chat.contact.group

import com.brivitro.base.ui.BaseViewModel

/**
 * The view model of the group-manage pages; they watch its progressShow while a group request runs.
 */
class GroupManageVM : BaseViewModel()

/*
 * Handles the result of setting a master account. An error is shown as a toast. On success, every
 * listed account is unmarked, then the selected account is marked master and the list is redrawn.
 */
package com.brivitro.zbox.account

import toast.ZBoxToast
import callback.FaceCallback

class ZBoxSsoAccountListActivity{

    inner class MasterAccountCallback : FaceCallback {
        override fun onError(errorMsg: String?) {
            ZBoxToast.show(errorMsg)
        }

        override fun onSuccess(t: Any?) {
            onMasterSet(t as Boolean?)
        }

        private fun onMasterSet(master: Boolean?) {
            // The progress indicator is hidden even when no account is selected.
            viewModel.progressShow.value = false
            if (selectedAccount != null) {
                mAccountData!!.list.forEach {
                    it.master = false
                }
                ZBoxToast.show("已设置 ${selectedAccount!!.nickname} (${selectedAccount!!.userName}) 为主账号")
                selectedAccount?.master = true
                adapter.notifyDataSetChanged()
            }
        }
    }
}

package callbacks

import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.bean.SignUpAccountBean

/**
 * Steps of the sign-in flow that the hosting page carries out: errors, the pages to open next, and the end.
 */
interface AccountListener {
    /** Signed in, the platform user is loaded. */
    fun success()

    fun onError(errorMsg: String)

    fun openAccountListPage(type: String) {}

    fun selectPeopleBindingZidPage(users: String) {}

    fun openCertificationPage(userId: String? = null, isTenant: Boolean = false) {}

    fun openAuditPage(type: String) {}

    fun onIdCardSubmitted() {}

    fun onIdCardUploaded(bean: CertInfoBean?) {}

    fun onAuditDenied(status: String?, isTempUser: Boolean = false) {}

    fun onAuditPassed() {}

    fun onCategoryOne() {}

    fun onOtherCategory() {}

    fun onSingleAccount(account: SignUpAccountBean) {}

    fun onMultiAccounts(accounts: List<SignUpAccountBean>) {}
}

package callback

import com.brivitro.main.view.TenantListUi
import com.brivitro.main.vm.LeftUserViewModel
import com.brivitro.zbox.sso.bean.TenantSsoBaseBean
import io.reactivex.functions.Consumer

/** The success end of the tenant-list request: hands the reply to the tenant list screen. */
class TenantListConsumer(private val tenantListUi: TenantListUi, private val leftUserViewModel: LeftUserViewModel) :
    Consumer<TenantSsoBaseBean> {
    override fun accept(info: TenantSsoBaseBean) {
        TenantListUi.onTenantListLoaded(tenantListUi, leftUserViewModel, info)
    }
}

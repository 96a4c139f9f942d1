package util

import com.brivitro.zbox.sso.bean.TenantUserBean

/** Helpers of the sign-in flow. */
object SignUtils {

    /** The accounts grouped by zid, in list order; accounts without a zid are left out. */
    @JvmStatic
    fun getZidGroupUser(list: List<TenantUserBean>?): HashMap<String, ArrayList<TenantUserBean>> {
        val map = LinkedHashMap<String, ArrayList<TenantUserBean>>()
        list?.forEach { user ->
            val zid = user.zid
            if (!zid.isNullOrEmpty()) map.getOrPut(zid) { ArrayList() }.add(user)
        }
        return map
    }
}

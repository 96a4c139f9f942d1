/*
 * Shows one row per entry of a fixed list of tenant users, binding each entry's nickname, company
 * name and main-tenant mark. Rows are inflated from item_tenant_setting, and the list is read as
 * given and not changed here.
 */
package com.brivitro.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.main.R
import com.brivitro.main.vm.LeftUserViewModel
import com.brivitro.zbox.sso.bean.TenantUserBean

/** The rows of the tenant list: name, company, and the main tenant's mark. */
class TenantSettingAdapter(
    private val tenantListUi: TenantListUi,
    private val list: List<TenantUserBean?>,
    private val leftUserViewModel: LeftUserViewModel
) : RecyclerView.Adapter<TenantSettingAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes creating a row throw at once if the layout lacks any of the three ids.
         */
        val name: TextView = view.findViewById<TextView>(R.id.tv_name)!!
        val company: TextView = view.findViewById<TextView>(R.id.tv_campus)!!
        val main: TextView = view.findViewById<TextView>(R.id.tv_main_tenant)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(tenantListUi).inflate(R.layout.item_tenant_setting, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null entry leaves both texts empty and the mark hidden.
        val item = list[position]
        holder.name.text = item?.nickname
        holder.company.text = item?.company_name
        // Only isMain equal to true shows the mark; false or null hides it.
        holder.main.visibility = if (item?.isMain == true) View.VISIBLE else View.GONE
    }
}

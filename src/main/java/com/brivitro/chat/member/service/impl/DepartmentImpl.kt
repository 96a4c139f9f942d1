/*
 * Implements a department picker's selection rules on top of two ViewModels: an activity-scoped
 * InviteMemberVM that holds the department map, the loaded company ids and the selected user ids,
 * and a fragment-scoped DepartmentVM that fetches department lists and carries list-refresh
 * events. loadCompanies fills the department map from the shared-store cache and from
 * DepartmentVM, and dispatchDeptsLoaded counts the callbacks until every company is accounted for,
 * then refreshes the list and dismisses the fragment. The icon, count and quota methods all build
 * on selectedCount and remainingQuota, which read that shared state.
 */
package com.brivitro.chat.member.service.impl

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import json.JsonUtils
import store.ZBoxSharedStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.base.app.BaseApp
import com.brivitro.base.utils.ToastUtils
import com.brivitro.chat.R
import com.brivitro.chat.EmailFilter
import com.brivitro.chat.member.ContactsBean
import com.brivitro.chat.member.DepartmentSelectionFragment
import com.brivitro.chat.member.DepartmentVM
import com.brivitro.chat.member.InviteMemberVM
import com.brivitro.chat.model.UpdateCompanyListMo
import com.brivitro.zbox.sso.bean.DeptList
import com.brivitro.zbox.sso.bean.OrganizationStructureBean
import d9.DepartmentSelectionCallback
import kotlin.jvm.internal.Ref

class DepartmentImpl(private val fragment: DepartmentSelectionFragment) :
    DepartmentSelectionCallback {

    /**
     * canLoadCompany never loads a company with more users than this, and memberCountText shows no
     * count for one.
     */
    private val maxMembers = 2000
    /**
     * Scoped to the activity, so the selection state outlives this fragment.
     */
    private val inviteMemberLazy = lazy {
        ViewModelProvider(fragment.requireActivity())[InviteMemberVM::class.java]
    }
    private val viewModelLazy = lazy {
        ViewModelProvider(fragment)[DepartmentVM::class.java]
    }
    /**
     * Set by updateEmail and passed to EmailFilter.matches in both user checks; it is null until
     * then.
     */
    private var email: String? = null

    private val inviteMemberVM: InviteMemberVM by inviteMemberLazy
    private val departmentVM: DepartmentVM by viewModelLazy

    override fun isSessionValid(): Boolean {
        return BaseApp.getInstance()?.isSessionValid() ?: false
    }

    override fun setWaiting(show: Boolean) {
        BaseApp.getInstance()?.setWaiting(show)
    }

    override fun allowsMultipleSelection(): Boolean {
        return !inviteMemberVM.isSingleSelection()
    }

    /**
     * The icon starts as forbid when the company exceeds the quota or has no loaded departments.
     * Selectable users then switch it to checked when they are selected, and otherwise to
     * unchecked unless it is forbid.
     */
    override fun checkBoxIcon(item: OrganizationStructureBean.Company): Int {
        var drawable = R.drawable.ic_uncheck
        if (!isCompanyWithinLimit(item) || !inviteMemberVM.getDepartmentMap().containsKey(item.id)) {
            drawable = R.drawable.chat_ic_forbid
        }
        inviteMemberVM.getDepartmentMap()[item.id]?.forEach { dept ->
            if (isUserSelectable(dept)) {
                if (inviteMemberVM.isSelected(dept.user_id)) {
                    drawable = R.drawable.ic_checked
                } else if (drawable == R.drawable.chat_ic_forbid) {
                    drawable = R.drawable.chat_ic_forbid
                } else {
                    drawable = R.drawable.ic_uncheck
                }
            }
        }
        // checkCompanyLimit reads this flag to tell a company being selected from one being
        // cleared.
        item.check = (drawable == R.drawable.ic_checked)
        return drawable
    }

    override fun canLoadCompany(item: OrganizationStructureBean.Company): Boolean {
        // Excludes oversized companies, null ids and companies that dispatchDeptsLoaded has
        // already recorded, so a recorded company is not fetched again.
        return item.user_count <= maxMembers && item.id != null && !inviteMemberVM.getLoadedCompanyIds()
            .contains(item.id)
    }

    override fun cacheKey(id: String?): String {
        // A null id gives the key "depart-null".
        return "depart-${id}"
    }

    override fun usesCache(): Boolean = true

    override fun isCompanyWithinLimit(item: OrganizationStructureBean.Company): Boolean {
        val count = selectedCount(item)
        // Example: maxCount 50 with 45 selected leaves 5 slots, so 3 selectable users gives true,
        // 6 gives false and 0 gives false.
        return count != 0 && count <= remainingQuota()
    }

    override fun selectedCount(item: OrganizationStructureBean.Company): Int {
        // Before a company's departments are loaded, its whole user_count is used as the estimate.
        // After loading, only users that pass isUserSelectable are counted.
        return if (!inviteMemberVM.getDepartmentMap().containsKey(item.id)) {
            item.user_count
        } else {
            inviteMemberVM.getDepartmentMap()[item.id]?.count {
                isUserSelectable(it)
            } ?: 0
        }
    }

    override fun remainingQuota(): Int {
        // This goes negative when more ids are selected than getMaxCount allows, and then every
        // positive count fails the quota checks.
        return inviteMemberVM.getMaxCount() - inviteMemberVM.getSelectedIds().size
    }

    override fun memberCountText(item: OrganizationStructureBean.Company): String {
        val count = selectedCount(item)
        // Example: 0 gives "", 12 gives "12" and 2500 gives "".
        return if (count == 0 || count > maxMembers) {
            ""
        } else {
            count.toString()
        }
    }

    override fun isCompanyLoaded(item: OrganizationStructureBean.Company): Boolean {
        return inviteMemberVM.getDepartmentMap().containsKey(item.id)
    }

    override fun selectCompanyUsers(company: OrganizationStructureBean.Company, selected: Int) {
        inviteMemberVM.getDepartmentMap()[company.id]?.forEach {
            if (isUserSelectable(it)) {
                // In single-selection mode, each selectable user is posted in turn as the selected
                // contact instead of being added to the selection.
                if (inviteMemberVM.isSingleSelection()) {
                    inviteMemberVM.getSelectedContact().postValue(ContactsBean().apply {
                        userId = it.user_id
                        userName = it.name
                        userAvatar = it.avatar
                    })
                } else {
                    inviteMemberVM.selectUser(it.user_id!!)
                }
            }
        }
        departmentVM.getUpdateCompanyList().postValue(UpdateCompanyListMo(_isCheckbox = true, selectIndex = selected))
    }

    override fun checkCompanyLimit(company: OrganizationStructureBean.Company): Boolean {
        // Only a company that is not yet checked is tested, so clearing a checked company always
        // passes. Example: 4 slots left and 6 selectable users shows a toast and returns false.
        if (!company.check && remainingQuota() < selectedCount(company)) {
            ToastUtils.show("超出人数限制")
            return false
        }
        return true
    }

    override fun isUserIdSelectable(user: OrganizationStructureBean.User): Boolean {
        if (TextUtils.isEmpty(user.id) || !inviteMemberVM.isInvitable(user.id)) {
            return false
        }
        if (!EmailFilter.matches(email, user.has_email)) {
            return false
        }
        return true
    }

    override fun isUserSelectable(user: DeptList): Boolean {
        if (TextUtils.isEmpty(user.user_id) || !inviteMemberVM.isInvitable(user.user_id)) {
            return false
        }
        if (!EmailFilter.matches(email, user.has_email)) {
            return false
        }
        // Unlike isUserIdSelectable, a department user must also pass isSelectable.
        if (!inviteMemberVM.isSelectable(user.user_id)) {
            return false
        }
        return true
    }

    /**
     * Returns true only when every candidate id is already selected, meaning the given user ids
     * plus each selectable user of the loaded companies. checkQuota treats a false result as the
     * selection adding users.
     */
    override fun collectSelectedUsers(
        companys: List<OrganizationStructureBean.Company>?,
        userList: List<String>?,
    ): Boolean {

        val ids = mutableListOf<String>()
        ids.addAll(userList ?: listOf())
        companys?.forEach {
            val loaded = inviteMemberVM.getDepartmentMap()[it.id]?.also { dept ->
                dept.forEach { user ->
                    if (isUserSelectable(user)) {
                        ids.add(user.user_id!!)
                    }
                }
            } != null
            // An unloaded company that is still within the limit by its user_count leaves the
            // candidate set incomplete, so the method returns false without checking the remaining
            // companies.
            if (!loaded && isCompanyWithinLimit(it)) {
                return false
            }
        }
        // When there is nothing to check, the method returns false rather than true.
        return if (ids.isEmpty()) {
            false
        } else {
            inviteMemberVM.isAllSelected(ids)
        }
    }

    companion object {
        private fun dispatchDeptsLoaded(
            totalCount: Ref.IntRef,
            impl: DepartmentImpl,
            company: OrganizationStructureBean.Company,
            list: List<OrganizationStructureBean.Company>,
            depts: List<DeptList>?
        ) {
            // Every callback is counted, including null results, so a failed load still lets the
            // batch finish.
            totalCount.element++
            depts?.let {
                impl.inviteMemberVM.getLoadedCompanyIds().add(company.id)
                impl.inviteMemberVM.getDepartmentMap()[company.id] = depts
                if (impl.usesCache()) {
                    // The list is stored as JSON under cacheKey so that loadCompanies can fill the
                    // map before the next fetch returns.
                    ZBoxSharedStore.Companion.getInstance().putString(impl.cacheKey(company.id), JsonUtils.toJson(depts))
                }
            }
            // Companies skipped in loadCompanies were counted up front. Example: with 3 companies
            // and 1 skipped, the counter starts at 1 and reaches 3 after two callbacks.
            if (totalCount.element == list.size) {
                impl.departmentVM.getUpdateCompanyList().postValue(UpdateCompanyListMo(false, true))
                impl.inviteMemberVM.getSelectedCount()
                    .postValue(impl.inviteMemberVM.getSelectedIds().size)
                impl.fragment.dismiss()
            }
        }
    }

    override fun loadCompanies(companys: List<OrganizationStructureBean.Company>) {
        val totalCount = Ref.IntRef()
        var observing = false
        companys.forEach { company ->
            if (!canLoadCompany(company) || company.id.isNullOrEmpty()) {
                // Counted here so that the total in dispatchDeptsLoaded still reaches
                // companys.size.
                totalCount.element++
                return@forEach
            }
            if (usesCache()) {
                val departList =
                    ZBoxSharedStore.Companion.getInstance().getString(cacheKey(company.id))
                if (!departList.isNullOrEmpty()) {
                    // Filling the map from the cache makes isCompanyLoaded true, so no waiting
                    // indicator is shown while the fresh list loads.
                    inviteMemberVM.getDepartmentMap()[company.id] =
                        Gson().fromJson(departList, object : TypeToken<List<DeptList?>?>() {}.type)
                }
            }
            if (!isCompanyLoaded(company)) {
                fragment.showWaiting()
            }
            // The list is fetched even when it was cached, and the observer is tied to the
            // fragment's lifecycle.
            departmentVM.loadDeptList(company.id).observe(
                fragment,
                Observer {
                    dispatchDeptsLoaded(totalCount, this, company, companys, it)
                }
            )
            observing = true
        }
        // nothing is being loaded, so no callback will close the dialog
        if (!observing) {
            fragment.dismiss()
        }
    }

    override fun restoreSelection(companys: List<OrganizationStructureBean.Company>?, users: List<OrganizationStructureBean.User>?) {
        val ids = mutableListOf<String>()
        companys?.forEach {
            inviteMemberVM.getDepartmentMap()[it.id]?.forEach { dept ->
                if (isUserSelectable(dept)) {
                    ids.add(dept.user_id!!)
                }
            }
        }
        ids.addAll(users?.mapNotNull { it.id } ?: listOf())
        // The selection is replaced with exactly these ids, and then the list and the selected
        // count are refreshed.
        inviteMemberVM.updateSelectedUsers(ids)
        departmentVM.getUpdateCompanyList().postValue(UpdateCompanyListMo(false, true))
        inviteMemberVM.getSelectedCount().postValue(inviteMemberVM.getSelectedIds().size)
    }

    override fun checkQuota(companys: List<OrganizationStructureBean.Company>?, userList: List<OrganizationStructureBean.User>?): Boolean {
        val userIds = userList?.map { it.id }
        if (!collectSelectedUsers(companys, userIds)) {
            // This runs only when the selection would add users. Each unloaded company adds its
            // whole user_count to the count.
            var count = 0
            companys?.forEach {
                count += selectedCount(it)
            }
            userList?.forEach {
                if (isUserIdSelectable(it)) {
                    count++
                }
            }
            // Example: 3 slots left, one loaded company with 2 selectable users, plus 2 selectable
            // individual users, gives a count of 4, so the method shows a toast and returns false.
            if (remainingQuota() < count) {
                ToastUtils.show("超出人数限制")
                return false
            }
        }
        return true
    }

    override fun updateEmail(email: String?) {
        // From now on, the new email decides which users pass both selectability checks.
        this.email = email
    }
}

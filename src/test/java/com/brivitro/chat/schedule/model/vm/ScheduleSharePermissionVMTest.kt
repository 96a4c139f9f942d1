/*
 * Drives ScheduleSharePermissionVM against a stub share service, with no view involved. The first
 * test creates two shares for the owner and loads them, then enters edit mode and checks one row.
 * It changes that row's permission and then removes it, checking after each step the toast and the
 * service's status for both shares. The second test logs out before loading and checks the failure
 * toast and the spinner flag.
 */
package com.brivitro.chat.schedule.model.vm

import com.brivitro.chat.schedule.sidebar.SchedulePermission
import com.brivitro.cloud.idleUntil
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ChatRoutes

/**
 * Calendar sharing: the users the signed-in user shares the calendar with are listed from the service; the checked
 * ones get a new permission, and removing the checked ones takes them off the service's list.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleSharePermissionVMTest {

    /** The account's user (stub accounts file). */
    private val owner = "6001"

    @Before
    fun setUp() {
        SsoTestSupport.start()
        // The signed-in account must be the owner the shares are created for.
        SsoTestSupport.signIn("13800000601")
    }

    @Test
    fun sharesListedThenCheckedOnesChangedAndRemoved() {
        val first = ChatRoutes.sharePermission(owner, "lic-a")
        // Each call returns the new share's authBoxId.
        val second = ChatRoutes.sharePermission(owner, "lic-b")
        val vm = ScheduleSharePermissionVM()

        vm.loadPermissions()
        // containsAll allows other shares for this owner to be listed too.
        idleUntil { vm.permissionsLiveData.value?.map { it.authBoxId }?.containsAll(listOf(first, second)) == true }
        val rows = vm.permissionsLiveData.value!!
        // Entering edit mode returns true and shows a checkbox on each row.
        assertEquals(true, vm.toggleEditMode())
        assertEquals(true, rows[0].showCheckBox)
        // Only the second share is checked; its index is looked up because the list order is the
        // service's.
        vm.toggleCheck(rows.indexOfFirst { it.authBoxId == second })
        assertEquals(1, vm.selectedCountField.get())

        // The service then reads 2 for the checked share only, while the unchecked one keeps 1.
        vm.submitSelectedPermissions(SchedulePermission(2))
        idleUntil { vm.toastLiveData.value == "修改成功" }
        assertEquals(2, ChatRoutes.sharePermissionStatus(owner, second))
        assertEquals(1, ChatRoutes.sharePermissionStatus(owner, first))

        // Cleared so the next wait sees the new toast and not the previous one.
        vm.toastLiveData.value = null
        vm.removeSelectedUsers()
        idleUntil { vm.toastLiveData.value == "删除成功" }
        // The removed share has no status left at the service.
        assertNull(ChatRoutes.sharePermissionStatus(owner, second))
        assertEquals(1, ChatRoutes.sharePermissionStatus(owner, first))
    }

    @Test
    fun aFailedLoadSaysSoAndStopsTheSpinner() {
        // Loading while logged out fails, which makes the failure path run.
        SSOSdk.logout()
        val vm = ScheduleSharePermissionVM()
        vm.loadPermissions()
        idleUntil { vm.toastLiveData.value != null }
        assertEquals("获取共享权限列表失败！", vm.toastLiveData.value)
        // The spinner flag is reset to false after the failure.
        assertEquals(false, vm.progressShow.value)
    }
}

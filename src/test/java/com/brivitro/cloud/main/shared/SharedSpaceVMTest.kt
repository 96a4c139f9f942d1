/*
 * Exercises the shared-space view model directly against the stub server, with no screen involved.
 * The same call creates a space when given id 0 and renames one when given its id. The resulting
 * list is read from sharedList. A refused request must leave the server's message in message and
 * turn progressShow off.
 */
package com.brivitro.cloud.main.shared

import android.os.Looper
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.framework.zim.network.ZIMNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * Shared spaces of the cloud drive against the stub server: a space created is listed, a rename shows in the list,
 * a refused request leaves the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class SharedSpaceVMTest {

    /**
     * Created at field time, before setUp runs; JUnit makes a new test instance per test, so each
     * test gets its own view model.
     */
    private val vm = SharedSpaceVM()

    @Before
    fun setUp() {
        StubServer.start()
        ZIMNetwork.login(listOf("u1"))
        ZBoxCloudSDK.init(ZboxCloudInitConfig(RuntimeEnvironment.getApplication(), ZboxCloudEnv.TEST))
    }

    private fun names() = vm.sharedList.value.orEmpty().map { it.resource.name }

    @Test
    fun createdSpaceIsListedAndCanBeRenamed() {
        // Id 0 makes this call create a space; below, the created space's id makes the same call
        // rename it.
        vm.operateCloudFile("项目资料", 0)
        idleUntil { names().contains("项目资料") }

        val space = vm.sharedList.value!!.first { it.resource.name == "项目资料" }
        vm.operateCloudFile("项目资料2024", space.resource.id)
        idleUntil { names().contains("项目资料2024") }
        assertTrue(!names().contains("项目资料"))
    }

    @Test
    fun refusedRequestLeavesTheServersMessage() {
        // An empty name is sent so the server refuses it; the view model is expected to pass the
        // server's text on, not one of its own.
        vm.operateCloudFile("", 0)
        idleUntil { vm.message.value != null }

        assertEquals("名称不能为空", vm.message.value)
        assertEquals(false, vm.progressShow.value)
    }
}

/*
 * Hosts the main screen, which is a start-edge drawer holding a sidebar fragment beside a main
 * fragment container, and implements the host interfaces that swap fragments and drive the drawer.
 * onCreate inflates the binding, adds lock-screen window flags when that mode is on, and routes
 * every String posted on the bus to the home fragment. It then starts a chain of startup tasks.
 * The permission task is also kept in a field so that onResume and onDestroy reach the same
 * instance. The first onResume of each instance dispatches the launch intent once, and later
 * intents go to the shortcut dispatcher.
 */
package com.brivitro.zbox.module.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import json.JsonUtils
import com.brivitro.base.bean.HomeParam
import com.brivitro.base.bean.ParamType
import com.brivitro.base.scan.ScanManager
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.base.utils.ToastUtils
import com.brivitro.router.ZRouter
import com.brivitro.zbox.lib.common.base.ZBoxBaseActivity
import com.brivitro.zbox.lib.common.task.ChainTaskBuilder
import com.brivitro.zbox.module.main.databinding.ZboxModuleMainActivityMainBinding
import com.brivitro.zbox.module.main.home.ZBoxHomeFragment
import com.brivitro.zbox.module.main.maintask.ZBoxMainCallStateSyncChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainConfigChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainHomeChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainIMChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainLoginChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainPermissionChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainPrivacyChainTask
import com.brivitro.zbox.module.main.maintask.ZBoxMainSplashChainTask
import com.brivitro.zbox.module.main.sidebar.ZBoxRNSidebarFragment
import screen.ScreenHelper
import shortcut.ShortcutDispatcher
import core.StatisticsManager
import tracker.ActivityTracker
import runner.DelayedTaskRunner
import statusbar.StatusBarHelper
import logging.Logger2
import bus.RxBus
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.math.abs

@Route(path = "/moduleMain/ZBoxMainActivity")
class ZBoxMainActivity : ZBoxBaseActivity(), FragmentRemoveHost, FragmentReplaceHost, ZBoxMainHost {

    /**
     * Kept as the Lazy delegate so the view model is only resolved when the viewModel getter is
     * first read.
     */
    private val viewModelDelegate: Lazy<ZBoxMainViewModel> = viewModels()
    /**
     * Assigned in onCreate before setContentView, so the drawer members must not be read before
     * that.
     */
    lateinit var mViewBinding: ZboxModuleMainActivityMainBinding

    /**
     * Plain field, so it is false again in a recreated activity and the launch dispatch runs
     * again.
     */
    private var routeDispatched = false
    private var permissionChainTask: ZBoxMainPermissionChainTask? = null

    /**
     * Looked up by tag on every access, so it is null until a fragment is added under exactly that
     * tag.
     */
    val homeFragment: ZBoxHomeFragment? get() = supportFragmentManager.findFragmentByTag("ZBoxHomeFragment") as? ZBoxHomeFragment
    val viewModel: ZBoxMainViewModel get() = viewModelDelegate.value
    override val drawerFragment: Fragment? get() = supportFragmentManager.findFragmentById(R.id.drawer_container)
    override val drawerContainer: FrameLayout get() = mViewBinding.drawerContainer

    /**
     * False while the home fragment is absent, because null never equals "work".
     */
    val isWorkState get() = homeFragment?.currentTab() == "work"

    companion object {
        fun postDispatch(activity: ZBoxMainActivity, route: String) {
            // Defers the handoff to a later run instead of calling into the fragment inside the
            // bus callback.
            DelayedTaskRunner.post { forwardToHome(activity, route) }
        }
        fun forwardToHome(activity: ZBoxMainActivity, route: String) {
            // If no home fragment exists when this runs, the route is dropped.
            activity.homeFragment?.handleRoute(route)
        }
    }

    override fun closeDrawer(animate: Boolean) = mViewBinding.drawerLayout.closeDrawer(Gravity.START, animate)
    override fun openDrawer(animate: Boolean) = mViewBinding.drawerLayout.openDrawer(Gravity.START, animate)

    override fun onStartupComplete() {}

    override fun setSideBarVisible(visible: Boolean) = if (visible) openDrawer(true) else closeDrawer(true)

    override fun showSidebarFragment() {
        val fm = supportFragmentManager
        // commitAllowingStateLoss lets the replace go through after state is saved, though the
        // change may not survive a restore.
        fm.beginTransaction().replace(R.id.drawer_container, ZBoxRNSidebarFragment(), "ZBoxRNSidebarFragment").commitAllowingStateLoss()
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private var lastBackPressTime = 0L
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only results with this request code reach ScanManager; all other results get only the
        // super call.
        if (requestCode == 4097) ScanManager.handleActivityResult(resultCode, intent, this)
    }

    // A second back press within two seconds exits the app
    override fun onBackPressed() {
        // Example: a toast press at 10000 ms stores that time. A press at 11500 gives 1500, which
        // is under 2000, so the app exits. A press at 12500 gives 2500, so the toast shows again
        // and the window restarts. abs also counts a clock that moved backward by less than 2000.
        if (abs(System.currentTimeMillis() - lastBackPressTime) < 2000) {
            ActivityTracker.exitApp()
        } else {
            ToastUtils.show(getString(R.string.zbox_main_back_pressed))
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mViewBinding = ZboxModuleMainActivityMainBinding.inflate(layoutInflater)
        
        ScreenHelper.attach(this)
        if (ScreenHelper.isLockScreenMode()) {
            // Together these show the window over the keyguard, dismiss the keyguard, turn the
            // screen on and keep it on.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        
        setContentView(mViewBinding.root)
        StatusBarHelper.setTranslucent(this)
        StatusBarHelper.setLightMode(this)
        // The subscription result is discarded, which is what the CheckResult suppression on
        // onCreate covers.
        RxBus.get().toObservable(this, String::class.java).subscribe { postDispatch(this, it) }
        StatisticsManager.track("Splash")
        
        // Created before the builder so that the field and the chain share the same instance.
        permissionChainTask = ZBoxMainPermissionChainTask(this)
        
        ChainTaskBuilder()
            .add(ZBoxMainPrivacyChainTask(this))
            .add(permissionChainTask!!)
            .add(ZBoxMainLoginChainTask(this))
            .add(ZBoxMainSplashChainTask(this))
            .add(ZBoxMainIMChainTask(this))
            .add(ZBoxMainConfigChainTask(this))
            .add(ZBoxMainHomeChainTask(this))
            .add(ZBoxMainCallStateSyncChainTask(this))
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super so the task hears of teardown last; it is null-safe in case onCreate
        // never assigned it.
        permissionChainTask?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Lets later getIntent calls see the new intent, although routeDispatched keeps onResume
        // from dispatching it again.
        setIntent(intent)
        handleShortcutJump(intent)
        ScreenHelper.attach(this)
    }

    override fun onResume() {
        super.onResume()
        permissionChainTask?.onResume()
        if (!routeDispatched) {
            routeDispatched = true
            // The launch intent is parsed as HomeParam and serialized to JSON as the dispatchData
            // query value. The cast throws if parseParam returns another type.
            ZRouter.open("https://com.brivitro.chat.handler.DispatchHandler?dispatchData=" + JsonUtils.toJson(H5ChatNavigator.parseParam(ParamType.LAUNCH_HOME, intent) as HomeParam))
        }
    }

    fun handleShortcutJump(intent: Intent?) {
        Logger2.log("<WIDGET>", "ZBoxMainActivity onNewIntent shortCutJump called")
        // A null intent or a missing extra passes null to the dispatcher.
        ShortcutDispatcher.dispatch(intent?.getStringExtra("targetActRouter"))
    }

    override fun removeFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
    override fun replaceFragment(fragment: Fragment, tag: String) {
        val fm = supportFragmentManager
        // A tag of "ZBoxHomeFragment" is what lets the homeFragment lookup find the fragment
        // placed here.
        fm.beginTransaction().replace(R.id.fragment_container, fragment, tag).commitAllowingStateLoss()
    }
}

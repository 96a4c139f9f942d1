/*
 * Hosts one ZRNFragment in fl_content, built from a url read from the intent extras or the saved
 * state, along with a title bar, status bar setup, an optional pop-layer close button and an error
 * page with retry. onCreate reads url, openOption and routerRequest, then initViews configures the
 * views and registers listeners keyed by this activity, and loadFragment attaches the fragment.
 * onTrimMemory may remove the fragment and set recreateFragment, so the next onResume loads a new
 * one. Back and key events reach the fragment or the registered key listeners before handleBack
 * runs. onDestroy undoes the registrations made in initViews.
 */
package com.brivitro.framework.zrn.containers

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import helper.DisplayCutoutHelper
import helper.UrlParamUtil
import helper.WhiteSpaceUtil
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.brivitro.framework.zmas.window.ZMASWindow
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager
import com.brivitro.framework.zrn.R
import com.brivitro.framework.zrn.ZRN
import com.brivitro.framework.zrn.ZRNLogger
import com.brivitro.framework.zrn.bean.LaunchOption
import com.brivitro.framework.zrn.bean.OpenOption
import com.brivitro.framework.zrn.databinding.LegoZrnActivityZrnBinding
import com.brivitro.framework.zrn.react.NavigationController
import com.brivitro.router.RouterActivityCallBack
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import tracker.TrackingHelper
import statusbar.StatusBarHelper
import util.AppUtil
import util.DensityUtil
import util.HandlerUtil

/***
 * Comment: ZRN单页面容器Activity，包含一个ZRNFragment
 */
@Router(path = ZRNActivity.ROUTER_PATH)
class ZRNActivity : AppCompatActivity(),
    DefaultHardwareBackBtnHandler,
    PermissionAwareActivity,
    RetryHandler,
    ContainerActivity,
    ErrorListener,
    LaunchOptionProvider,
    ZRNView.ZRNViewCallback {

    /**
     * Stored by the three-argument requestPermissions and internal so other classes in this module
     * can read it; this class itself never invokes it.
     */
    internal var permissionListener: PermissionListener? = null
    /**
     * Built in onRequestPermissionsResult, then invoked and cleared in onResume, so if several
     * results arrive before a resume only the last one is delivered.
     */
    private var pendingCallback: Callback? = null

    private lateinit var titleBarHelper: TitleBarHelper
    private lateinit var viewBinding: LegoZrnActivityZrnBinding
    /**
     * Created in onCreate before the bundle check, so onDestroy can release it even when onCreate
     * finishes early; WhiteSpaceCheckRunnable reaches it through RetryRunnable.activity.
     */
    internal lateinit var whiteSpaceUtil: WhiteSpaceUtil

    /**
     * Read from URL_KEY with an empty default; passed to ZRNFragment.newInstance and parsed for
     * query parameters in initViews.
     */
    var url = ""
        private set
    private var openOption: OpenOption? = null
    private var routerRequest: RouterRequest? = null
    private var popLayer = false
    private var fragment: ZRNFragment? = null
    /**
     * True from an onTrimMemory removal until the next onResume reload; while true, onTrimMemory
     * does not remove again.
     */
    private var recreateFragment = false
    /**
     * When true, handleBack calls titleBarHelper.goBack instead of the default back handling.
     */
    private var backNavEnabled = false
    /***
     * 是否禁止自动释放引擎组件标志，默认false
     */
    private var disableAutoRelease = false

    /***
     * 按键监听器
     */
    private val keyDownListeners = mutableListOf<KeyDownListener>()

    override fun getTitleBarHelper(): TitleBarHelper {
        return titleBarHelper
    }

    /***
     * 重试任务
     */
    private val retryTask: Runnable = RetryRunnable(this)

    private var backPressCount: Int = 0;

    /**
     * Hides the error page and schedules retryTask after 1500 ms; onDestroy removes retryTask so a
     * pending retry does not run after destruction.
     */
    override fun onRetry() {
        showErrorLayout(false)
        HandlerUtil.postDelayed(retryTask, 1500L)
        backPressCount = 0;
    }

    override fun showError(code: Int, msg: String) {
        showErrorLayout(true, msg)
    }

    override fun showException(e: Exception) {
        showErrorLayout(true, e.message ?: "")
    }

    override fun onTrimMemory() {
        ZRNLogger.info("ZRNActivity onTrimMemory called")
        // Auto release must be enabled globally and not turned off by the url parameter
        // _disableAutoRelease; commitAllowingStateLoss avoids the exception a commit would raise
        // after onSaveInstanceState, which is likely while trimming in the background.
        if (!ZRN.isAutoReleaseEnabled()) {
            return
        }
        if (!disableAutoRelease && !recreateFragment) {
            fragment?.let {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
            // Set even when fragment is null, so onResume still loads a fragment.
            recreateFragment = true
        }
    }

    override fun getReactContext(): ReactContext? {
        return fragment?.getReactContext()
    }

    override fun getLaunchOption(): LaunchOption? {
        // Null when there is no fragment or it returns none; otherwise callbackMethods on the
        // fragment's object is overwritten with the router request's value, which may be null.
        val fragmentLaunchOption = fragment?.getLaunchOption() ?: return null
        fragmentLaunchOption.callbackMethods = this.routerRequest?.callBackMethods
        return fragmentLaunchOption
    }

    override fun setBackNavEnabled(enabled: Boolean) {
        backNavEnabled = enabled
    }

    @RouterActivityCallBack
    @Keep
    fun __onCallback(any: Any?) {
        ZRNLogger.info("ZRNActivity __onCallback called")
        ZMASWindowApiManager.getInstance().onRouterCallBack(this, any)
    }

    @RouterActivityCallBack
    @Keep
    fun _callbackMethod(obj: Any) {
        // Wraps the single argument in an array and forwards it to the vararg overload.
        _callbackMethod(*arrayOf(obj))
    }

    @RouterActivityCallBack
    @Keep
    fun _callbackMethod(vararg objects: Any) {
        ZRNLogger.info("ZRNActivity _callbackMethod called")
        // Only the first element is checked; an empty call or a non-WritableMap first element is
        // logged and dropped.
        if (objects.isNotEmpty() && objects[0] is WritableMap) {

            HandlerUtil.postDelayed(CallbackMethodRunnable(this, objects), 300L)
        } else {
            ZRNLogger.error("ZRNActivity _callbackMethod called but parameter is not WritableMap")
        }
    }

    /***
     * 添加按键监听器，根据添加顺序的倒序触发监听，如果消费事件，则结束分发
     * dispatchKeyDown
     */
    fun addOnKeyDownListener(listener: KeyDownListener) = synchronized(keyDownListeners) {
        // Duplicates are ignored. The lock is the list itself, shared with dispatch, remove and
        // clear.
        if (!keyDownListeners.contains(listener)) {
            keyDownListeners.add(listener)
        }
    }

    /***
     * 删除按键监听器
     */
    fun removeOnKeyDownListener(listener: KeyDownListener) {
        synchronized(keyDownListeners) {
            keyDownListeners.remove(listener)
        }
    }

    override fun finish() {
        // The router is told about the finish only after the platform finish has been requested.
        super.finish()
        ZRouter.finish(this)
    }

    override fun invokeDefaultOnBackPressed() {
        // Called by React Native when the JS side does not handle back; it goes to handleBack, not
        // onBackPressed, so the fragment is not asked again.
        handleBack()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The fragment gets the first chance; true means it consumed the event.
        if (fragment != null && fragment!!.onBackPressed()) {
            return
        }

        handleBack()
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        viewBinding = LegoZrnActivityZrnBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val titleBar = viewBinding.titleBar
        titleBarHelper = TitleBarHelper(titleBar)
        titleBarHelper.setHeight(
            DensityUtil.dp2px(ZRN.getTitleBarHeight())
        )
        whiteSpaceUtil = WhiteSpaceUtil()

        // After recreation, the saved state replaces the intent extras. onSaveInstanceState writes
        // URL_KEY, OPEN_OPTION_KEY and the router request into it.
        val bundle = if (savedState == null) {
            intent.extras
        } else {
            savedState
        }
        if (bundle == null) {
            ZRNLogger.error("ZRNActivity The bundle obtained from the intent is null.")
            finish()
            return
        }
        url = bundle.getString(URL_KEY, "")
        openOption = OpenOption.fromJson(bundle.getString(OPEN_OPTION_KEY, ""))
        // This literal key must match the one written in onSaveInstanceState, or the router
        // request is lost on recreation.
        routerRequest = bundle.getParcelable<RouterRequest>(
            "ROUTER_REQUEST_KEY"
        )
        ZRNLogger.info("ZRNActivity onCreate called url=${url} openOption=${openOption} popLayer=${popLayer}")
        initViews()
        loadFragment()
    }

    override fun onDestroy() {
        // Cancels a pending retry first; the later calls remove the navigation, notify, container
        // and key listeners that initViews and other callers registered.
        HandlerUtil.removeCallbacks(retryTask)
        whiteSpaceUtil.release(true)
        AppUtil.releaseActivity(this)
        super.onDestroy()
        ZMASWindowApiManager.getInstance().removeNavigationListener(this)
        ZMASWindowApiManager.getInstance().removePostNotifyListener(this)
        TrackingHelper.onDestroy(this)
        ZMASWindow.removeContainer(this)
        clearKeyDownListeners()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Registered listeners see the key first; if one consumes it, the platform handling is
        // skipped.
        if (dispatchKeyDown(keyCode, event)) return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        TrackingHelper.onPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is not delivered here but wrapped and deferred to onResume.
        pendingCallback = PendingPermissionCallback(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // 权限请求结果的回调延迟到onResume方法触发
        pendingCallback?.invoke()
        pendingCallback = null

        // onTrimMemory时移除了fragment，回到前台时需要重新加载fragment
        if (recreateFragment) {
            ZRNLogger.info("ZRNActivity onResume called and recreateFragment")
            loadFragment()
            recreateFragment = false
        }

        TrackingHelper.onResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(URL_KEY, url)
        // A null openOption is stored as null; Bundle.getString with a default returns that
        // default for a null value, so onCreate then passes an empty string to fromJson.
        outState.putString(OPEN_OPTION_KEY, openOption?.toJson())
        outState.putParcelable("ROUTER_REQUEST_KEY", routerRequest)
    }

    /**
     * Walks from the newest listener to the oldest and stops at the first that returns true; for
     * listeners added as A, B, C, C is asked first, then B, then A. The lock is held while the
     * listeners run.
     */
    fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean = synchronized(keyDownListeners) {
        var index = keyDownListeners.size - 1
        while (index >= 0) {
            val listener = keyDownListeners[index]
            if (listener.onKeyDown(keyCode, event)) {
                return true
            }
            index--
        }
        false
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?
    ) {
        // The listener is kept before the platform request, whose result comes back to
        // onRequestPermissionsResult.
        this.permissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    fun initViews() {
        StatusBarHelper.setTransparent(this)
        // Dark mode only when openOption exists and asks for it; a missing openOption gives light
        // mode.
        if (openOption?.isStatusBarDarkMode() == true) {
            StatusBarHelper.setDarkMode(this)
        } else {
            StatusBarHelper.setLightMode(this)
        }
        // A pop layer gets a transparent container, a hidden title bar and a visible close button,
        // though the title bar visibility is set again below.
        popLayer = UrlParamUtil.parseBoolean(routerRequest?.params?.get("_poplayer"))
        if (popLayer) {
            viewBinding.container.setBackgroundColor(Color.TRANSPARENT)
            titleBarHelper.setVisible(false)

            viewBinding.imgPopClose.visibility = View.VISIBLE
            viewBinding.imgPopClose.setOnClickListener(PopCloseClickListener(this))
        }
        if (openOption?.isImmersiveStatusBar() != true) {
            // Skipped for an immersive status bar. A colour of 0 counts as unset and falls back to
            // lego_zrn_title_bar_bg, so fully transparent black cannot be chosen here.
            if ((openOption?.getTitleBarBackgroundColor() ?: 0) != 0) {
                // popLayer is passed as isTranslucent, so a pop layer keeps its transparent
                // background but still gets the top padding.
                setupStatusBar(popLayer, openOption!!.getTitleBarBackgroundColor())
                titleBarHelper.setBackgroundColor(openOption!!.getTitleBarBackgroundColor())
            } else {
                setupStatusBar(
                    popLayer,
                    ContextCompat.getColor(this, R.color.lego_zrn_title_bar_bg)
                )
                titleBarHelper.setBackgroundColor(ContextCompat.getColor(this, R.color.lego_zrn_title_bar_bg))
            }
        }
        val parseUrl = Uri.parse(url)

        var navTitle: String? = parseUrl.getQueryParameter("navTitle")
        val hideNav = UrlParamUtil.parseBoolean(parseUrl.getQueryParameter("hideNav"))
        // closeNumber defaults to 0 when the parameter is absent or unparseable by UrlParamUtil.
        val closeNumber = UrlParamUtil.parseInt(parseUrl.getQueryParameter("closeNumber"), 0)
        disableAutoRelease = UrlParamUtil.parseBoolean(parseUrl.getQueryParameter("_disableAutoRelease"))

        // setVisible(!hideNav) overrides the earlier pop-layer hide, so a pop layer without
        // hideNav shows its title bar.
        titleBarHelper.setTitle(navTitle).setVisible(!hideNav).setOnBackListener(TitleBarBackListener(this))
        if (popLayer) {
            if (hideNav) {
                //关闭组件中不需要关闭按钮，底部弹层有关闭按钮所以需要展示
                viewBinding.imgPopClose.visibility = View.GONE
            } else {
                //组件中如果设置了noClose则需要隐藏关闭按钮,底部弹层默认有关闭按钮
                val noClose = UrlParamUtil.parseBoolean(parseUrl.getQueryParameter("noClose"))
                viewBinding.imgPopClose.visibility = if (noClose) View.GONE else View.VISIBLE
            }
        }

        viewBinding.btnRetry.setOnClickListener(RetryClickListener(this))
        viewBinding.btnClose.setOnClickListener(CloseClickListener(this))

        // Both listeners are keyed by this activity so onDestroy can remove them by the same key.
        ZMASWindowApiManager.getInstance().addNavigationListener(this, NavigationListenerImpl(this))
        ZMASWindowApiManager.getInstance().addPostNotifyListener(this, PostNotifyListenerImpl(this))

        ZMASWindow.registerContainer(this, ContainerCallbackImpl(this))
        NavigationController.setCloseNumber(closeNumber)
    }

    /**
     * 处理返回事件
     */
    fun handleBack() {
        // With the error page showing, back always finishes the activity, whatever backNavEnabled
        // says.
        if (this.viewBinding.clErrorPage.visibility == View.VISIBLE) {
            // 错误状态下点击返回关闭当前页面
            this.finish()
            return
        }
        if (backNavEnabled) {
            titleBarHelper.goBack()
        } else {
            // super is called so control does not re-enter this class's onBackPressed, which would
            // call handleBack again.
            super.onBackPressed()
        }
    }

    /**
     * 加载fragment
     */
    fun loadFragment() {
        // Each call builds a new fragment; replace drops any previous one in fl_content.
        fragment = ZRNFragment.newInstance(url, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, fragment!!)
            .commitAllowingStateLoss()
    }

    /***
     * 清除按键监听器
     */
    fun clearKeyDownListeners() = synchronized(keyDownListeners) {
        keyDownListeners.clear()
    }

    /**
     * 设置状态栏颜色
     *
     * @param isTranslucent 是否设置透明状态栏
     * @param color 状态栏颜色
     */
    fun setupStatusBar(isTranslucent: Boolean, color: Int) {
        // The content root gets the colour and a top padding equal to the status area height.
        val statusBarView = findViewById<View>(android.R.id.content)!!
        if (!isTranslucent) {
            statusBarView.setBackgroundColor(color)
        }
        // A negative notch height, including -1 on exception, falls back to the status bar height
        // and then to 25 dp if that is not positive; a notch height of 0 is kept, giving no
        // padding.
        var statusHeight = try {
            //获取刘海屏高度
            DisplayCutoutHelper.getNotchHeight(this)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
        if (statusHeight < 0) {
            statusHeight = StatusBarHelper.getStatusBarHeight(this)
            if (statusHeight <= 0) {
                statusHeight = DensityUtil.dp2px(25f)
            }
        }
        statusBarView.setPadding(0, statusHeight, 0, 0)
    }

    @SuppressLint("SetTextI18n")
    fun showErrorLayout(show: Boolean, msg: String? = null) {
        // Hiding only changes visibility and leaves the texts. When shown, the hint is replaced
        // only if ZRN has a non-empty one; a null msg uses the string resource, while
        // showException passes an empty string when the exception has no message.
        viewBinding.clErrorPage.visibility = if (show) View.VISIBLE else View.GONE
        val infoMsg = msg
        if (show) {
            val zrn = ZRN
            if (!zrn.getErrorHint().isNullOrEmpty()) {
                viewBinding.txtHintMessage.text = zrn.getErrorHint()
            }
            val errorMsg: String = infoMsg ?: AppUtil.getString(R.string.lego_zrn_load_page_error)
            viewBinding.txtErrorMessage.text =
                "错误信息：$errorMsg"
        }
    }

    companion object {
        const val TAG = "ZRNActivity"
        const val ROUTER_PATH = "https://com.brivitro.framework.zrn/zrnactivity"
        const val URL_KEY = "url"
        const val OPEN_OPTION_KEY = "openOption"

        @JvmStatic
        fun buildUrl(url: String, openOption: OpenOption?): String {
            var nativeUrl =
                "$ROUTER_PATH?$URL_KEY=" + UrlParamUtil.encode(url)
            if (openOption != null) {
                nativeUrl = nativeUrl + "&$OPEN_OPTION_KEY=" + UrlParamUtil.encode(openOption.toJson())
            }
            return nativeUrl
        }
    }
}

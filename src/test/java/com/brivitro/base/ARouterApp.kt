package com.brivitro.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter as the app starts it, on this test's Application: ARouter keeps the Application of the first test that initialised it. */
fun initARouter(app: Application) {
    ARouter.init(app)
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
}

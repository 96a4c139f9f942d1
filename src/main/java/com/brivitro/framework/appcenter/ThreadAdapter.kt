package com.brivitro.framework.appcenter

import java.util.concurrent.Executor

/**
 * 应用中心线程池: where the app centre runs its storage work (set with AppCenterManager.setThreadAdapter).
 */
interface ThreadAdapter {
    fun getExecutor(): Executor
}

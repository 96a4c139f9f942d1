/*
 * Reads the running process's name from Application.getProcessName, which requires API 28.
 */
package utils

import android.app.Application

/** 当前进程信息。 */
object ProcessUtils {

    @JvmStatic
    fun getCurrentProcessName(): String = Application.getProcessName()
}

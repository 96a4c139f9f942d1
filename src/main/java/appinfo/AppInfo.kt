package appinfo

import appcontext.AppContextHolder

/** App 的包名、名称、版本与主进程名。 */
object AppInfo {

    @JvmStatic
    fun getPackageName(): String = AppContextHolder.getContext().packageName

    /** 主进程名即包名（未在清单中另行指定进程）。 */
    @JvmStatic
    fun getMainProcessName(): String = getPackageName()

    @JvmStatic
    fun getAppName(): String {
        val context = AppContextHolder.getContext()
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    @JvmStatic
    fun getVersionName(): String {
        val context = AppContextHolder.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}

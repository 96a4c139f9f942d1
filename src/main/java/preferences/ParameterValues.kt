package preferences

import android.content.Context
import appcontext.AppContextHolder

/** 读本地配置分区（SharedPreferences 名为 suiteName）里 key 的文本值，没有时为 defaultValue。 */
fun getParameterValue(suiteName: String, key: String, defaultValue: String?): String? =
    AppContextHolder.getContext().getSharedPreferences(suiteName, Context.MODE_PRIVATE).getString(key, defaultValue)

/*
 * Keeps the list of web pages the user has floated as windows, plus a separate last-visit history,
 * and stores both as JSON in an MMKV store under keys built from the SSO user name. init must run
 * first: it opens the store and registers the restore callback. That callback feeds new entries
 * into one or both lists and captures a JPEG snapshot of the page. Every change to the window list
 * rewrites the whole list to the cache and then refreshes a single floating view, whose badge
 * count follows the list size.
 */
package com.brivitro.zbox.module.main.floating

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import logging.AppLogger
import com.tencent.mmkv.MMKV
import com.brivitro.framework.webapp.restore.ZboxWebRestoreInfo
import com.brivitro.zbox.module.common.webfloating.ZBoxWebFloatingProviderProxy
import com.brivitro.zbox.sso.sdk.SSOSdk
import floatwindow.FloatingViewManager
import json.JsonParser
import prefs.SpHelper
import restore.RestoreHelper
import restore.WebRestoreManager
import sync.WebAppSync
import tracker.ActivityTracker
import java.io.File

object ZBoxWebFloatingManager {

    private const val TAG = "ZBoxWebFloatingManager"
    private const val FLOATING_VIEW_TAG = "ZBoxWebFloatingView"
    private const val MODE_ZERO = 0
    private const val MODE_ONE = 1
    private const val MODE_TWO = 2

    /**
     * Stays null until init runs; every access uses a safe call, so before init saves are silently
     * skipped and loads yield nothing.
     */
    @JvmField
    var cache: MMKV? = null

    /**
     * Computed once, when the object is first used; getSnapshotDir creates the directory on
     * demand.
     */
    @JvmField
    val snapshotDir =
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "ztobox" + File.separator + "web" + File.separator + "image_snapshot" + File.separator

    /**
     * Held newest first; addFloatingInfo keeps at most one entry per url, and updateFloatingInfo
     * mirrors the list to the cache under the bare user name key.
     */
    @JvmField
    val floatingInfos: MutableList<ZBoxWebFloatingInfo> = mutableListOf()

    /**
     * When false, isFloatingInfoEmpty reports empty, so showFloatingView hides the view whatever
     * the lists hold.
     */
    @JvmField
    var floatingEnabled = true

    fun init(context: Context) {
        AppLogger.logger.log("$TAG init called")
        MMKV.initialize(context)
        cache = MMKV.mmkvWithID("zbox_web_floating_view")

        WebRestoreManager.getRestoreHelper().setRestoreCallback(object : RestoreHelper.RestoreCallback {
            override fun onRestore(data: ZboxWebRestoreInfo) {
                // One timestamp serves as both the entry's sort key and its snapshot file name, so
                // time 1234 pairs with 1234.jpg.
                val time = System.currentTimeMillis()
                val fileName = "${time}.jpg"
                val snapshotPath = "${getSnapshotDir()}$fileName"
                // A null title becomes "", and a null or empty desc falls back to the url.
                if (data.addFloatingWindow) {
                    addFloatingInfo(
                        ZBoxWebFloatingInfo(
                            data.title ?: "",
                            data.desc.takeUnless { it.isNullOrEmpty() } ?: data.url,
                            data.url,
                            "", //todo 加传参数
                            time,
                            snapshotPath,
                        )
                    )
                }
                // Both entries are built from the same data, so one restore can land in the window
                // list and the history at once.
                if (WebRestoreManager.isLastVisitEnabled()) {
                    addLastVisitFloatingInfo(
                        ZBoxWebFloatingInfo(
                            data.title ?: "",
                            data.desc.takeUnless { it.isNullOrEmpty() } ?: data.url,
                            data.url,
                            "", //todo 加传参数
                            time,
                            snapshotPath,
                        )
                    )
                }
                // The snapshot is requested even when neither list got an entry, and the
                // callback's result is ignored.
                saveSnapshot(data.url, fileName, getSnapshotDir()) { }
            }
        })
    }

    /**
     * Only flips the flag; call showFloatingView for the view to reflect it.
     */
    fun setFloatingEnabled(isOpen: Boolean) {
        floatingEnabled = isOpen
    }

    fun getFloatingEnabled() = floatingEnabled

    fun addFloatingInfo(info: ZBoxWebFloatingInfo) {
        AppLogger.logger.log("$TAG addFloatingInfo called")
        // Drops any entry with the same url before inserting at the front, so re-adding a page
        // moves it to the top with its new time.
        floatingInfos.removeAll(duplicateFilter(info))
        floatingInfos.add(0, info)
        updateFloatingInfo()
        showFloatingView()
    }

    fun removeFloatingInfo(info: ZBoxWebFloatingInfo) {
        AppLogger.logger.log("$TAG removeFloatingInfo called")
        floatingInfos.remove(info)
        updateFloatingInfo()
        showFloatingView()
        // Also discards the stored restore record for this url, which removeFloatingInfos and
        // clearFloatingInfo do not do.
        WebRestoreManager.removeRestoreInfo(info.url)
    }

    fun removeFloatingInfos(infos: MutableList<ZBoxWebFloatingInfo>) {
        AppLogger.logger.log("$TAG removeFloatingInfo called size is ${infos.size}")
        this.floatingInfos.removeAll(infos)
        updateFloatingInfo()
        showFloatingView()
    }

    /**
     * 从 MMKV 的最近浏览缓存中移除指定记录
     */
    fun removeFromLastVisit(removeList: MutableList<ZBoxWebFloatingInfo>) {
        // The loaded list is already sorted newest first, and the filter keeps that order; a JSON
        // failure is swallowed and leaves the view unrefreshed.
        val lastList = loadLastVisitFloatingInfo()
        val list = lastList.filter { !removeList.contains(it) }
        try {
            val json = JsonParser.toJson(list)
            cache?.putString(SSOSdk.getUserName() + "_last", json)
            showFloatingView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearFloatingInfo() {
        AppLogger.logger.log("$TAG clearFloatingInfo called")
        floatingInfos.clear()
        updateFloatingInfo()
        showFloatingView()
    }

    private fun addLastVisitFloatingInfo(floatingInfo: ZBoxWebFloatingInfo) {
        AppLogger.logger.log("$TAG addLastVisitFloatingInfo called")
        val temp = loadLastVisitFloatingInfo()
        // Dedup, insert at the front, then trim: with a limit of 3, [A,B,C] plus D becomes
        // [D,A,B,C] and is stored as [D,A,B].
        temp.removeAll(lastVisitDuplicateFilter(floatingInfo))
        temp.add(0, floatingInfo)
        val json = JsonParser.toJson(trimToLimit(temp))
        cache?.putString(SSOSdk.getUserName() + "_last", json)
        showFloatingView()
        WebAppSync.refresh()
    }

    fun loadLastVisitFloatingInfo(): MutableList<ZBoxWebFloatingInfo> {
        AppLogger.logger.log("$TAG getLastVisitFloatingInfoFromCache called")
        // The key depends on the current user name, so switching users switches which history is
        // read.
        val tempString = cache?.getString(SSOSdk.getUserName() + "_last", null)
        tempString?.let {
            return try {
                val list =
                    JsonParser.parseList(ZBoxWebFloatingInfo::class.java, it)
                // A parse failure returns an empty list, so corrupt cache data looks the same as
                // having no history.
                if (list.size > 1) {
                    list.sortWith(lastVisitComparator())
                }
                list
            } catch (e: Exception) {
                mutableListOf()
            }
        }
        return mutableListOf()
    }

    fun loadFloatingInfoFromCache() {
        AppLogger.logger.log("$TAG getFloatingInfoFromCache called")
        // The in-memory list is replaced only when a cached string exists and parses; otherwise it
        // is left as it was, and the view is not refreshed here.
        val tempString = cache?.getString(SSOSdk.getUserName(), null)
        tempString?.let {
            try {
                val list =
                    JsonParser.parseList(ZBoxWebFloatingInfo::class.java, it)
                if (list.size > 1) {
                    // Sorts newest first, which matches the order addFloatingInfo builds in memory.
                    list.sortWith(floatingInfoComparator())
                }
                floatingInfos.clear()
                floatingInfos.addAll(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveSnapshot(url: String, fileName: String, path: String, callback: (Boolean) -> Unit) {
        AppLogger.logger.log("$TAG saveSnapshot called")
        // The bitmap arrives asynchronously through the callback built by saveSnapshotCallback,
        // which does the file writing.
        WebRestoreManager.getSnapshot(url, saveSnapshotCallback(path, fileName, callback))
    }

    fun updateFloatingInfo() {
        AppLogger.logger.log("$TAG updateFloatingInfo called")
        val json = JsonParser.toJson(floatingInfos)
        // Writes the full list on each call; the window list has no size cap, unlike the history.
        cache?.putString(SSOSdk.getUserName(), json)
    }

    fun getFloatingInfos(): MutableList<ZBoxWebFloatingInfo> {
        return floatingInfos
    }

    fun getSnapshotDir(): String {
        val result = snapshotDir
        val dir = File(result)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return result
    }

    /**
     * Stored per user in a separate preference store; getLastTabPos returns 0 when nothing was
     * saved.
     */
    fun saveLastTabPos(tabPos: Int) {
        SpHelper.getInstance("sp_name_webapp")
            .putInt("sp_key_webapp_last_tab_pos-${SSOSdk.getUserName()}", tabPos)
    }

    fun getLastTabPos(): Int {
        return SpHelper.getInstance("sp_name_webapp")
            .getInt("sp_key_webapp_last_tab_pos-${SSOSdk.getUserName()}", 0)
    }

    fun showFloatingView() {
        AppLogger.logger.log("$TAG showFloatingView called")
        if (isFloatingInfoEmpty()) {
            hideFloatingView()
            return
        }
        // The badge counts only window entries, so it can show 0 while the view is visible for
        // history entries alone.
        val count = floatingInfos.size
        val manager = FloatingViewManager
        val view = manager.getView(FLOATING_VIEW_TAG)
        // One view is registered under a fixed tag; it is created on first need, and later calls
        // only update its count.
        if (view == null) {
            val floatingView = ZBoxWebFloatingView(AppContextHolder.getContext())
            floatingView.floatingCount = count
            floatingView.setOnFloatingViewClickListener { showWebFloatingFragment() }
            manager.addView(FLOATING_VIEW_TAG, floatingView)
        } else {
            (view as? ZBoxWebFloatingView)?.floatingCount = count
        }
    }

    private fun showWebFloatingFragment() {
        // A click opens the list fragment only when the top activity is a FragmentActivity;
        // otherwise it does nothing.
        ActivityTracker.getTopActivity()?.let { activity ->
            if (activity is FragmentActivity) {
                val fragment = ZBoxWebFloatingFragment()
                fragment.showIn(activity.supportFragmentManager)
            }
        }
    }

    fun isFloatingInfoEmpty(): Boolean {
        if (!floatingEnabled) {
            return true
        }
        // 窗口列表为空且不展示最近浏览时，视为无内容
        if (floatingInfos.isEmpty() && !ZBoxWebFloatingProviderProxy.isShowLastVisit()) {
            return true
        }
        // Reads and parses the cached history on each call.
        return floatingInfos.isEmpty() && loadLastVisitFloatingInfo().isEmpty()
    }

    fun hideFloatingView() {
        AppLogger.logger.log("$TAG hideFloatingView called")
        FloatingViewManager.hideView(FLOATING_VIEW_TAG)
    }

    private inline fun duplicateFilter(floatingInfo: ZBoxWebFloatingInfo): (ZBoxWebFloatingInfo) -> Boolean {
        return {
            it.url == floatingInfo.url
        }
    }

    private inline fun lastVisitDuplicateFilter(floatingInfo: ZBoxWebFloatingInfo): (ZBoxWebFloatingInfo) -> Boolean {
        return {
            // With titles on both sides, two different urls sharing a title count as duplicates,
            // and only the newer one survives.
            if (floatingInfo.title == "" || it.title == "") {
                /**
                 * 当title 为空时以url作为标准判断
                 * 当title 不为空时以title作为标准判断
                 */
                it.url == floatingInfo.url
            } else {
                it.title == floatingInfo.title
            }
        }
    }

    private inline fun floatingInfoComparator(): Comparator<ZBoxWebFloatingInfo> {
        // Descending by time, so the newest entry comes first.
        return Comparator { o1, o2 ->
            o2.time.compareTo(o1.time)
        }
    }

    private inline fun lastVisitComparator(): Comparator<ZBoxWebFloatingInfo> {
        return Comparator { o1, o2 ->
            o2.time.compareTo(o1.time)
        }
    }

    private fun trimToLimit(time: MutableList<ZBoxWebFloatingInfo>): MutableList<ZBoxWebFloatingInfo> {
        // Returns a subList view of the first N items rather than a copy, which is then serialized
        // straight away.
        return if (time.size > ZBoxWebFloatingProviderProxy.getLastVisitMaxCount()) {
            time.subList(0, ZBoxWebFloatingProviderProxy.getLastVisitMaxCount())
        } else {
            time
        }
    }

    private inline fun saveSnapshotCallback(
        path: String,
        fileName: String,
        crossinline callback: (Boolean) -> Unit
    ): (Bitmap?) -> Unit = { bitmap ->
        bitmap?.let {
            // The directory and file are created only when missing; opening the output stream
            // creates the file if it still does not exist.
            val file = File(path, fileName)
            if (!file.exists()) {
                if (File(path).mkdirs()) {
                    file.createNewFile()
                }
            }
            val out = file.outputStream()
            // Written as JPEG at full quality, and the callback reports true once the stream is
            // closed.
            it.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            callback.invoke(true)
        } ?: run {
            // A null bitmap writes no file and reports false.
            callback.invoke(false)
        }
    }

}

/*
 * Backs a photo screen. It saves bitmaps as PNG files in a fixed images folder on external storage
 * and loads images into views. It also rewrites the cached tenant list when an avatar changes, and
 * starts an image upload whose outcome is reported through a LiveData. Saving and loading are
 * handed to ImageUtils. The upload runs its mapping and filtering on ResponseTransformer.scheduler
 * and delivers results on the main thread.
 */
package com.brivitro.zbox.photo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import cache.CacheSDK
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.TenantUserBean
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.ImageUtils
import ui.SaveBitmapCallback
import util.ListUtils
import json.JsonUtil2
import java.io.File

class PhotoVM: BaseViewModel() {

    /**
     * Resolved once, when the view model is built; images go one level below it, for example
     * <external root>/ztobox/images.
     */
    private val appDir = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}ztobox"

    private val imageDir = "$appDir${File.separator}images"

    fun getImageDir(): String {
        return imageDir
    }

    fun saveBitmap(context: Context, bitmap: Bitmap) {

        // Each call writes a new file named after the current time in milliseconds; on failure a
        // short toast is shown with the passed context.
        ImageUtils.saveBitmap(context, imageDir, "${System.currentTimeMillis()}.png", bitmap, object : SaveBitmapCallback{
            override fun success(imgPath: String) {
            }

            override fun fail(error: String?) {
                Toast.makeText(context, "下载图片失败", Toast.LENGTH_SHORT).show()
            }

        })

    }

    fun loadImage(ctx: Context, name: String, url: String, iv: ImageView) {
        ImageUtils.loadImage(ctx, name, url, iv)
    }

    // Moves the matching cached tenant to the front with its new avatar
    fun updateTenantAvatar(avatar: String?, userId: Long) {

        val cacheList = CacheSDK.cache.getAsString("tenant_add_list")

        val tenantUserBeanList = JsonUtil2.fromJsonList(cacheList, TenantUserBean::class.java)?.toMutableList()

        if (ListUtils.isNotEmpty(tenantUserBeanList)) {

            // Only the first cached entry is examined. When its user_id equals userId as text, it
            // is removed and put back at index 0 with the new avatar, so its position and every
            // other entry stay as they were.
            val lastTenantUserBean = ListUtils.getFirstListElement(tenantUserBeanList)

            lastTenantUserBean?.let {
                if (it.user_id == userId.toString()) {
                    tenantUserBeanList?.remove(it)
                    it.avatar = avatar
                    tenantUserBeanList?.add(0, it)

                    CacheSDK.cache.remove("tenant_add_list")
                    CacheSDK.cache.put("tenant_add_list", JsonUtil2.toJson(tenantUserBeanList))
                }
            }
        }
    }

    fun uploadImage(uri: Uri): MutableLiveData<Boolean> {

        // The LiveData is returned before any upload work runs, and it is handed only to
        // UploadResult.
        val liveData = MutableLiveData<Boolean>()

        progressShow.value = true

        addDisposable(Observable.just(uri)
            .map(UriMapper(uri))
            .filter(UriFilter)
            .subscribeOn(ResponseTransformer.scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(ProgressHide(this))
            .subscribe(UploadResult(this, liveData), UploadError())
        )

        return liveData

    }

}

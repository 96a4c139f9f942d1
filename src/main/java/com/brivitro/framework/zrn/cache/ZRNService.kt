package com.brivitro.framework.zrn.cache

import com.brivitro.framework.zrn.cache.bean.RNVersion
import com.brivitro.framework.zrn.cache.bean.RNVersionListResult
import com.brivitro.framework.zrn.cache.bean.RnVersionResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The release platform's RN version queries: the newest version of one app, and of every app
 * under a stellar key.
 */
interface ZRNService {
    @POST("zgp/rn/version/query")
    fun queryVersion(@Body request: RNVersion): Call<RnVersionResult?>

    @POST("zgp/rn/version/batchQuery")
    fun batchQueryVersion(@Body request: RNVersion): Call<RNVersionListResult?>
}

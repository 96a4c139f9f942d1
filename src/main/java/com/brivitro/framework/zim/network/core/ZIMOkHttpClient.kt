/*
 * Builds an OkHttpClient through a chain of fluent calls that all change one lazily created
 * OkHttpClient.Builder and return this wrapper, so a caller can keep chaining before calling
 * build2. Interceptors from addInterceptor2, addHeaders, setCache and enableLogging are added to
 * the same application-interceptor list in the order those methods are called, so call order sets
 * interceptor order. setCache also registers its interceptor as a network interceptor and attaches
 * a disk cache.
 */
package com.brivitro.framework.zim.network.core

import android.text.TextUtils
import com.brivitro.framework.zim.sdk.ZIMLogger
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 封装 OkHttp 的配置
 */
class ZIMOkHttpClient {
    
    /**
     * Created on first use and shared by every setter; build2 reads its current state, so settings
     * made after a build only reach later builds.
     */
    private val mOkHttpBuilder: OkHttpClient.Builder by lazy {
        OkHttpClient.Builder()
    }
    
    companion object {
        
        /**
         * 100 * 1024 * 1024 = 104857600 bytes, computed as Int and then widened, which fits
         * without overflow.
         */
        private const val CACHE_MAX_BYTES = (100 * 1024 * 1024).toLong() // 默认缓存100M
    }
    
    /**
     * 添加拦截器
     *
     * @param interceptor 拦截器
     */
    fun addInterceptor2(interceptor: Interceptor): ZIMOkHttpClient {
        mOkHttpBuilder.addInterceptor(interceptor)
        return this
    }
    
    /**
     * 添加网络拦截器
     *
     * @param interceptor 网络拦截器
     */
    fun addNetworkInterceptor2(interceptor: Interceptor): ZIMOkHttpClient {
        mOkHttpBuilder.addNetworkInterceptor(interceptor)
        return this
    }
    
    /**
     * 设置缓存路径
     *
     *  @param cachePath 缓存路径，为空时使用应用私有临时目录下的默认缓存 ZIMRetrofitCacheData
     *  @param maxSize   最大字节数，如果缓存路径为空那么这个参数无作用
     */
    fun setCache(cachePath: String?, maxSize: Long): ZIMOkHttpClient {
        val interceptor = CacheControlInterceptor()
        // A custom cache is used only when both the path is non-empty and maxSize is positive,
        // e.g. setCache("/data/c", 0) still falls back to the default directory with 104857600
        // bytes.
        val cache = if (!TextUtils.isEmpty(cachePath) && maxSize > 0) {
            Cache(
                File(cachePath), maxSize
            )
        } else {
            Cache(
                File(
                    System.getProperty("java.io.tmpdir"), "ZIMRetrofitCacheData"
                ), CACHE_MAX_BYTES
            )
        }
        // The same CacheControlInterceptor instance is placed at both the application and network
        // levels, so it sees each request before the cache and each network exchange; calling
        // setCache again adds it once more.
        mOkHttpBuilder.addInterceptor(interceptor)
            .addNetworkInterceptor(interceptor)
            .cache(cache)
        return this
    }
    
    /**
     * 设置添加公共Header
     *
     * @param headers 要添加的headers 类型为 Map
     */
    fun addHeaders(headers: Map<String, String>): ZIMOkHttpClient {
        // Headers are applied through an ordinary application interceptor, so they run in sequence
        // with any interceptors added earlier.
        addInterceptor2(HeaderInterceptor(headers))
        return this
    }
    
    /**
     * 设置读取超时时间
     *
     * @param second 超时时间 单位秒
     */
    fun setReadTimeout(second: Long): ZIMOkHttpClient {
        mOkHttpBuilder.readTimeout(second, TimeUnit.SECONDS)
        return this
    }
    
    /**
     * 设置连接超时时间
     *
     * @param second 超时时间 单位秒
     */
    fun setConnectTimeout(second: Long): ZIMOkHttpClient {
        mOkHttpBuilder.connectTimeout(second, TimeUnit.SECONDS)
        return this
    }
    
    /**
     * 设置写入超时时间
     *
     * @param second 超时时间 单位秒
     */
    fun setWriteTimeout(second: Long): ZIMOkHttpClient {
        mOkHttpBuilder.writeTimeout(second, TimeUnit.SECONDS)
        return this
    }
    
    /**
     * 配置 SSL 证书与域名校验
     */
    fun applySslConfig(): ZIMOkHttpClient {
        // The socket factory and trust manager both come from SslConfig and are passed together,
        // as OkHttp's sslSocketFactory overload expects.
        mOkHttpBuilder.sslSocketFactory(SslConfig.createSslSocketFactory(), SslConfig.createTrustManager())
            .hostnameVerifier(SslConfig.createHostnameVerifier())
        return this
    }
    
    /**
     * 传输事件回调监听
     * @param eventListenerFactory EventListener.Factory
     */
    fun setEventListenerFactory(eventListenerFactory: EventListener.Factory): ZIMOkHttpClient {
        mOkHttpBuilder.eventListenerFactory(eventListenerFactory)
        return this
    }
    
    /**
     * 启用日志拦截器
     * @param enable Boolean
     * @param levelForBody 是否打印 Body，否则只打印 Headers
     */
    fun enableLogging(enable: Boolean, levelForBody: Boolean = true): ZIMOkHttpClient {
        if (enable) {
            // Every log line is routed to ZIMLogger under the "ZIMRetrofit" tag instead of the
            // platform log.
            val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
                ZIMLogger.log("ZIMRetrofit", message)
            })
            // BODY logs headers plus bodies, HEADERS stops at headers; when enable is false
            // nothing is added at all.
            loggingInterceptor.level = if (levelForBody) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.HEADERS
            }
            mOkHttpBuilder.addInterceptor(loggingInterceptor)
        }
        return this
    }
    
    /**
     * 构建
     */
    fun build2(): OkHttpClient = mOkHttpBuilder.build()
}

/*
 * Builds TLS pieces from platform defaults: the system trust store, a TLS context that uses it,
 * and the default hostname verifier.
 */
package com.brivitro.framework.zim.network.core

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** 使用系统证书与系统域名校验。 */
object SslConfig {

    fun createTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init(null as KeyStore?)
        // first() throws if no X509 trust manager is offered.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    fun createSslSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(createTrustManager()), null)
        return context.socketFactory
    }

    fun createHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}

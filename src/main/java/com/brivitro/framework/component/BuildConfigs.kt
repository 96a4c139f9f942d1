package com.brivitro.framework.component

/**
 * Hosts of the app's servers that are not set elsewhere: the file server uploads go to. The system property
 * zbox.server points it at another server (the stub server in tests and runs).
 */
object BuildConfigs {
    private const val FILE_UPLOAD_HOST = "https://zfs.example"

    @JvmStatic
    fun getFileUploadHost(): String =
        (System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() } ?: FILE_UPLOAD_HOST).trimEnd('/')
}

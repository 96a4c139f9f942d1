package com.brivitro.cloud.core

/**
 * 云盘环境: the servers of the cloud drive for the test and the production environment. Each base reads the system
 * property zbox.server (the loopback stub server) first.
 */
enum class ZboxCloudEnv(
    private val bh: String,
    private val cloud: String,
    private val imageNew: String,
    private val imageOld: String
) {
    TEST(
        "https://bh-api.test.devnet.example/",
        "https://cloud-disk-api.test.devnet.example/",
        "http://fs.test.devnet.example/",
        "http://img.test.devnet.example/"
    ),
    PROD(
        "https://bh-api.corp.example/",
        "https://cloud-disk-api.corp.example/",
        "https://fs.corp.example/",
        "https://img.corp.example/"
    );

    val bhBaseUrl: String
        get() = server() ?: bh

    val cloudBaseUrl: String
        get() = server() ?: cloud

    val imageNewServer: String
        get() = server() ?: imageNew

    val imageOldServer: String
        get() = server() ?: imageOld

    private fun server(): String? = System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() }
}

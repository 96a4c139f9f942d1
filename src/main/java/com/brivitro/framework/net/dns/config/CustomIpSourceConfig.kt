package com.brivitro.framework.net.dns.config

/**
 * 自定主机IP源配置
 **/
data class CustomIpSourceConfig(
    val domain: String? = null,
    val ip: String? = null
)

package com.brivitro.cloud.bean

/**
 * 共享空间: a shared space, the folder resource it stands for.
 */
data class SharedBean(val resource: CloudFileBean)

package com.brivitro.cloud.core

/**
 * Base of the cloud drive's managers: each releases what it holds when the drive is closed.
 */
abstract class BaseCloudManager {
    abstract fun release()
}

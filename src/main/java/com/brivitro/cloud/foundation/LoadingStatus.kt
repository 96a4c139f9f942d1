package com.brivitro.cloud.foundation

/** What a page's status layout shows: loading, nothing to show, or the content. */
enum class LoadingStatus {
    loading, empty, success
}

package com.brivitro.cloud.bean

/**
 * One page of a cloud drive list: its records and the total count.
 */
data class HttpPage<T>(val records: List<T> = emptyList(), val total: Int = 0)

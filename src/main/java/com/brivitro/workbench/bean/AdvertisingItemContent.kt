/*
 * Pairs an advertisement's content with its subject, and either side may be null.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AdvertisingItemContent(var advertisingContent: AdvertisingContent? = null, var advertisingSubject: AdvertisingSubject? = null)

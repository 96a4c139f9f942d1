package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * 广告主体 of an advertising item; no field of it is read.
 */
@Keep
class AdvertisingSubject

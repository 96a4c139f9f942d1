package com.brivitro.framework.appcenter

import androidx.annotation.Keep

/**
* 应用分组更新监听器的Wrapper
* */
@Keep
data class ZACAppGroupUpdateObserverWrapper(var groupId: String, var obsever: AppGroupUpdateObserver)

package com.brivitro.framework.webapp.restore

import androidx.annotation.Keep

/**
 * 恢复网页时的标题栏信息（ZboxWebRestoreInfo.titleInfo）。
 */
@Keep
class ZboxWebRestoreTitleInfo

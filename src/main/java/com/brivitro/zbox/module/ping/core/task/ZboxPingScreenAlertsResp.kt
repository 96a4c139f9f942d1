/*
 * Converts an alert response into two display models: a restore model with the id, modification
 * time and close, countdown and level settings, and a float config that wraps a single button and
 * two subtitle rows. Equality and hashing use only alertId and gmtModified, so the same alert with
 * a newer modification time counts as a different alert, while changes to title, subtitle, creator
 * or configs are ignored.
 */
package com.brivitro.zbox.module.ping.core.task

import androidx.annotation.Keep

import com.brivitro.zbox.module.ping.model.ZboxPingFloatBtnConfig
import com.brivitro.zbox.module.ping.model.ZboxPingFloatColumnMo
import com.brivitro.zbox.module.ping.model.ZboxPingFloatConfig
import com.brivitro.zbox.module.ping.model.ZboxPingFloatContentMo
import com.brivitro.zbox.module.ping.model.ZboxPingFloatMo
import com.brivitro.zbox.module.ping.model.ZboxPingFloatSubTitleMo

@Keep
data class ZboxPingScreenAlertsResp(val alertId: String, val title: String? = null, val subtitle: String? = null, val creator: String? = null, val configs: ZboxPingConfigs? = null, val gmtModified: Long = 0) {
    /**
     * The id and gmtModified are always copied; each config value is set only when configs and
     * that value are both non-null, so missing values leave the restore model's own defaults in
     * place.
     */
    fun conver2RestoreMo(): ZboxPingFloatRestoreMo {
        return ZboxPingFloatRestoreMo().also {
            it.setAlertId(alertId)
            it.setGmtModified(gmtModified)
            configs?.allowedCloseTimes?.let { times -> it.setAllowedCloseTimes(times) }
            configs?.countdown?.let { countdown -> it.setCountdown(countdown) }
            configs?.level?.let { level -> it.setLevel(level) }
        }
    }


    fun convert2Config(): ZboxPingFloatConfig {
        return ZboxPingFloatConfig().apply {
            // The config keeps the whole response object as well as the id, so later code can
            // reach fields not mapped below.
            setScreenAlertsResp(this@ZboxPingScreenAlertsResp)
            setId(this@ZboxPingScreenAlertsResp.alertId)
            setProtocalContentMo(ZboxPingFloatMo()
                .apply {
                    // This is null when configs is null and is passed on unchanged.
                    setAutoClose(configs?.countdown)
                    setMoudleName(this@ZboxPingScreenAlertsResp.title)
                    // There is always exactly one button, even when configs or action is null, in
                    // which case its title and router are null.
                    setOperationBtns(listOf(ZboxPingFloatBtnConfig()
                        .apply {
                            setBtnTitle(configs?.action?.text)
                            setRouter(configs?.action?.url)
                            setBackGroundColor("#3693FF")
                            setTitleColor("#FFFFFF")
                        }))
                    setContent(ZboxPingFloatContentMo().apply {
                        setColumn(ZboxPingFloatColumnMo().apply {
                            // Two rows in a fixed order: the subtitle first, then a labelled row
                            // whose content is the creator.
                            setSubTitle(listOf(ZboxPingFloatSubTitleMo().apply {
                                setTitle(this@ZboxPingScreenAlertsResp.subtitle)
                            }, ZboxPingFloatSubTitleMo().apply {
                                setTitle("发布人:")
                                setContent(this@ZboxPingScreenAlertsResp.creator)
                            }))
                        })
                    })
                })
        }
    }

    // Two alerts are the same when id and modification time match
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Null and any other type give false here.
        if (other !is ZboxPingScreenAlertsResp) {
            return false
        }
        if (alertId != other.alertId) {
            return false
        }
        return gmtModified == other.gmtModified
    }

    /**
     * Uses only the fields that equals compares, so equal alerts hash alike; for example, an id
     * hash h and gmtModified 5 give 31h + 5.
     */
    override fun hashCode(): Int {
        return alertId.hashCode() * 31 + gmtModified.hashCode()
    }
}

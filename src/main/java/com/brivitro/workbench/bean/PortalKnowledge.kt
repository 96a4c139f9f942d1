/*
 * Holds one portal knowledge entry's role code, title, type and codes as a serializable value.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Every field defaults to null, so Kotlin also generates a no-argument constructor.
 */
@Keep
data class PortalKnowledge(
    var portalRoleCode: String? = null,
    var title: String? = null,
    var knowledgeType: String? = null,
    var knowledgeCode: String? = null,
    var targetCode: String?= null
) : Serializable

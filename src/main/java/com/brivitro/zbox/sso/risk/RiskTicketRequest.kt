package com.brivitro.zbox.sso.risk

import com.brivitro.zbox.sso.bean.SubRiskControlInfo

/**
 * A risk challenge to pass: the submit task tries it first; when that fails the degrade task takes over.
 */
class RiskTicketRequest(private val info: SubRiskControlInfo?) {
    private var submitTask: RiskTicketSummitTask? = null
    private var degradeTask: RiskDegradeTask? = null

    fun setSubmitTask(task: RiskTicketSummitTask) {
        submitTask = task
    }

    fun setDegradeTask(task: RiskDegradeTask) {
        degradeTask = task
    }

    fun start() {
        val degrade: () -> Unit = { degradeTask?.run(info) }
        submitTask?.run(info, degrade) ?: degrade()
    }
}

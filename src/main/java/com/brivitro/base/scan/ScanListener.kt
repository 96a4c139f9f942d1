package com.brivitro.base.scan

import com.brivitro.router.ZRouter

/** What ScanManager does with a scanned code: it is opened through the router. */
class ScanListener {
    fun onScanned(result: String) {
        ZRouter.open(result)
    }
}

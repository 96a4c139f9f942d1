/*
 * Receives callbacks from the scanner and passes decoded scan text to a window callback. Only the
 * two getScanData overloads forward data; each first closes the scanner when
 * ScannerConfig.isAutoScan is false. The other callbacks only log their arguments.
 */
package com.brivitro.zbox.module.main.scan

import com.evrovel.hardware.scanner.EvrovelScanner
import com.evrovel.hardware.scanner.Scanner
import com.evrovel.hardware.scanner.ScannerConfig
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import logging.AppLogger

class InfraredScanListener(val scanner: EvrovelScanner, val back: ZMASWindowApiCallBack<String>) : Scanner.ScannerListener {

    override fun getData(p0: String?, p1: String?) {
        AppLogger.log("ZMasInfrared, getOcrScanData p0 $p0 p1 $p1")
    }

    override fun getOcrScanData(p0: String?, p1: String?) {
        AppLogger.log("ZMasInfrared, C getOcrScanData p0 $p0 p1 $p1")
    }

    override fun getScanData(p0: String?, p1: String?) {
        AppLogger.log("ZMasInfrared, A getScanData p0 $p0 p1 $p1")
        // 非连续扫描时，拿到结果后关闭扫描头
        if (ScannerConfig.isAutoScan == false) {
            scanner.close()
        }

        // Only p0 is forwarded; p1 is logged and then dropped, and a null p0 is passed on as it
        // is.
        back.onCall(p0)
    }

    override fun getVol(p0: String?, p1: String?, p2: String?) {
        AppLogger.log("ZMasInfrared, getVol p0 $p0 p1 $p1 p2 $p2")
    }

    override fun getWeight(p0: String?) {
        AppLogger.log("ZMasInfrared, getWeight p0 $p0")
    }

    override fun savePicture(p0: ByteArray?) {
        AppLogger.log("ZMasInfrared, savePicture p0 $p0")
    }

    /**
     * Single-argument overload with the same close-then-forward steps, so any change to that flow
     * must be made in both overloads.
     */
    override fun getScanData(p0: String?) {
        AppLogger.log("ZMasInfrared, B getScanData p0 $p0")
        // 非连续扫描时，拿到结果后关闭扫描头
        if (ScannerConfig.isAutoScan == false) {
            scanner.close()
        }

        back.onCall(p0)
    }
}

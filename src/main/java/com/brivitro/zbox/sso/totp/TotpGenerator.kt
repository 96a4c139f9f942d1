package com.brivitro.zbox.sso.totp

/** The one-time code shown: the code and how much of its 30 s step has passed (percent). */
object TotpGenerator {
    class TotpCodeInfo(val totpKey: String, val percentOfHundred: Int)
}

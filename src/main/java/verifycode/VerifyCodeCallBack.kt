package verifycode

/**
 * Receives each new verification code and how much of its validity is left (percent).
 */
interface VerifyCodeCallBack {
    fun onVerifyCode(code: String?, percentOfHundred: Int)
}

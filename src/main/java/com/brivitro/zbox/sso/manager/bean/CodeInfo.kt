package com.brivitro.zbox.sso.manager.bean

/**
 * What the SMS code just sent is for: "register" sends it to the register call, anything else to login.
 */
class CodeInfo(var type: String = "") {
    fun isRegister(): Boolean = type == "register"
}

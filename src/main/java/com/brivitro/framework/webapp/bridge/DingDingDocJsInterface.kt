package com.brivitro.framework.webapp.bridge

/**
 * Script run in a DingTalk document page: each piece runs guarded, and a failing piece reports itself on the console
 * with a marker, so the container knows to go on with the next waiting piece.
 */
class DingDingDocJsInterface {
    companion object {
        private const val ERROR_MARKER = "__zbox_invoke_js_error__"

        fun formatJsCode(jsCode: String): String =
            "try{$jsCode}catch(e){console.error('$ERROR_MARKER'+e.message)}"

        fun isInvokeJsCodeError(message: String?): Boolean = message?.contains(ERROR_MARKER) == true
    }
}

package logtag

/** Log tags of the sign-in SDK: LogTag.tag() for its general lines, RISK for the risk-control flow. */
enum class LogTag(private val value: String) {
    RISK("ZBoxSsoRisk");

    fun tag(): String = value

    companion object {
        fun tag(): String = "ZBoxSso"

        fun TAG_SSO(): String = "ZBoxSso"
    }
}

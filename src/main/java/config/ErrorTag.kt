package config

/** Tags of the sign-in SDK's error log lines. */
object ErrorTag {
    @JvmStatic fun INVALID_GET_USER_INFO(): String = "[invalid_get_user_info]"
}

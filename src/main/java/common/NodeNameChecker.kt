package common

/** Whether two codes or names are the same text (null equals only null). */
object NodeNameChecker {
    @JvmStatic
    fun matches(value: String?, expected: String?): Boolean = value == expected

    /** Whether a node name is there (not null, not empty). */
    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()
}

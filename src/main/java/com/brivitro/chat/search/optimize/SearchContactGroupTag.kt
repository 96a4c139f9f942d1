package com.brivitro.chat.search.optimize

/**
 * The result groups of the contact search: tag() names a group (a tab of the search page), type() is the
 * ChatSearchGroupItemBean.type a result of the group carries (0 user and 1 group, as the local search sets them).
 */
enum class SearchContactGroupTag(private val tag: String, private val type: Int) {
    USER("user", 0),
    TEAM("team", 1),
    OPEN_TEAM("open_team", 1),
    SERVICE("service", 2),
    DEPARTMENT("department", 3),
    APP("app", 4),
    MSG("msg", 5),
    NODE("node", 6),
    BUSINESS("business", 7),
    TRACKING_NUMBER("tracking_number", 8),
    TITLE("title", 9);

    fun tag(): String = tag

    fun type(): Int = type
}

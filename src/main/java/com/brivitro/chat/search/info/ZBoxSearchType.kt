package com.brivitro.chat.search.info

/** Which section of the search results a [ZBoxSearchResultInfo] fills. */
enum class ZBoxSearchType {
    /** Contacts of the local chat list */
    CONTACT_TYPE,
    USER_TYPE,
    GROUP_TYPE,
    APP_TYPE,
    /** Service accounts */
    SEARCH_TYPE,
    DEPT_TYPE,
    NODE_TYPE,
    BUSINESS_TYPE
}

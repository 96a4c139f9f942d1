package service

/**
 * Addresses of the group identity pages the group member page opens (H5 pages; their real
 * addresses are in no file, so they are written on the app's example host).
 */
object RouterPaths {

    /** The group's identity management page. */
    fun identityManageUrl(groupId: String): String =
        "https://mobile.example/im/group_identity_manage.html?groupId=$groupId"

    /** The page that explains group identities. */
    fun groupIdentityUrl(): String = "https://mobile.example/im/group_identity.html"
}

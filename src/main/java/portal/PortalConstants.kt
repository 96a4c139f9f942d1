package portal

/**
 * 门户角色编码: the role code the portal requests carry; portalRoleCode is the one in use (it starts as the default).
 */
object PortalConstants {
    const val DEFAULT_ROLE_CODE = "DEFAULT"
    const val DEFAULT_PORTAL_ROLE_CODE = DEFAULT_ROLE_CODE
    const val PORTAL_ROLE_CODE = DEFAULT_ROLE_CODE

    @JvmStatic
    var portalRoleCode: String = DEFAULT_ROLE_CODE
}

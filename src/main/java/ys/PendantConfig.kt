package ys

/**
 * What the host app lets the profile page do beyond the sign-in service's own settings: edit the phone number,
 * and where the "my honour" page is.
 */
class PendantConfig(val isPhoneEditEnabled: Boolean, val honorUrl: String)

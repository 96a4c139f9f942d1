package com.brivitro.zbox.sso

/**
 * Set on SSOServiceManager by a page that hosts the sign-in flow.
 */
interface BridgeListener

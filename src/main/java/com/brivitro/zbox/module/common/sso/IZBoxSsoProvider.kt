/*
 * Declares an ARouter provider interface for SSO with no members.
 */
package com.brivitro.zbox.module.common.sso

import com.alibaba.android.arouter.facade.template.IProvider

interface IZBoxSsoProvider : IProvider

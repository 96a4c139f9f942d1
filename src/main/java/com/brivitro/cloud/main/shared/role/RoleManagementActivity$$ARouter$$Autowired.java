/*
 * Copies the role's id, name, code, creator id and invite admin id from the starting intent's
 * extras into RoleManagementActivity's fields. Each read uses the field's current value as its
 * default, so a missing or null extra leaves that field unchanged. With no extras at all, nothing
 * is written.
 */
package com.brivitro.cloud.main.shared.role;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The @Autowired injector of RoleManagementActivity, written by hand as arouter-compiler would generate it.
 */
public class RoleManagementActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        // target must be a RoleManagementActivity, otherwise the cast throws.
        RoleManagementActivity substitute = (RoleManagementActivity) target;
        Bundle extras = substitute.getIntent().getExtras();
        if (extras == null) return;
        substitute.roleId = extras.getString("SHARED_SPACE_ROLE_ID", substitute.roleId);
        substitute.roleName = extras.getString("SHARED_SPACE_ROLE_NAME", substitute.roleName);
        substitute.roleCode = extras.getString("SHARED_SPACE_ROLE_CODE", substitute.roleCode);
        substitute.creatorId = extras.getString("SHARED_SPACE_CREATOR_ID", substitute.creatorId);
        substitute.inviteAdminId = extras.getString("INVITE_MEMBER_ADMIN_ID", substitute.inviteAdminId);
    }
}

/*
 * Registers the routes of the "mycloud" group into the map ARouter passes in when a path in this
 * group is first requested. Each entry ties a path key to a RouteMeta that holds the route kind,
 * the target class, the path, the group name and a parameter map. The stored path is lowercased
 * while the map key keeps its mixed case, so lookups depend on the key exactly as written here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.cloud.main.CloudFileCreateRenameActivity;
import com.brivitro.cloud.main.CloudFileListFragment;
import com.brivitro.cloud.main.CloudPreViewFragment;
import com.brivitro.cloud.main.CloudTypeListActivity;
import com.brivitro.cloud.main.QuickVisitFragment;
import com.brivitro.cloud.main.RecentsFragment;
import com.brivitro.cloud.main.group.GroupSpaceFragment;
import com.brivitro.cloud.main.shared.role.RoleManagementActivity;
import com.brivitro.cloud.select.SelectFileActivity;
import com.brivitro.framework.zim.ui.chat.file.ZIMFilePreviewActivity;

import java.util.HashMap;

import java.util.Map;

/**
 * The ARouter group "mycloud", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$mycloud implements IRouteGroup {
    /**
     * Puts ten entries under distinct keys, so their order does not matter; a key already present
     * in atlas would be replaced.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mycloud/CloudFileCreateRenameActivity", RouteMeta.build(RouteType.ACTIVITY,
                CloudFileCreateRenameActivity.class, "/mycloud/cloudfilecreaterenameactivity", "mycloud", null, -1,
                -2147483648));
        // The key names a main fragment but the target is CloudPreViewFragment, so navigating to
        // this path builds that class.
        atlas.put("/mycloud/MyCloudMainFragment", RouteMeta.build(RouteType.FRAGMENT, CloudPreViewFragment.class,
                "/mycloud/mycloudmainfragment", "mycloud", null, -1, -2147483648));
        atlas.put("/mycloud/CloudFileListFragment", RouteMeta.build(RouteType.FRAGMENT, CloudFileListFragment.class,
                "/mycloud/cloudfilelistfragment", "mycloud", null, -1, -2147483648));
        atlas.put("/mycloud/QuickVisitFragment", RouteMeta.build(RouteType.FRAGMENT, QuickVisitFragment.class,
                "/mycloud/quickvisitfragment", "mycloud", null, -1, -2147483648));
        // This is the only entry here with a parameter map: an anonymous double-brace HashMap,
        // built anew on each loadInto call, listing five extra keys that all have the same type
        // code 8.
        atlas.put("/mycloud/RoleManagementActivity", RouteMeta.build(RouteType.ACTIVITY, RoleManagementActivity.class,
                "/mycloud/rolemanagementactivity", "mycloud", new HashMap<String, Integer>() {{
                    put("SHARED_SPACE_ROLE_ID", 8);
                    put("SHARED_SPACE_ROLE_NAME", 8);
                    put("SHARED_SPACE_ROLE_CODE", 8);
                    put("SHARED_SPACE_CREATOR_ID", 8);
                    put("INVITE_MEMBER_ADMIN_ID", 8);
                }}, -1, -2147483648));
        atlas.put("/mycloud/GroupSpaceFragment", RouteMeta.build(RouteType.FRAGMENT, GroupSpaceFragment.class,
                "/mycloud/groupspacefragment", "mycloud", null, -1, -2147483648));
        // The key says CloudFileListActivity while the target class is CloudTypeListActivity, and
        // callers get the latter.
        atlas.put("/mycloud/CloudFileListActivity", RouteMeta.build(RouteType.ACTIVITY, CloudTypeListActivity.class,
                "/mycloud/cloudfilelistactivity", "mycloud", null, -1, -2147483648));
        // The target is a preview activity from the chat package, reached through this group's
        // path.
        atlas.put("/mycloud/PreviewActivity", RouteMeta.build(RouteType.ACTIVITY, ZIMFilePreviewActivity.class,
                "/mycloud/previewactivity", "mycloud", null, -1, -2147483648));
        atlas.put("/mycloud/SelectFileActivity", RouteMeta.build(RouteType.ACTIVITY, SelectFileActivity.class,
                "/mycloud/selectfileactivity", "mycloud", null, -1, -2147483648));
        atlas.put("/mycloud/RecentsFragment", RouteMeta.build(RouteType.FRAGMENT, RecentsFragment.class,
                "/mycloud/recentsfragment", "mycloud", null, -1, -2147483648));
    }
}

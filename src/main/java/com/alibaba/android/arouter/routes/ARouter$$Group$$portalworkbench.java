package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.workbench.ui.AppCenterPermissionActivity;

import java.util.Map;

/**
 * The ARouter group "portalworkbench", written by hand as arouter-compiler would generate it: the group's @Route
 * classes that are in the build.
 */
public class ARouter$$Group$$portalworkbench implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/portalworkbench/applyPermission", RouteMeta.build(RouteType.ACTIVITY, AppCenterPermissionActivity.class,
                "/portalworkbench/applypermission", "portalworkbench", null, -1, -2147483648));
    }
}

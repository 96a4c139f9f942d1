/*
 * Adds the two attendance remind screens to the router's table under their paths. Each route names
 * one expected parameter: title for adding a reminder, content for editing one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.attendance.ui.set.AddRemindActivity;
import com.brivitro.attendance.ui.set.EditRemindActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The ARouter group "attendance", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$attendance implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key is the path as callers write it. The third argument is the same path
        // lower-cased, and the group matches the path's first segment.
        atlas.put("/attendance/AddRemindActivity", RouteMeta.build(RouteType.ACTIVITY, AddRemindActivity.class,
                "/attendance/addremindactivity", "attendance", new HashMap<String, Integer>() {{
                    // An anonymous HashMap subclass with an initialiser block that maps the
                    // parameter name to the number passed with it.
                    put("title", 8);
                }}, -1, -2147483648));
        atlas.put("/attendance/EditRemindActivity", RouteMeta.build(RouteType.ACTIVITY, EditRemindActivity.class,
                "/attendance/editremindactivity", "attendance", new HashMap<String, Integer>() {{
                    put("content", 8);
                }}, -1, -2147483648));
    }
}

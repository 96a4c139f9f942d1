package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.cooperation.cast.CastActivity;

import java.util.Map;

/**
 * The ARouter group "cooperation", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$cooperation implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/cooperation/cast", RouteMeta.build(RouteType.ACTIVITY, CastActivity.class, "/cooperation/cast",
                "cooperation", null, -1, -2147483648));
    }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.attendance.ui.clock.ClockOtherCardFragment;

import java.util.Map;

/**
 * The ARouter group "portalcard", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$portalcard implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/portalcard/attendance", RouteMeta.build(RouteType.FRAGMENT, ClockOtherCardFragment.class,
                "/portalcard/attendance", "portalcard", null, -1, -2147483648));
    }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.chat.impl.BuryingPointImpl;

import java.util.Map;

/**
 * The ARouter group "point", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$point implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/point/point_service", RouteMeta.build(RouteType.PROVIDER, BuryingPointImpl.class,
                "/point/point_service", "point", null, -1, -2147483648));
    }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.home.impl.WifiAuthImpl;

import java.util.Map;

/**
 * The ARouter group "auth", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$auth implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/auth/wifi_service", RouteMeta.build(RouteType.PROVIDER, WifiAuthImpl.class,
                "/auth/wifi_service", "auth", null, -1, -2147483648));
    }
}

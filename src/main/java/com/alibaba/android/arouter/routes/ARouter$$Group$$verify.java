package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.home.impl.VerifyCodeImpl;

import java.util.Map;

/**
 * The ARouter group "verify", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$verify implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/verify/code_service", RouteMeta.build(RouteType.PROVIDER, VerifyCodeImpl.class,
                "/verify/code_service", "verify", null, -1, -2147483648));
    }
}

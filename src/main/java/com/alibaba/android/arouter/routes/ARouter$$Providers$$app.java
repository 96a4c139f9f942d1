package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivitro.chat.impl.BuryingPointImpl;

import java.util.Map;

/**
 * The app's ARouter providers (IProvider @Route classes) by interface name, as arouter-compiler would generate them:
 * one line per provider in the build.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.brivitro.framework.service.IBuryingPointService", RouteMeta.build(RouteType.PROVIDER,
                BuryingPointImpl.class, "/point/point_service", "point", null, -1, -2147483648));
    }
}

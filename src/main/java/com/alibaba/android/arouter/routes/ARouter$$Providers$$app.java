/*
 * Lists provider services by the fully qualified name of their service interface, so a lookup by
 * interface class can find the implementation without a path. Each RouteMeta repeats the path and
 * group of the same provider. For example, IMModelImpl appears here under its interface name and
 * in group "im" under "/im/im_service", so both lookups yield the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivitro.chat.impl.BuryingPointImpl;
import com.brivitro.chat.impl.IMModelImpl;
import com.brivitro.home.impl.VerifyCodeImpl;
import com.brivitro.home.impl.WifiAuthImpl;

import java.util.Map;

/**
 * The app's ARouter providers (IProvider @Route classes) by interface name, as arouter-compiler would generate them:
 * one line per provider in the build.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Keys must match the interface names exactly, or a lookup by that interface finds
        // nothing.
        providers.put("com.brivitro.framework.service.IBuryingPointService", RouteMeta.build(RouteType.PROVIDER,
                BuryingPointImpl.class, "/point/point_service", "point", null, -1, -2147483648));
        providers.put("com.brivitro.framework.service.IMModelService", RouteMeta.build(RouteType.PROVIDER,
                IMModelImpl.class, "/im/im_service", "im", null, -1, -2147483648));
        providers.put("com.brivitro.framework.service.WifiAuthService", RouteMeta.build(RouteType.PROVIDER,
                WifiAuthImpl.class, "/auth/wifi_service", "auth", null, -1, -2147483648));
        providers.put("com.brivitro.framework.service.VerifyCodeService", RouteMeta.build(RouteType.PROVIDER,
                VerifyCodeImpl.class, "/verify/code_service", "verify", null, -1, -2147483648));
    }
}

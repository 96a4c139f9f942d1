package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.chat.impl.IMModelImpl;

import java.util.Map;

/**
 * The ARouter group "im", written by hand as arouter-compiler would generate it: the group's @Route classes that
 * are in the build.
 */
public class ARouter$$Group$$im implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/im/im_service", RouteMeta.build(RouteType.PROVIDER, IMModelImpl.class,
                "/im/im_service", "im", null, -1, -2147483648));
    }
}

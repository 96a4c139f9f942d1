package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.h5cache.CustomWebFragment;

import java.util.Map;

/**
 * The ARouter group "h5", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$h5 implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/h5/h5", RouteMeta.build(RouteType.FRAGMENT, CustomWebFragment.class,
                "/h5/h5", "h5", null, -1, -2147483648));
    }
}

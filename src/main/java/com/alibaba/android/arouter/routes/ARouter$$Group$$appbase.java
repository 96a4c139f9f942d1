package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.zbox.module.main.cloud.CloudHomeFragment;

import java.util.Map;

/**
 * The ARouter group "appbase", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$appbase implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/appbase/CloudHomeFragment", RouteMeta.build(RouteType.FRAGMENT, CloudHomeFragment.class,
                "/appbase/cloudhomefragment", "appbase", null, -1, -2147483648));
    }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.zbox.module.main.ZBoxMainActivity;

import java.util.Map;

/**
 * The ARouter group "moduleMain", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$moduleMain implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/moduleMain/ZBoxMainActivity", RouteMeta.build(RouteType.ACTIVITY, ZBoxMainActivity.class,
                "/modulemain/zboxmainactivity", "moduleMain", null, -1, -2147483648));
    }
}

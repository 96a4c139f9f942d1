package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.attendance.ui.clock.ClockOtherFragment;
import com.brivitro.framework.webapp.GuideActivity;

import java.util.Map;

/**
 * The ARouter group "cdn", written by hand as arouter-compiler would generate it: the group's @Route classes that
 * are in the build.
 */
public class ARouter$$Group$$cdn implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/cdn/static/guide/guide.html/ClockOtherFragment", RouteMeta.build(RouteType.FRAGMENT,
                ClockOtherFragment.class, "/cdn/static/guide/guide.html/clockotherfragment", "cdn", null, -1,
                -2147483648));
        atlas.put("/cdn/static/guide/guide.html", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class,
                "/cdn/static/guide/guide.html", "cdn", null, -1, -2147483648));
    }
}

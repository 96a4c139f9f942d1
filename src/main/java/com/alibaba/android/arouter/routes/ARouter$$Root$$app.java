/*
 * Maps each group name to the class that registers that group's routes. ARouter reads this once
 * and loads a group class only when a path in that group is first requested, so group classes stay
 * unused until needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's ARouter groups, written by hand as arouter-compiler would generate them: one line per group that has a
 * {@code @Route} class in the build.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    /**
     * Each key must equal the group string in that group's RouteMeta entries, with the same case.
     * For example, "moduleMain" here matches "moduleMain" in its routes, while the paths there are
     * lowercased.
     */
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("attendance", ARouter$$Group$$attendance.class);
        routes.put("mycloud", ARouter$$Group$$mycloud.class);
        routes.put("cooperation", ARouter$$Group$$cooperation.class);
        routes.put("point", ARouter$$Group$$point.class);
        routes.put("portalworkbench", ARouter$$Group$$portalworkbench.class);
        routes.put("moduleMain", ARouter$$Group$$moduleMain.class);
        routes.put("chat", ARouter$$Group$$chat.class);
        routes.put("appbase", ARouter$$Group$$appbase.class);
        routes.put("h5", ARouter$$Group$$h5.class);
        routes.put("portalcard", ARouter$$Group$$portalcard.class);
        routes.put("cdn", ARouter$$Group$$cdn.class);
        routes.put("im", ARouter$$Group$$im.class);
        routes.put("auth", ARouter$$Group$$auth.class);
        routes.put("verify", ARouter$$Group$$verify.class);
        routes.put("home", ARouter$$Group$$home.class);
    }
}

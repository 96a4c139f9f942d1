package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.home.todo.TodoSuspendActivity;
import com.brivitro.home.todo.search.TodoSearchActivity;

import java.util.Map;

/**
 * The ARouter group "home", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/home/TodoSearchActivity", RouteMeta.build(RouteType.ACTIVITY, TodoSearchActivity.class,
                "/home/todosearchactivity", "home", null, -1, -2147483648));
        atlas.put("/home/TodoSuspendActivity", RouteMeta.build(RouteType.ACTIVITY, TodoSuspendActivity.class,
                "/home/todosuspendactivity", "home", null, -1, -2147483648));
    }
}

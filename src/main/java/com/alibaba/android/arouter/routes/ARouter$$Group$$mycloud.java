package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.cloud.main.CloudFileCreateRenameActivity;

import java.util.Map;

/**
 * The ARouter group "mycloud", written by hand as arouter-compiler would generate it: the group's @Route classes
 * that are in the build.
 */
public class ARouter$$Group$$mycloud implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mycloud/CloudFileCreateRenameActivity", RouteMeta.build(RouteType.ACTIVITY,
                CloudFileCreateRenameActivity.class, "/mycloud/cloudfilecreaterenameactivity", "mycloud", null, -1,
                -2147483648));
    }
}

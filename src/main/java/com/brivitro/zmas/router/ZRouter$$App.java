package com.brivitro.zmas.router;

import com.brivitro.cloud.upload.ZBoxUploadFileListActivity;
import com.brivitro.router.IRouter;
import com.brivitro.router.annotation.RouterMeat;
import com.brivitro.router.annotation.RouterType;

import java.util.HashMap;

/**
 * The router table a generator would make from the {@code @Router} classes, written by hand: one line per class
 * that is in the build (path as in its annotation, kind of target, class).
 */
public class ZRouter$$App implements IRouter {

    @Override
    public void addRouter(HashMap<String, RouterMeat> router) {
        add(router, "https://h5.m.zto.cn/cloud/upload/file.html", RouterType.ACTIVITY, ZBoxUploadFileListActivity.class);
    }

    private static void add(HashMap<String, RouterMeat> router, String path, RouterType type, Class<?> destination) {
        router.put(path, RouterMeat.build(type, destination, path));
    }
}

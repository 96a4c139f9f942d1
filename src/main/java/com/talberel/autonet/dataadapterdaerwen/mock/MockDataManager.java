/*
 * Swaps an outgoing OkHttp request for a mocked one when a mock claims its path. On first use it
 * scans the app's dex file for classes in the mock package whose simple name starts with MockBody,
 * instantiates them as IMock, and caches them. Each request is then matched by its encoded URL
 * path.
 */
package com.talberel.autonet.dataadapterdaerwen.mock;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import okhttp3.Request;

public class MockDataManager {

    /**
     * Null until the first mockOrNoChange call. The scan runs once, and later calls reuse the list
     * even with another Context.
     */
    private List<IMock> mockItems = null;

    private List<Class> findClasses(Context context, String packageName, String matchClassNameFirst) {
        List<Class> classList = new ArrayList<>();
        DexFile df = null;
        try {
            df = new DexFile(context.getPackageCodePath());//通过DexFile查找当前的APK中可执行文件
            for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
                String className = iter.nextElement();
                if (className.contains(packageName)) {//在当前所有可执行的类里面查找包含有该包名的所有类
                    String[] packageNames = className.split("\\.");
                    // Matches on the text after the last dot, so nested classes such as
                    // MockBodyA$1 also qualify.
                    if (packageNames.length > 0 && packageNames[packageNames.length - 1].startsWith(matchClassNameFirst)) {
                        classList.add(Class.forName(className));
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // An I/O or class-loading failure ends the scan, but classes found before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return classList;
    }

    public Request mockOrNoChange(Context context, Request request) {
        if (mockItems == null) {
            List<Class> mockClasses = findClasses(context, "com.talberel.autonet.dataadapterdaerwen.mock", "MockBody");
            mockItems = new ArrayList<>();
            for (Class clazz : mockClasses) {
                try {
                    // Classes that cannot be instantiated are skipped.
                    mockItems.add((IMock) clazz.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        List<IMock> mockRes = new ArrayList<>();
        for (IMock mockItem : mockItems) {
            if (mockItem.isMatch(request.url().encodedPath())) {
                mockRes.add(mockItem);
            }
        }

        if (mockRes.size() > 0) {
            // The first match in dex enumeration order wins; with no match, the request is
            // returned unchanged.
            return mockRes.get(0).getMockBody(request).build();
        }

        return request;
    }
}

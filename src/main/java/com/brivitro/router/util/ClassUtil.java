/*
 * Collects the names of the classes whose names begin with the given text. It scans the dex of the
 * app file at ApplicationInfo.sourceDir.
 */
package com.brivitro.router.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Lists the classes of a package found in the app's dex files.
 */
public class ClassUtil {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> classNames = new HashSet<>();
        DexFile dexFile = null;
        try {
            dexFile = new DexFile(context.getApplicationInfo().sourceDir);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                // This is a plain text prefix test, so "com.a.route" also takes "com.a.router.X".
                if (className.startsWith(packageName)) {
                    classNames.add(className);
                }
            }
        } catch (IOException | RuntimeException e) {
            // no dex to read: the table stays empty
        } finally {
            // Closes the dex whether the scan finished or failed. A failed close is ignored.
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Never null: the set is empty, or it holds what was found before a failure.
        return classNames;
    }
}

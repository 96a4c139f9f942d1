/*
 * Declares a File lookup by name, a class-loading hook and a boolean flag.
 */
package com.baidu.sec.privacy.b;

import java.io.File;

public interface a_2 {
    File a(String name);

    Class a(ClassLoader classLoader, String className) throws ClassNotFoundException;

    boolean a();
}

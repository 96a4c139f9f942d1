/*
 * Declares one boolean query and two String getters, none taking arguments.
 */
package com.baidu.sec.privacy;

public interface c_2 {
    boolean a();

    String b();

    String c();
}

/*
 * Declares a method taking a String and a boolean query with no arguments.
 */
package com.baidu.mshield.x0.e;

public interface b_2 {
    void a(String value);

    boolean a();
}

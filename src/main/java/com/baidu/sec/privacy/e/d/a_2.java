/*
 * Declares a generic call taking a name and variadic arguments and returning T.
 */
package com.baidu.sec.privacy.e.d;

public interface a_2<T> {
    T a(String name, Object... args);
}

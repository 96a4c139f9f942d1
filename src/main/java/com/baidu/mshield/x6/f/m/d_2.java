/*
 * Marks a task type that is both Runnable and Comparable to T.
 */
package com.baidu.mshield.x6.f.m;

public interface d_2<T> extends Runnable, Comparable<T> {
}

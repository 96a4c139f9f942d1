/*
 * Generic ARouter service that takes four typed arguments and returns a fifth-typed result.
 */
package com.brivitro.cloud.foundation;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 用于跨业务组件之间传递需要的参数
 */
public interface ARouterProvider<T1,T2,T3, T4,T5> extends IProvider {
    T5 provide(T1 t1, T2 t2, T3 t3, T4 t4);
}

package com.brivitro.base.ui;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads the binding and view-model classes a page names in its BaseActivity/BaseFragment type arguments.
 */
final class BindingTypes {

    private BindingTypes() {
    }

    /** The class given as type argument [index] of [base] somewhere up the hierarchy of [page]. */
    static Class<?> argument(Class<?> page, Class<?> base, int index) {
        Class<?> cls = page;
        while (cls != null && cls.getSuperclass() != base) {
            cls = cls.getSuperclass();
        }
        if (cls == null) return null;
        Type type = cls.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (arg instanceof TypeVariable) {
            // declared on a generic page in between: the page below it names it, else take its bound
            int at = java.util.Arrays.asList(cls.getTypeParameters()).indexOf(arg);
            Class<?> named = at >= 0 && cls != page ? argument(page, cls, at) : null;
            arg = named != null ? named : ((TypeVariable<?>) arg).getBounds()[0];
        }
        if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
        return arg instanceof Class ? (Class<?>) arg : null;
    }

    @SuppressWarnings("unchecked")
    static <V extends ViewBinding> V bind(Class<?> bindingClass, View root) {
        try {
            return (V) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind " + bindingClass, e);
        }
    }
}

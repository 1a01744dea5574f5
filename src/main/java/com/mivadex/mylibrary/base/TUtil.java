/*
 * Reflection helpers that read the type arguments of an object's direct generic superclass, plus a
 * null check that throws IllegalArgumentException.
 */
package com.mivadex.mylibrary.base;

import java.lang.reflect.ParameterizedType;

public class TUtil {


    public static <T> T getNewInstance(Object o, int index) {
        if (o != null) {
            try {
                // A reflection failure or a non-parameterized superclass gives null, but an index
                // out of range still throws ArrayIndexOutOfBoundsException.
                return (T) ((Class) ((ParameterizedType) o.getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[index])
                        .newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * For Foo extends BaseVMDBActivity<MyVM, MyBinding>, index 0 gives MyVM.class; with no catch,
     * a non-parameterized superclass throws ClassCastException.
     */
    public static <T> T getTypeArgument(Object o, int index) {
        if (o != null)
            return (T) ((ParameterizedType) o.getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[index];
        else
            return null;
    }

    public static <T> T checkNotNull(T o) {
        if (o == null) {
            throw new IllegalArgumentException();
        } else {
            return o;
        }
    }
}

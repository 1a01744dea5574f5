package com.mivadex.app.base;

import java.lang.reflect.ParameterizedType;

/**
 * 泛型操作类
 **/
public class TUtil {
    /**
     * 通过反射创建泛型对象
     */
    public static <T> T getNewInstance(Object o, int i) {
        Class<T> clazz = null;
        T t = null;
        if (o == null) {
            return null;
        }
        try {
            // getGenericSuperclass() must be a ParameterizedType, so o's class must directly
            // extend a generic class. Otherwise the ClassCastException is swallowed and null is
            // returned. A failed no-arg construction also gives null. An index out of range is not
            // caught.
            clazz = (Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i];
            t = clazz.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (ClassCastException e) {
        }
        return t;

    }

    public static <T> T getTypeArgument(Object o, int i) {
        Class<T> clazz = null;
        if (o == null) {
            return null;
        }
        // Returns the Class object itself, cast to T, not an instance. A ClassCastException here
        // is not caught.
        clazz = (Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i];
        return (T) clazz;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws IllegalArgumentException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        // Throws IllegalArgumentException with no message, not NullPointerException.
        if (reference == null) {
            throw new IllegalArgumentException();
        }
        return reference;
    }


}

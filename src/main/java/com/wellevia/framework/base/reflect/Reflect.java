/*
 * Two reflection helpers: one calls a static method and the other reads an instance field, each
 * after setAccessible so private members work too. Lookup failures, and exceptions thrown inside
 * the invoked method, reach the caller as checked exceptions.
 */
package com.wellevia.framework.base.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Plain java.lang.reflect on declared members, made accessible.
 */
public final class Reflect {

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getDeclaredMethod sees only methods declared on clazz itself, not inherited ones, and
        // needs the exact parameter types.
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    public static Object getFieldValue(Object target, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // Searches only the runtime class of target, so a field declared in a superclass raises
        // NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}

/* Stand-in for the launcher support library's ReflectUtils: calls a method found by name and parameter types through java.lang.reflect. */
package com.norbelor.launcher.support.v4.util;

import java.lang.reflect.Method;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** Calls clazz's method name(parameterTypes) on target, non-public ones included. */
    public static Object invokeMethod(Class<?> clazz, Object target, String name,
            Class<?>[] parameterTypes, Object... args) throws Exception {
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}

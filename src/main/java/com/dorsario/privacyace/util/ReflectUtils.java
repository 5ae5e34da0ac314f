/*
 * Invokes methods by reflection, including non-public ones, and turns lookup and access failures
 * into InvocationTargetException. invokeMethod walks from the object's class up through each
 * superclass for a declared method with exactly the given parameter types; invokeDeclaredMethod
 * looks only in the class it is given. Both make the method accessible for the call and reset the
 * flag afterwards only if they changed it.
 */
package com.dorsario.privacyace.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    
    /**
     * The first class in the chain that declares a match wins, so a subclass override is found
     * before its superclass version. If no class matches, the exception from the topmost class
     * tried becomes the cause. Exceptions thrown by the target itself come out of Method.invoke
     * already wrapped.
     */
    public static <T> T invokeMethod(Object obj, String method, Class<?>[] argsTypes, Object[] args) throws InvocationTargetException {
        Method m = null;
        Exception ex = null;
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                m = clazz.getDeclaredMethod(method,
                        argsTypes);
            } catch (Exception e) {
                ex = e;
            }
            if (m != null) {
                break;
            }
        }
        if (m == null) {
            throw new InvocationTargetException(ex);
        }
        @SuppressWarnings("unchecked")
        T result = null;
        boolean success = false;
        try {
            // success records that this call changed the flag, so the finally block resets only
            // what it set.
            if (!m.isAccessible()) {
                m.setAccessible(true);
                success = true;
            }
            result = (T) m.invoke(obj, args);
        } catch (IllegalArgumentException e) {
            throw new InvocationTargetException(e);
        } catch (IllegalAccessException e) {
            throw new InvocationTargetException(e);
        } finally {
            if (success && m.isAccessible()) {
                m.setAccessible(false);
            }
        }
        return result;
    }
    
    /**
     * Searches only paramType, which may be a superclass of obj's class; obj may be null when the
     * method is static.
     */
    public static <T> T invokeDeclaredMethod(Class<? extends Object> paramType, Object obj, String method, Class<?>[] argsTypes, Object[] args) throws InvocationTargetException {
        Method m = null;
        try {
            m = paramType.getDeclaredMethod(method,
                argsTypes);
        } catch (SecurityException e) {
            throw new InvocationTargetException(e);
        } catch (NoSuchMethodException e) {
            throw new InvocationTargetException(e);
        }

        T result = null;
        boolean success = false;
        try {
            if (!m.isAccessible()) {
                m.setAccessible(true);
                success = true;
            }
            result = (T) m.invoke(obj, args);
        } catch (IllegalArgumentException e) {
            throw new InvocationTargetException(e);
        } catch (IllegalAccessException e) {
            throw new InvocationTargetException(e);
        } finally {
            if (success && m.isAccessible()) {
                m.setAccessible(false);
            }
        }
        return result;
    }
    
}

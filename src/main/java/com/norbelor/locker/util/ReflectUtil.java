/*
 * Finds declared methods by name and parameter types, optionally walking up superclasses, and
 * invokes them. Both helpers turn any failure into a null result instead of throwing.
 */
package com.norbelor.locker.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

	public static Method findMethod(Class<?> targetClass, String methodName, Class<?>[] params) {
		return findMethodInHierarchy(targetClass, false, methodName, params);
	}

	public static Method findMethodInHierarchy(Class<?> targetClass, boolean superClass, String methodName, Class<?>[] params) {
		Method method = null;
		// A null or empty name returns null before any lookup.
		if (methodName == null || methodName.length() <= 0) {
			return null;
		}
		Class<?> check = targetClass;
		while (check != null) {
			try {
				// getDeclaredMethod sees only methods declared on this exact class, including
				// non-public ones. When superClass is false, the loop ends after this one class.
				method = check.getDeclaredMethod(methodName, params);
				check = null;
			} catch (NoSuchMethodException e) {
				check = check.getSuperclass();
			} catch (Throwable e) {
				// Any other failure stops the search and returns the method found so far, which is
				// null.
				check = null;
			}
			if (!superClass) {
				check = null;
			}
		}
		return method;
	}

	public static Object invokeMethod(Object object, Method method, Object... args) {
		Object result = null;
		try {
			// Access checks are turned off only for the call and restored afterwards if they were
			// on. Any exception, including one thrown by the invoked method, makes the result
			// null.
			boolean accessibility = method.isAccessible();
			if (!accessibility) {
				method.setAccessible(true);
			}
			result = method.invoke(object, args);
			if (!accessibility) {
				method.setAccessible(accessibility);
			}
		} catch (IllegalArgumentException e) {} catch (IllegalAccessException e) {} catch (InvocationTargetException e) {} catch (Throwable t) {}
		return result;
	}
}

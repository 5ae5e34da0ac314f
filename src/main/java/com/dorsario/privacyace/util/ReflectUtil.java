/*
 * Wraps Java reflection so that failures give null instead of throwing. resolveClass picks a
 * class, the find helpers look up a method or field on it, and invokeMethod, getFieldValue and
 * setFieldValue use the result. Those three make a non-accessible member accessible for the call
 * and reset the flag afterward.
 */
package com.dorsario.privacyace.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

	/**
	 * A non-null instance wins, and its runtime class is returned; the name is used only when the
	 * instance is null. An empty or unknown name gives null.
	 */
	public static Class<?> resolveClass(Object instanceObj, String clzName) {
		Class<?> result = null;
		if (null != instanceObj) {
			result = instanceObj.getClass();
		} else if (null != clzName && clzName.length() > 0) {
			try {
				result = Class.forName(clzName);
			} catch (ClassNotFoundException classNotFoundEx) {
				// Class not found.
			} catch (Throwable tr) {
			}
		}
		return result;
	}

	/**
	 * getMethod sees only public methods, inherited ones included, that take no parameters; a null
	 * class throws inside the try and comes back as null.
	 */
	public static Method findMethod(Class<?> classObj, String name) {
		Method result = null;
		if (null != name && name.length() > 0) {
			try {
				result = classObj.getMethod(name);
			} catch (NoSuchMethodException noSmEx) {
				// no such method
			} catch (Throwable tr) {

			}
		}
		return result;
	}

	public static Method findMethodWithParams(Class<?> classObj, String name,
			Class<?>[] paramTypes) {
		Method result = null;
		if (null != name && name.length() > 0) {
			try {
				result = classObj.getMethod(name, paramTypes);
			} catch (NoSuchMethodException noSmEx) {
			} catch (Throwable tr) {

			}
		}
		return result;
	}

	/**
	 * getDeclaredMethod sees any visibility, but only methods declared on this class itself, not
	 * on superclasses.
	 */
	public static Method findDeclaredMethod(Class<?> classObj, String name,
			Class<?>[] paramTypes) {
		Method result = null;
		if (null != name && name.length() > 0) {
			try {
				result = classObj.getDeclaredMethod(name, paramTypes);
			} catch (NoSuchMethodException noSmEx) {
			} catch (Throwable tr) {

			}
		}
		return result;
	}

	/**
	 * No name check here: a null or unknown name, or a null class, gives null through the catch
	 * blocks.
	 */
	public static Field findDeclaredField(Class<?> classObj, String fieldName) {
		Field result = null;
		try {
			result = classObj.getDeclaredField(fieldName);
		} catch (NoSuchFieldException noSfEx) {
		} catch (Throwable tr) {

		}
		return result;
	}

	/**
	 * Null is returned for void methods, null returns and every failure alike. Exceptions thrown
	 * by the target are dropped. If invoke throws, the accessible flag is not reset.
	 */
	public static Object invokeMethod(Object instance, Method method,
			Object... args) {
		Object result = null;
		try {
			boolean isMethodAccessible = method.isAccessible();
			if (!isMethodAccessible) {
				method.setAccessible(true);
			}
			result = method.invoke(instance, args);
			if (!isMethodAccessible) {
				method.setAccessible(false);
			}
		} catch (IllegalArgumentException illegalArgEx) {
		} catch (IllegalAccessException illegalAccessEx) {
		} catch (InvocationTargetException targetInvocationEx) {
		} catch (Throwable tr) {

		}
		return result;
	}

	/**
	 * Pass a null instance to read a static field; a failed read gives null, the same as a field
	 * holding null.
	 */
	public static Object getFieldValue(Object instance, Field field) {
		Object result = null;
		try {
			boolean isFieldAccessible = field.isAccessible();
			if (!isFieldAccessible) {
				field.setAccessible(true);
			}
			Object val = field.get(instance);
			if (!isFieldAccessible) {
				field.setAccessible(false);
			}
			result = val;
		} catch (IllegalArgumentException illegalArgEx) {
		} catch (IllegalAccessException illegalAccEx) {
		} catch (Throwable tr) {

		}
		return result;
	}

	/**
	 * Always returns null, and failures are silent, so the caller cannot tell whether the write
	 * took place.
	 */
	public static Object setFieldValue(Object instance, Field field, Object fieldVal) {
		try {
			boolean isFieldAccessible = field.isAccessible();
			if (!isFieldAccessible) {
				field.setAccessible(true);
			}
			field.set(instance, fieldVal);
			if (!isFieldAccessible) {
				field.setAccessible(false);
			}
		} catch (IllegalArgumentException illegalArgEx) {
		} catch (IllegalAccessException illegalAccEx) {
		} catch (Throwable tr) {

		}
		return null;
	}
}

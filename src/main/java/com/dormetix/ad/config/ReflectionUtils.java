/*
 * Small reflection helpers that look up a field and read its value, logging any failure and
 * returning null instead of throwing.
 */
package com.dormetix.ad.config;

import java.lang.reflect.Field;

import com.dormetix.app.HolaLog;

public class ReflectionUtils {

    public static Field findField(Class<?> cls, String name) {
        Field field = null;
        try {
            // getDeclaredField sees only fields declared on cls itself, not inherited ones.
            field = cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            HolaLog.error("Launcher.ReflectionUtils", "exception", e);
        } catch (Throwable e) {
            HolaLog.error("Launcher.ReflectionUtils", "exception", e);
        }
        return field;
    }

    public static Object readField(Object target, Field field) {
        Object val = null;
        try {
            // Access is opened only for the read and restored afterwards when it was closed; a
            // null result can mean a failure or a stored null.
            boolean isAccessible = field.isAccessible();
            if (!isAccessible) {
                field.setAccessible(true);
            }
            val = field.get(target);
            if (!isAccessible) {
                field.setAccessible(false);
            }
        } catch (IllegalArgumentException e) {
            HolaLog.error("Launcher.ReflectionUtils", "exception", e);
        } catch (IllegalAccessException e) {
            HolaLog.error("Launcher.ReflectionUtils", "exception", e);
        } catch (Throwable e) {
            HolaLog.error("Launcher.ReflectionUtils", "exception", e);
        }
        return val;
    }
}

/* Stand-in for the obfuscated animator library's ObjectAnimator (com.a.a.p): hands on to android.animation.ObjectAnimator. */
package com.a.a;

import android.animation.ObjectAnimator;
import android.util.Property;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class p extends u {

    p(ObjectAnimator animator) {
        super(animator);
    }

    /**
     * ofFloat(target, propertyName, values). The framework only finds public setters; the callers
     * also animate package-private ones (setRadius, setPressScale), which are reached here through
     * a Property over the declared method.
     */
    public static p a(Object target, String propertyName, float... values) {
        Method setter = findSetter(target.getClass(), propertyName);
        if (setter == null || Modifier.isPublic(setter.getModifiers())) {
            return new p(ObjectAnimator.ofFloat(target, propertyName, values));
        }
        return new p(ObjectAnimator.ofFloat(target, new SetterProperty(setter, propertyName), values));
    }

    private static Method findSetter(Class<?> type, String propertyName) {
        String name = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, float.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** setDuration() */
    public p b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setRepeatCount() */
    public void a(int count) {
        ((ObjectAnimator) animator).setRepeatCount(count);
    }

    /** setStartDelay() */
    public void e(long delay) {
        animator.setStartDelay(delay);
    }

    private static final class SetterProperty extends Property<Object, Float> {
        private final Method setter;

        SetterProperty(Method setter, String name) {
            super(Float.class, name);
            this.setter = setter;
            setter.setAccessible(true);
        }

        @Override
        public void set(Object target, Float value) {
            try {
                setter.invoke(target, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot call " + setter, e);
            }
        }

        /** Only asked for when a single value is given; the callers always give start and end. */
        @Override
        public Float get(Object target) {
            throw new UnsupportedOperationException("no getter for " + getName());
        }
    }
}

/*
 * Reads and writes one named field of a target object by reflection. The Field is found on first
 * use, by searching the target's class and then each superclass, and is cached for later calls.
 * The cast to T in get is unchecked.
 */
package com.lordalia.stvgamesdk.plugin.core;

import java.lang.reflect.Field;

/**
 * 反射读写对象的字段 (含父类中声明的私有字段)
 */
public class Smith<T> {
    private final Object target;
    private final String fieldName;
    private Field field;

    public Smith(Object target, String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    private Field field() throws NoSuchFieldException {
        if (field != null) return field;
        // The first declaration found from the most derived class wins, so a subclass field hides
        // a superclass field with the same name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached once the walk passes Object, whose superclass is null.
        throw new NoSuchFieldException(fieldName);
    }

    @SuppressWarnings("unchecked")
    public T get() throws NoSuchFieldException, IllegalAccessException {
        return (T) field().get(target);
    }

    public void set(T value) throws NoSuchFieldException, IllegalAccessException {
        field().set(target, value);
    }
}

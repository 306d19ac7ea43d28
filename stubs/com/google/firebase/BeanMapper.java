// Stand-in helper (not a Firebase class): the realtime database and Firestore stand-ins keep
// data as plain trees (maps, strings, booleans, numbers); this turns objects into trees and back,
// matching map keys to field names.
package com.google.firebase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BeanMapper {

    private BeanMapper() {
    }

    /** A copy of value as a tree; null and empty objects give null (nothing stored). */
    public static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> tree = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    put(tree, String.valueOf(entry.getKey()), toTree(entry.getValue()));
                }
            } else {
                for (Field field : fields(value.getClass())) {
                    put(tree, field.getName(), toTree(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return tree.isEmpty() ? null : tree;
    }

    /** Builds a type from a tree: plain values are converted, objects get their fields by key. */
    @SuppressWarnings("unchecked")
    public static <T> T fromTree(Object tree, Class<T> type) {
        if (tree == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(tree)) {
            return (T) tree;
        }
        if (tree instanceof Number) {
            Number number = (Number) tree;
            if (type == Long.class || type == long.class) return (T) Long.valueOf(number.longValue());
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(number.intValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(number.doubleValue());
        }
        if (tree instanceof Boolean && type == boolean.class) {
            return (T) tree;
        }
        if (!(tree instanceof Map) || type.isPrimitive() || type == String.class || type == Boolean.class) {
            throw new IllegalArgumentException("Failed to convert " + tree.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            Map<String, Object> map = (Map<String, Object>) tree;
            for (Field field : fields(type)) {
                if (map.containsKey(field.getName())) {
                    field.set(object, fromTree(map.get(field.getName()), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs an empty constructor", e);
        }
    }

    /** A deep copy of a tree, so that later writes don't change it. */
    @SuppressWarnings("unchecked")
    public static Object copy(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) tree).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static void put(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    /**
     * Real Firebase maps public fields and public getters and setters; this reads and writes every
     * instance field, private ones included, so objects with private fields and no accessors map
     * here but not in the real database.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}

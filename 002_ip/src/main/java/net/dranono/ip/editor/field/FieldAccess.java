/*
 * Gives the editor a single get and set interface over one value, whether it is an object's field
 * read by reflection, one slot of a list, or the content of an Optional field. ReflectionAccess
 * does the reflective reads and writes and logs failures. OptionalAccess wraps one to unwrap and
 * rewrap Optional values. ElementAccess writes into a list and then runs a callback. The factories
 * make the field accessible before wrapping it, and getFields lists the instance fields of a class
 * and its superclasses.
 */
package net.dranono.ip.editor.field;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.dranono.ip.client.InventoryParticlesClient;

import org.jetbrains.annotations.Nullable;

public interface FieldAccess {

    String name();

    Class<?> type();

    @Nullable Object get();

    void set(@Nullable Object value);

    default @Nullable Class<?> elementType() {
        return null;
    }

    default @Nullable Object defaultValue() {
        return null;
    }

    static FieldAccess of(Object owner, Field field) {
        field.setAccessible(true);
        return new ReflectionAccess(owner, field);
    }

    static FieldAccess ofElement(List<Object> elements, int index, Class<?> type, Runnable onChange) {
        return new ElementAccess(elements, index, type, onChange);
    }

    /**
     * Reads two levels of type arguments. A field declared Optional<List<String>> gives valueType
     * List and elementType String, and Optional<String> gives String and null. A raw Optional, or
     * one whose argument is a wildcard or type variable, falls back to Object with no element
     * type.
     */
    static FieldAccess ofOptional(Object owner, Field field) {
        field.setAccessible(true);
        Type optionalType = field.getGenericType() instanceof ParameterizedType parameterizedType
                ? parameterizedType.getActualTypeArguments()[0]
                : null;
        Class<?> valueType = getRawType(optionalType);
        Type elementGenericType = optionalType instanceof ParameterizedType parameterizedType
                ? parameterizedType.getActualTypeArguments()[0]
                : null;
        Class<?> elementType = getRawType(elementGenericType);
        return new OptionalAccess(
                new ReflectionAccess(owner, field),
                valueType != null ? valueType : Object.class,
                elementType
        );
    }

    /**
     * Only a plain class, or a parameterized type whose raw type is a class, yields a result;
     * wildcards, type variables and generic arrays give null.
     */
    private static @Nullable Class<?> getRawType(@Nullable Type type) {
        if (type instanceof Class<?> clazz) {
            return clazz;
        }
        return type instanceof ParameterizedType parameterizedType && parameterizedType.getRawType() instanceof Class<?> clazz
                ? clazz
                : null;
    }

    /**
     * Walks from the class up to, but not including, Object, so subclass fields come before
     * inherited ones. Static, transient and synthetic fields are skipped, but private ones are
     * kept. A name shadowed in a subclass appears once per declaring class.
     */
    static List<Field> getFields(Class<?> owner) {
        List<Field> fields = new ArrayList<>();
        Class<?> current = owner;
        while (current != null && current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                fields.add(field);
            }
            current = current.getSuperclass();
        }
        return fields;
    }

    /**
     * The index is fixed, so if the list shrinks below it, reads return null and writes are
     * ignored.
     */
    record ElementAccess(List<Object> elements, int index, Class<?> type, Runnable onChange) implements FieldAccess {

        @Override
        public String name() {
            return "element";
        }

        @Override
        public @Nullable Object get() {
            return index < this.elements.size() ? this.elements.get(index) : null;
        }

        @Override
        public void set(@Nullable Object value) {
            if (this.index >= this.elements.size()) {
                return;
            }
            this.elements.set(this.index, value);
            // Runs only after a real write; out-of-range writes return before reaching it.
            this.onChange.run();
        }
    }

    record OptionalAccess(FieldAccess delegate, Class<?> type, @Nullable Class<?> elementType) implements FieldAccess {

        @Override
        public String name() {
            return this.delegate.name();
        }

        @Override
        public @Nullable Object get() {
            // A missing or non-Optional field value counts as empty. For Set or List types, a new
            // empty collection is returned instead; it reaches the field only once set is called.
            Object value = this.delegate.get() instanceof Optional<?> optional ? optional.orElse(null) : null;
            if (value != null) {
                return value;
            }
            if (Set.class.isAssignableFrom(this.type)) {
                return new LinkedHashSet<>();
            }
            return List.class.isAssignableFrom(this.type) ? new ArrayList<>() : null;
        }

        @Override
        public void set(@Nullable Object value) {
            // An empty collection is stored as Optional.empty rather than an Optional holding it,
            // so the fresh collections from get round-trip to an absent value; null also becomes
            // empty through ofNullable.
            if (value instanceof Collection<?> collection && collection.isEmpty()) {
                this.delegate.set(Optional.empty());
                return;
            }
            this.delegate.set(Optional.ofNullable(value));
        }
    }

    record ReflectionAccess(Object owner, Field field) implements FieldAccess {

        @Override
        public String name() {
            return this.field.getName();
        }

        @Override
        public Class<?> type() {
            return this.field.getType();
        }

        @Override
        public @Nullable Object get() {
            try {
                return this.field.get(this.owner);
            } catch (IllegalAccessException e) {
                // A failed read is logged and reported as null, which callers cannot tell apart
                // from a field holding null.
                InventoryParticlesClient.LOGGER.error("Failed to read config field \"{}\":", this.field.getName(), e);
                return null;
            }
        }

        @Override
        public void set(@Nullable Object value) {
            try {
                this.field.set(this.owner, value);
            } catch (IllegalAccessException e) {
                InventoryParticlesClient.LOGGER.error("Failed to write config field \"{}\":", this.field.getName(), e);
            }
        }

        @Override
        public @Nullable Object defaultValue() {
            return FieldDefaults.valueOf(this.owner, this.field);
        }

        /**
         * Uses only the first type argument, and only when it is a plain class: List<String> and
         * Map<String, Integer> give String, while List<List<String>> and non-generic fields give
         * null.
         */
        @Override
        public @Nullable Class<?> elementType() {
            if (this.field.getGenericType() instanceof ParameterizedType parameterizedType) {
                Type[] arguments = parameterizedType.getActualTypeArguments();
                if (arguments.length == 0) {
                    return null;
                }
                return arguments[0] instanceof Class<?> clazz ? clazz : null;
            }
            return null;
        }
    }
}

// Stand-in for Realm (io.realm): a query over the in-memory store; Realm's native core does not run on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on a class's stored objects; a field is looked up by name in the class and its
 * superclasses, and numbers compare by value.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.store) {
            for (RealmObject object : Realm.objectsOf(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = matches(valueOf(fields.get(i), object), values.get(i));
                }
                if (match) {
                    results.add((E) object);
                }
            }
        }
        return results;
    }

    /**
     * A dotted name for a linked field is not followed here and throws, while Realm queries
     * through links that way.
     */
    private RealmQuery<E> condition(String fieldName, Object value) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                fields.add(field);
                values.add(value);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz.getName());
    }

    static Object valueOf(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A value whose type differs from the field's simply fails to match here, while Realm rejects
     * such a query with an exception.
     */
    static boolean matches(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return actual == null ? expected == null : actual.equals(expected);
    }
}

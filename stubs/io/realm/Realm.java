// Stand-in for Realm (io.realm): an in-memory object store shared by the process, because Realm's native core does not run on the JVM.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every instance works on the same static store: stored objects by their exact class, kept as
 * themselves (so a stored object read back and changed is changed in the store). Writes must run
 * inside a transaction, as in Realm.
 */
public class Realm {

    static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();

    private boolean inTransaction = false;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            beginTransaction();
            try {
                transaction.execute(this);
            } finally {
                // Runs even when the transaction throws; Realm cancels instead and drops its
                // changes.
                commitTransaction();
            }
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(clazz);
    }

    /** Stores the object in place of the stored one with the same @PrimaryKey value, if any. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // The object itself is stored and returned; Realm stores a copy and returns a managed one.
        checkInTransaction();
        Field key = primaryKeyOf(object.getClass());
        synchronized (store) {
            List<RealmObject> objects = objectsOf(object.getClass());
            Object value = RealmQuery.valueOf(key, object);
            for (int i = 0; i < objects.size(); i++) {
                if (RealmQuery.matches(RealmQuery.valueOf(key, objects.get(i)), value)) {
                    objects.set(i, object);
                    return object;
                }
            }
            objects.add(object);
        }
        return object;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }

    private static Field primaryKeyOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
    }
}

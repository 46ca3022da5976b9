// Stand-in for Realm's database: one in-memory store per process, shared by every instance and thread.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    // A write transaction holds this lock until commit, so other threads only see committed writes.
    private static final ReentrantLock LOCK = new ReentrantLock();
    // class -> rows by @PrimaryKey value, in insertion order; a row is the object that was stored
    private static final Map<Class<?>, Map<Object, RealmObject>> STORE = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    // Memory holds no free space to give back.
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public void beginTransaction() {
        // Realm throws when a transaction is begun inside another on the same thread; this lock
        // nests instead.
        LOCK.lock();
    }

    public void commitTransaction() {
        // Realm throws IllegalStateException when no transaction is open; here unlock throws
        // IllegalMonitorStateException for a thread not holding the lock.
        LOCK.unlock();
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        // Realm returns a managed copy and requires a write transaction; here the caller's own
        // object is stored and returned, outside a transaction too, so later changes to it show in
        // queries.
        return put(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        LOCK.lock();
        try {
            for (E object : objects) {
                stored.add(put(object, true));
            }
        } finally {
            LOCK.unlock();
        }
        return stored;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        LOCK.lock();
        try {
            table(clazz).clear();
        } finally {
            LOCK.unlock();
        }
    }

    // A row with the same primary key is replaced when updating, refused otherwise.
    private static <E extends RealmObject> E put(E object, boolean update) {
        Field key = null;
        for (Class<?> c = object.getClass(); c != null && key == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = field(c, f.getName());
                }
            }
        }
        if (key == null && update) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        LOCK.lock();
        try {
            Map<Object, RealmObject> table = table(object.getClass());
            Object id = key == null ? new Object() : value(object, key);
            if (!update && table.containsKey(id)) {
                throw new IllegalArgumentException("Primary key value already exists: " + id);
            }
            table.put(id, object);
            return object;
        } finally {
            LOCK.unlock();
        }
    }

    private static Map<Object, RealmObject> table(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        LOCK.lock();
        try {
            return new ArrayList<>((Collection<E>) table(clazz).values());
        } finally {
            LOCK.unlock();
        }
    }

    static void remove(Collection<? extends RealmObject> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        LOCK.lock();
        try {
            for (Map<Object, RealmObject> table : STORE.values()) {
                table.values().removeIf(gone::contains);
            }
        } finally {
            LOCK.unlock();
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getSimpleName());
    }

    static Object value(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

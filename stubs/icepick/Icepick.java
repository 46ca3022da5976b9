// Stand-in for Icepick: it saves a fragment's @State fields in its Bundle, by reflection, under
// the class and field name, and restores them; views have no @State fields, so theirs pass through.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class Icepick {
    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(State.class)) {
                    // Icepick stores each field with the Bundle method for its type, Parcelables
                    // included; this cast throws ClassCastException for a non-null value that is
                    // not Serializable.
                    state.putSerializable(c.getName() + "." + f.getName(), (Serializable) get(f, target));
                }
            }
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String key = c.getName() + "." + f.getName();
                if (f.isAnnotationPresent(State.class) && state.containsKey(key)) {
                    try {
                        f.setAccessible(true);
                        f.set(target, state.getSerializable(key));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static Object get(Field f, Object target) {
        try {
            f.setAccessible(true);
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
        return state;
    }

    public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
        return state;
    }
}

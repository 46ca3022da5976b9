// Stand-in for Icepick: it saves @State fields, and no class here has any, so nothing is saved.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

public final class Icepick {
    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
    }

    public static void restoreInstanceState(Object target, Bundle state) {
    }

    public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
        return state;
    }

    public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
        return state;
    }
}
